// Stand-in for the crash reporter's uncaught exception handler: whether it is handling an exception now.
package crash;

import java.util.concurrent.atomic.AtomicBoolean;

public class UncaughtHandler {
    public final AtomicBoolean handlingException = new AtomicBoolean(false);
}
