// Stand-in for the crash reporter's uncaught exception handler: whether it is handling an exception now.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.atomic.AtomicBoolean;

public class CrashlyticsUncaughtExceptionHandler {
    public final AtomicBoolean handlingException = new AtomicBoolean(false);
}
