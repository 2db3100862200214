// Stand-in for the transport runtime's Uploader (the upload backend can't be had): logs each upload attempt.
package runtime;

import android.util.Log;

public class DeliveryUploader {
    public void upload(DeliveryContext context, int attemptNumber) {
        Log.d("TransportRuntime", "upload attempt " + attemptNumber + " skipped: no backend");
    }
}
