// Stand-in for the components library's OptionalProvider: a provider that is given its delegate later, once.
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public class OptionalProvider {
    public static final Provider EMPTY_PROVIDER = () -> null;

    public Deferred.DeferredHandler handler = provider -> { };
    public volatile Provider delegate = EMPTY_PROVIDER;
}
