// Stand-in for the components library's LazySet: queues providers until the set of their values is made.
package components;

import inject.ValueProvider;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LazyProviderSet {
    public final Set<ValueProvider> providers = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public volatile Set<Object> actualSet;
}
