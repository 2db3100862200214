// Stand-in for Room's InvalidationTracker.Observer: told when the tables it watches change (the code calls none of its members).
package observer;

public interface TableChangeCallback {
}
