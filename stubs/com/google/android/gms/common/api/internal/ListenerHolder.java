// Stand-in for the Play services ListenerHolder, which holds its ListenerKey type.
package com.google.android.gms.common.api.internal;

public final class ListenerHolder {
    // Stand-in for the Play services ListenerHolder.ListenerKey: a listener and its type name.
    public static final class ListenerKey {
        public final Object listener;
        public final String type;

        public ListenerKey(Object listener, String type) {
            this.listener = listener;
            this.type = type;
        }
    }
}
