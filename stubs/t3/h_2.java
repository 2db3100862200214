// Stand-in for Kotlin's Lambda: the base class of a compiled lambda.
package t3;

public abstract class h_2 {
}
