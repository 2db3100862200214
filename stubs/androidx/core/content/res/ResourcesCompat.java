// Stand-in for AndroidX ResourcesCompat: only its FontCallback.
package androidx.core.content.res;

import android.graphics.Typeface;

public final class ResourcesCompat {

    // Stand-in for AndroidX ResourcesCompat.FontCallback: told when a font has been loaded or could not be.
    public interface FontCallback {
        void onFontRetrieved(Typeface typeface);

        void onFontRetrievalFailed(int reason);
    }
}
