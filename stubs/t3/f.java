// Stand-in for Kotlin's FunctionReference: a no-argument function bound to the method it names.
package t3;

import s3.a_2;

public class f implements a_2 {
    private final Runnable target;

    public f(Runnable target) {
        this.target = target;
    }

    @Override
    public Object c() {
        this.target.run();
        return null;
    }
}
