// Stand-in for AndroidX ResourcesCompat.FontCallback: told when a font has been loaded or could not be.
package app.tasks;

import android.graphics.Typeface;

public interface DialogDismissListener {
    void onTypefaceLoaded(Typeface typeface);

    void onLoadFailed(int reason);
}
