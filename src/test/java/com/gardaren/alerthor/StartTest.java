/*
 * Starts MainActivity under Robolectric against the inherited test server and checks its first
 * screen. It covers the layout views, the version label, the web view's URL and JavaScript bridge,
 * the alerts notification channel, the dialogs shown, the launch counter and whether a device sync
 * request goes out. setup() runs the whole create, start and resume cycle, so everything done
 * during startup is visible before the asserts. mainActivityStarts also prints the version, the
 * URL and each dialog so the screen can be read in the test output.
 */
package com.gardaren.alerthor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The README's start: MainActivity opens against the server stand-in and prints its screen. */
public class StartTest extends AppTestBase {

    @Test public void layoutAndPinnedString() {
        View root = LayoutInflater.from(app).inflate(R.layout.activity_main, null);
        assertNotNull(root.findViewById(R.id.main_progress_bar));
        assertNotNull(root.findViewById(R.id.webview));
        assertNotNull(root.findViewById(R.id.app_version));
        // The string is fetched by a literal resource id instead of an R.string constant, so the
        // test only passes while that id still resolves to a non-empty string.
        assertTrue(app.getString(2131820776).length() > 0);
    }

    @Test public void mainActivityStarts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.app_version);
        String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        System.out.println("version: " + version.getText());
        System.out.println("url: " + url);
        StringBuilder dialogs = new StringBuilder();
        // Every shown dialog's message is collected, so both expected dialogs can be found
        // whatever order they appeared in.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ShadowAlertDialog shown = shadowOf((AlertDialog) dialog);
            System.out.println("dialog: " + shown.getTitle() + " | " + shown.getMessage());
            dialogs.append(shown.getMessage()).append('\n');
        }
        assertEquals("1.0", version.getText().toString());
        // With no user logged in, the URL carries an empty tipo and v=1.0, matching the version
        // label.
        assertTrue(url, url.startsWith(server.url() + "/accionAPP?tipo=&t=1&v=1.0&q="));
        assertNotNull(shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("Android"));
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("CHANNEL_ID_ALERTAS_M1"));
        assertTrue(dialogs.toString(), dialogs.indexOf(app.getString(R.string.txt_alerta_push_permission_request)) >= 0);
        assertTrue(dialogs.indexOf("Motor Web") >= 0);
        // The launch counter reads 1 after the first start. With no user logged in, no device sync
        // request is sent.
        assertEquals(1, prefs().getInt("PROPERTY_COUNT_INGRESOS_V600", 0));
        assertFalse(server.received.toString().contains("sincronizarDispositivoAndroid"));
    }

    @Test public void loggedInWithGeoSyncsAndAsksForLocation() {
        login("7");
        prefs().edit().putBoolean("PROPERTY_CENTRALES_CON_GEO", true).putBoolean("Conf_OrientacionPantalla", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A stored orientation setting of true yields requested orientation 0, which is
        // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        assertEquals(0, activity.getRequestedOrientation());
        assertTrue(server.received.toString().contains("sincronizarDispositivoAndroid"));
        // Because geo is enabled, the activity requests location permission with request code
        // 8053.
        assertEquals(8053, shadowOf(activity).getLastRequestedPermission().requestCode);
        String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        // The q parameter carries the encoded credential. The loop then checks that no log line
        // contains "pass" or that encoded value.
        assertTrue(url, url.contains("&q=N3x1c2VyfHBhc3M%3D"));
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("pass") || log.msg.contains("N3x1c2VyfHBhc3M"));
        }
    }
}
