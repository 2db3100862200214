// Stand-in for the components library's Provider: hands out a value on request.
package inject;

public interface ValueProvider {
    Object get();
}
