// Stand-in for the Tasks library's Callable-like source of a task's result.
package supply;

public interface ResultSource {
    Object compute() throws Exception;
}
