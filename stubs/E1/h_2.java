// Stand-in for the Play Tasks TaskCompletionSource: finishes its task a.
package E1;

public class h_2 {
    public final r_2 a = new r_2();

    public boolean setResult(Object result) {
        return a.finish(result, null);
    }

    public boolean setException(Exception exception) {
        return a.finish(null, exception);
    }
}
