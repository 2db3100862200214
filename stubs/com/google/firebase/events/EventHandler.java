// Stand-in for the Firebase component EventHandler: handles an event.
package com.google.firebase.events;

public interface EventHandler {
    void handle(Event event);
}
