// Stand-in for the crash reporter's core: holds its controller.
package crash;

public class CrashCore {
    public final CrashController controller = new CrashController();
}
