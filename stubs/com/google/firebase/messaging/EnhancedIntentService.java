// Stand-in for the FCM intent-handling service base: handles each start intent and stops once none is left.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class EnhancedIntentService extends Service {
    private int lastStartId;
    private int runningIntents;

    protected abstract void handleIntent(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (this) {
            lastStartId = startId;
            runningIntents++;
        }
        try {
            handleIntent(intent);
        } finally {
            finishTask(intent);
        }
        return START_NOT_STICKY;
    }

    // The intent's handling has finished.
    public final void finishTask(Intent intent) {
        synchronized (this) {
            runningIntents--;
            if (runningIntents == 0) {
                stopSelfResult(lastStartId);
            }
        }
    }
}
