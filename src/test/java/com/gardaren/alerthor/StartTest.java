package com.gardaren.alerthor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1, and the README's start: MainActivity opens against the server stand-in and prints its screen. */
public class StartTest extends AppTestBase {

    @Test public void layoutAndPinnedString() {
        View root = LayoutInflater.from(app).inflate(R.layout.activity_main, null);
        assertNotNull(root.findViewById(R.id.main_progress_bar));
        assertNotNull(root.findViewById(R.id.webview));
        assertNotNull(root.findViewById(R.id.app_version));
        assertTrue(app.getString(2131820776).length() > 0);
    }

    @Test public void mainActivityStarts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.app_version);
        WebView webView = activity.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        System.out.println("version: " + version.getText());
        System.out.println("url: " + url);
        System.out.println("dialog: " + ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(url, url.startsWith(server.url() + "/accionAPP?tipo=&t=1&v="));
        assertNotNull(shadowOf(webView).getJavascriptInterface("Android"));
    }
}
