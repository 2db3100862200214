// Stand-in for the components library's Deferred, which holds its DeferredHandler type.
package com.google.firebase.inject;

public interface Deferred {
    // Stand-in for the components library's Deferred.DeferredHandler: told when a provider becomes available.
    interface DeferredHandler {
        void handle(Provider provider);
    }
}
