package helpers;

import android.webkit.WebView;

import com.gardaren.alerthor.MainActivity;

import androidx.activity.OnBackPressedCallback;

/**
 * Back goes back in the WebView's history. With no history left the callback disables itself
 * and hands the press on to the activity's own back, which leaves; MainActivity.onResume enables
 * it again.
 */
public final class BackNavigationCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public BackNavigationCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        WebView webView = this.activity.webView;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        this.isEnabled = false;
        if (this.enabledChangedCallback != null) {
            this.enabledChangedCallback.invoke();
        }
        this.activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
