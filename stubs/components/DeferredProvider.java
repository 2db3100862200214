// Stand-in for the components library's OptionalProvider: a provider that is given its delegate later, once.
package components;

import inject.ProviderHandler;
import inject.ValueProvider;

public class DeferredProvider {
    public static final ValueProvider NOT_PROVIDED = () -> null;

    public ProviderHandler handler = provider -> { };
    public volatile ValueProvider delegate = NOT_PROVIDED;
}
