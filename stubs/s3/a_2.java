// Stand-in for Kotlin's Function0: a function of no arguments.
package s3;

public interface a_2 {
    // invoke
    Object c();
}
