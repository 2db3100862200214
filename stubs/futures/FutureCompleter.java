// Stand-in for AndroidX CallbackToFutureAdapter.Completer: holds the future it completes.
package futures;

import concurrent.CompletableTask;

public class FutureCompleter {
    public final CompletableTask future = new CompletableTask();
}
