// Stand-in for Kotlin's FunctionReference: a no-argument function bound to the method it names.
package functions;

import kotlin.jvm.functions.Function0;

public class MethodReference implements Function0 {
    private final Runnable target;

    public MethodReference(Runnable target) {
        this.target = target;
    }

    @Override
    public Object invoke() {
        this.target.run();
        return null;
    }
}
