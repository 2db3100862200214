/*
 * Robolectric tests drive MainActivity through an ActivityController, then check what it loads
 * into its WebView, how it reacts to alert intents, touches, back presses, activity results and
 * permission results, and what its WebViewClient and WebChromeClient do with errors, origins,
 * progress and downloads. Each test opens its own activity with open(), which locks the keyguard
 * and runs the full setup, so the first page is already loaded when a test starts asserting. The
 * app context, the recording test server, prefs() and login() come from AppTestBase. The
 * controller field keeps the last opened activity so later steps such as newIntent or pause/resume
 * reach it.
 */
package com.gardaren.alerthor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** MainActivity opened from an alert, back / file chooser / permission results, and the WebView clients. */
public class MainActivityTest extends AppTestBase {

    /**
     * Set by each open() call, so newIntent and pause/resume always act on the activity opened
     * last.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity open(Intent intent) {
        // An alert finds the phone locked; unlocked, Robolectric's requestDismissKeyguard calls the code's null callback.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // setup() runs create, start and resume, so the activity has already picked its URL and
        // called loadUrl by the time it is returned.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    private static Intent alert(String idAlerta) {
        return new Intent().putExtra("Extra_esAlerta", true).putExtra("idAlerta", idAlerta).putExtra("tipo", "2").putExtra("idCentral", "3");
    }

    /**
     * Reads the URL last passed to loadUrl as recorded by the shadow, which is what the tests
     * compare against.
     */
    private static String loaded(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private boolean keepsScreenOn(MainActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * Pops one entry from the shadow's stopped-service queue, so a second call returns null unless
     * something new was stopped in between.
     */
    private String nextStoppedService() {
        Intent stopped = shadowOf(app).getNextStoppedService();
        return stopped == null ? null : stopped.getComponent().getClassName();
    }

    @Test public void openFromAlertShowsOverLockScreenLoadsItsIdsAndTouchStopsRinging() {
        MainActivity activity = open(alert("7"));
        assertTrue(shadowOf(activity).getShowWhenLocked() && shadowOf(activity).getTurnScreenOn() && keepsScreenOn(activity));
        // The v= value in the middle is not asserted, so the URL is checked only by its fixed
        // prefix and its id suffix.
        assertTrue(loaded(activity), loaded(activity).startsWith(server.url() + "/accionAPP?tipo=2&t=1&v="));
        assertTrue(loaded(activity), loaded(activity).endsWith("&c=3&a=7"));
        // Opening from an alert must not write this counter key to the preferences.
        assertFalse(prefs().contains("PROPERTY_COUNT_INGRESOS_V600"));

        // The first touch stops AlertaService and clears both esAlerta and keep-screen-on; the
        // second touch finds esAlerta already false, so nothing more is stopped.
        activity.onUserInteraction();
        assertEquals(AlertaService.class.getName(), nextStoppedService());
        assertFalse(activity.esAlerta || keepsScreenOn(activity));
        activity.onUserInteraction();
        assertNull(nextStoppedService());

        // A new intent arriving while an alert is still showing also stops the ringing service and
        // leaves the activity out of alert mode.
        MainActivity second = open(alert("9"));
        controller.newIntent(alert("10"));
        assertEquals(AlertaService.class.getName(), nextStoppedService());
        assertFalse(second.esAlerta);
    }

    @Test public void alertWithoutIdLoadsWithoutIdsAndOtherModesOnlyClearTheScreenFlag() {
        // Both "0" and "-1" count as no alert id, so tipo=, c= and a= are all left empty in the
        // URL.
        for (String none : new String[]{"0", "-1"}) {
            String url = loaded(open(alert(none)));
            assertTrue(url, url.contains("/accionAPP?tipo=&t=1&") && url.endsWith("&c=&a="));
        }
        // In mode 3 a touch still clears the alert flag and the screen flag, but no service is
        // stopped.
        prefs().edit().putInt("Conf_Alerta_Modo", 3).commit();
        MainActivity activity = open(alert("7"));
        activity.onUserInteraction();
        assertNull(nextStoppedService());
        assertFalse(activity.esAlerta || keepsScreenOn(activity));
    }

    @Test public void backGoesBackInTheWebViewThenLeaves() {
        MainActivity activity = open(new Intent());
        String first = loaded(activity);
        // History is pushed by hand so the WebView reports two entries and the first back press
        // can go back in it.
        shadowOf(activity.webView).pushEntryToHistory(first);
        shadowOf(activity.webView).pushEntryToHistory(server.url() + "/accionAPP?pagina=2");
        activity.onBackPressed();
        assertEquals(first, activity.webView.getUrl());
        // The first back press only navigates the WebView; the activity keeps running.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Once back has left the activity its back callback is disabled, and a pause/resume cycle
        // turns it on again so WebView back navigation works when the user returns.
        assertFalse(activity.backCallback.isEnabled);
        controller.pause().resume();
        assertTrue(activity.backCallback.isEnabled && activity.getOnBackPressedDispatcher().hasEnabledCallbacks);
    }

    /**
     * Fixed FileChooserParams for a single image in open mode; only the capture flag changes from
     * test to test.
     */
    private static final class Params extends WebChromeClient.FileChooserParams {
        final boolean capture;
        Params(boolean capture) { this.capture = capture; }
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return capture; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        /**
         * This gallery intent is what the activity is expected to launch when capture is off.
         */
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
    }

    /** Shows the chooser as the page would; returns what the page's callback received (one entry per call). */
    private List<Uri[]> choose(MainActivity activity, boolean capture, int resultCode, Intent data) throws IOException {
        List<Uri[]> got = new ArrayList<>();
        ValueCallback<Uri[]> callback = got::add;
        // onShowFileChooser must return true, telling the WebView that the activity now owns the
        // callback.
        assertTrue(shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, callback, new Params(capture)));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Both the gallery and the camera path must use request code 4999 so the result can be
        // routed back to the page.
        assertEquals(4999, started.requestCode);
        assertEquals(capture ? "android.media.action.IMAGE_CAPTURE" : Intent.ACTION_GET_CONTENT, started.intent.getAction());
        if (capture) { // the camera writes its photo where the intent tells it
            // The photo bytes "foto" go to the EXTRA_OUTPUT URI chosen by the activity, so the
            // test can later read them back through the URI handed to the page.
            try (OutputStream photo = app.getContentResolver().openOutputStream(started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                photo.write("foto".getBytes());
            }
        }
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        // filePathCallback is cleared after every result, so a later chooser starts with no stale
        // callback.
        assertNull(activity.filePathCallback);
        return got;
    }

    @Test public void chooserResultReachesThePage() throws IOException {
        MainActivity activity = open(new Intent());
        Uri picked = Uri.parse("content://media/external/images/1");
        List<Uri[]> got = choose(activity, false, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, got.get(0));

        // Registers an activity for IMAGE_CAPTURE so the activity can resolve a camera app and
        // take the capture path.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
        // A camera result carries no data intent; the page must receive the very capturedImageUri
        // instance the activity created.
        got = choose(activity, true, Activity.RESULT_OK, null);
        assertSame(activity.capturedImageUri, got.get(0)[0]);
        try (InputStream photo = app.getContentResolver().openInputStream(got.get(0)[0])) {
            assertEquals("foto", new String(photo.readAllBytes()));
        }
    }

    @Test public void chooserCancelledOrEmptyAnswersThePageWithNothing() throws IOException {
        MainActivity activity = open(new Intent());
        // A cancel is answered with null even when data is present, and an OK result without data
        // is answered with null too; each list has exactly one entry, so the callback fires once
        // per chooser.
        assertArrayEquals(new Object[]{null}, choose(activity, false, Activity.RESULT_CANCELED, new Intent().setData(Uri.parse("content://x/1"))).toArray());
        assertArrayEquals(new Object[]{null}, choose(activity, false, Activity.RESULT_OK, null).toArray());
    }

    private long syncs(String idUsuario) {
        // Counts the sync requests for one user among everything the test server received.
        return server.received.stream().filter(p -> "sincronizarDispositivoAndroid".equals(p.get("accion")) && idUsuario.equals(p.get("idUsuario"))).count();
    }

    @Test public void permissionResultsScheduleWorkersOrExplain() {
        MainActivity activity = open(new Intent());
        login("42");
        // Granted results for 8050 (background location) and 8053 (fine location) each send one
        // sync for the logged-in user, so 2 are counted.
        activity.onRequestPermissionsResult(8050, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, new int[]{0});
        activity.onRequestPermissionsResult(8053, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{0});
        assertEquals(2, syncs("42"));

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // A denied RECORD_AUDIO result on 8051 shows no new dialog; the latest dialog is still the
        // one seen before.
        activity.onRequestPermissionsResult(8051, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{-1});
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        // Empty permission and result arrays on 8050 are treated as a denial and show the
        // background-location dialog.
        activity.onRequestPermissionsResult(8050, new String[0], new int[0]);
        assertEquals("Geolocalizacion Siempre no Concedida por el Usuario", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        activity.onRequestPermissionsResult(8053, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{-1});
        assertEquals("Geolocalizacion Exacta no Concedida por el Usuario", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Denials send no sync, so the count stays at 2.
        assertEquals(2, syncs("42"));
    }

    private static WebResourceRequest request(String url) {
        return request(url, true);
    }

    /**
     * Minimal request in which only the URL and the main-frame flag vary.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static WebResourceError error(int code) {
        return new WebResourceError() {
            @Override public int getErrorCode() { return code; }
            @Override public CharSequence getDescription() { return "net::ERR"; }
        };
    }

    private static WebResourceResponse status(int code) {
        // Response with reason phrase "Bad" and no body; the phrase becomes the error description
        // on the offline page.
        return new WebResourceResponse("text/html", "utf-8", code, "Bad", Collections.emptyMap(), null);
    }

    @Test public void errorsOnTheAppUrlShowTheOfflinePage() {
        MainActivity activity = open(new Intent());
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        String page = loaded(activity);
        // None of these calls may leave the page: errors from other hosts, from sub-resources of
        // the app host, code -1 or HTTP 404 on the page itself, and HTTP 503 from another host.
        client.onReceivedError(activity.webView, request("https://cdn.example/lib.js"), error(-2));
        client.onReceivedError(activity.webView, request(page), error(-1));
        client.onReceivedHttpError(activity.webView, request(page), status(404));
        client.onReceivedHttpError(activity.webView, request("https://cdn.example/lib.js"), status(503));
        client.onReceivedError(activity.webView, request(server.url() + "/img/logo.png", false), error(-2));
        client.onReceivedHttpError(activity.webView, request(server.url() + "/img/logo.png", false), status(500));
        assertEquals(page, loaded(activity));
        // Ignored errors are not saved to PROPERTY_ERROR_GUARDADO either.
        assertFalse(prefs().contains("PROPERTY_ERROR_GUARDADO"));
        boolean[] cancelled = {false};
        // An SSL error on the app page must be cancelled, never allowed to proceed.
        client.onReceivedSslError(activity.webView, new SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
        }, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "c", "d"), page));
        assertTrue(cancelled[0]);

        client.onReceivedError(activity.webView, request(page), error(-2));
        // Error -2 on the main page loads the bundled offline page with the code and the
        // URL-encoded description, and saves a line ending in the error details.
        assertEquals("file:///android_asset/www/offline.html?error=-2&errDesc=" + Uri.encode("net::ERR"), loaded(activity));
        assertTrue(prefs().getString("PROPERTY_ERROR_GUARDADO", "").endsWith(":WebView onReceivedError URL:" + page + " ERRORCODE:-2 Description:net::ERR"));
        // Developer mode appends " URL: " and the failing page to the description shown on the
        // offline page.
        prefs().edit().putBoolean("Conf_DevelloperMode", true).commit();
        client.onReceivedError(activity.webView, request(page), error(-6));
        assertEquals("file:///android_asset/www/offline.html?error=-6&errDesc=" + Uri.encode("net::ERR URL: " + page), loaded(activity));
        client.onReceivedHttpError(activity.webView, request(page), status(502));
        // An HTTP 502 on the page uses the status code as the error and the reason phrase as the
        // description.
        assertEquals("file:///android_asset/www/offline.html?error=502&errDesc=Bad", loaded(activity));
    }

    private static boolean[] geolocation(WebChromeClient chrome, String origin) {
        // Starts at {false, true}, so a result of {false, false} also proves the callback was
        // called with retain set to false.
        boolean[] allowed = {false, true};
        chrome.onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> { allowed[0] = allow; allowed[1] = retain; });
        return allowed;
    }

    private static String permission(WebChromeClient chrome, String origin) {
        // Stays "none" if the client neither grants nor denies.
        String[] answer = {"none"};
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(origin); }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE}; }
            @Override public void grant(String[] resources) { answer[0] = String.join(",", resources); }
            @Override public void deny() { answer[0] = "denied"; }
        });
        return answer[0];
    }

    @Test public void onlyTheAppOriginGetsGeolocationAndDevicePermissions() {
        MainActivity activity = open(new Intent());
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        String appOrigin = server.url() + "/";
        // The app origin is allowed geolocation without retaining the grant.
        assertArrayEquals(new boolean[]{true, false}, geolocation(chrome, appOrigin));
        // Null, another host, the app host under https and the bundled asset origin are all
        // refused, so the origin must match the app URL's scheme and host exactly.
        for (String other : new String[]{null, "https://other.example/", appOrigin.replace("http:", "https:"), "file:///android_asset/"}) {
            assertArrayEquals(String.valueOf(other), new boolean[]{false, false}, geolocation(chrome, other));
        }
        // For the app origin both requested resources are granted, in request order.
        assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE + "," + PermissionRequest.RESOURCE_AUDIO_CAPTURE, permission(chrome, appOrigin));
        assertEquals("denied", permission(chrome, "https://other.example/"));
        // With PROPERTY_URL_APP empty there is no app origin left to match, so even the former app
        // origin is denied.
        prefs().edit().putString("PROPERTY_URL_APP", "").commit();
        assertEquals("denied", permission(chrome, appOrigin));
    }

    @Test public void progressBarFollowsLoading() {
        MainActivity activity = open(new Intent());
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // Below 100 the bar is shown and carries the current progress; at 100 it is hidden.
        chrome.onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        chrome.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test public void downloadsGoToTheDownloadManager() {
        MainActivity activity = open(new Intent());
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        // A null, empty or unparseable URL must not queue any download.
        for (String bad : new String[]{null, "", "not a url"}) {
            shadowOf(activity.webView).getDownloadListener().onDownloadStart(bad, "agent", null, null, 0);
        }
        assertEquals(0, shadowOf(downloads).getRequestCount());
        String url = server.url() + "/archivos/informe.pdf";
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(url, "agent", "attachment; filename=x.pdf", "application/pdf", 10);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        // The title comes from the URL's last path segment, not from the content-disposition name
        // x.pdf.
        assertEquals("informe.pdf", shadowOf(request).getTitle());
        // The file is saved under the public Download directory with the same name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/informe.pdf"));
    }
}
