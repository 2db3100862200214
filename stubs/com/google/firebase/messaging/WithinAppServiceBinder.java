// Stand-in for the messaging library's WithinAppServiceBinder, which holds its intent handler type.
package com.google.firebase.messaging;

import android.content.Intent;

public final class WithinAppServiceBinder {
    // Stand-in for the messaging library's internal intent handler: whoever receives an Intent to work on.
    public interface IntentHandler {
        void handle(Intent intent);
    }
}
