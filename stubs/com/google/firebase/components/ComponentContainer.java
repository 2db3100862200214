// Stand-in for the Firebase ComponentContainer: gives the component of a type.
package com.google.firebase.components;

public interface ComponentContainer {
    Object get(Class type);
}
