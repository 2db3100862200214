// Stand-in for the Firebase component Event: what an event handler is given.
package com.google.firebase.events;

public class Event {
}
