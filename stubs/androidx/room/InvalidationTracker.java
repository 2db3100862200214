// Stand-in for Room's InvalidationTracker, here only for its nested Observer.
package androidx.room;

public final class InvalidationTracker {
    // Stand-in for InvalidationTracker.Observer: told when the tables it watches change (the code calls none of its members).
    public interface Observer {
    }
}
