// Stand-in for the components library's Deferred.DeferredHandler: told when a provider becomes available.
package inject;

public interface ProviderHandler {
    void handle(ValueProvider provider);
}
