// Stand-in for AndroidX CallbackToFutureAdapter.Resolver: starts the work that completes the completer and returns a tag for it.
package p;

public interface j_2 {
    Object b(i_2 completer);
}
