// Stand-in for Kotlin's Function2: a function of two arguments.
package s3;

public interface p_2 {
    Object g(Object first, Object second);
}
