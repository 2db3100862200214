// Stand-in for the components library's LazySet: queues providers until the set of their values is made.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LazySet {
    public final Set<Provider> providers = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public volatile Set<Object> actualSet;
}
