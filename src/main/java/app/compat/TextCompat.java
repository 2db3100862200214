/*
 * Static forwarders for creating and building PrecomputedText parameters, and for setting a
 * JobInfo's foreground-importance flag and required network.
 */
package app.compat;

import android.app.job.JobInfo;
import android.net.NetworkRequest;
import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class TextCompat {
    public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    public static void setImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void setRequiredNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
        // The NetworkRequest describes the connectivity the job waits for before it runs.
        builder.setRequiredNetwork(networkRequest);
    }
}
