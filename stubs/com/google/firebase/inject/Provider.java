// Stand-in for the components library's Provider: hands out a value on request.
package com.google.firebase.inject;

public interface Provider {
    Object get();
}
