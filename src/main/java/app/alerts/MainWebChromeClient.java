/*
 * Customizes WebView browser-side events for the main activity. Geolocation and other permission
 * requests are granted only when their origin matches the configured app URL by scheme and host.
 * Page load progress drives a progress bar. File inputs open either the camera, writing to a new
 * temp file, or the system chooser, and the WebView's callback is stored on the activity.
 */
package app.alerts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.store.AppSettings;

import com.gardaren.alerthor.MainActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MainWebChromeClient extends WebChromeClient {
    public final MainActivity activity;
    public final ProgressBar progressBar;

    public MainWebChromeClient(ProgressBar progressBar, MainActivity mainActivity) {
        this.progressBar = progressBar;
        this.activity = mainActivity;
    }

    @Override // android.webkit.WebChromeClient
    public final void onCloseWindow(WebView webView) {
        super.onCloseWindow(webView);
        Log.d("EZE", "WebView onCloseWindow");
    }

    @Override // android.webkit.WebChromeClient
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Permission is granted only for the app origin. Retain is false, so the grant is not
        // remembered and the next request asks again.
        boolean allowed = origin != null && isAppOrigin(Uri.parse(origin));
        callback.invoke(origin, allowed, false);
    }

    /**
     * Compares scheme and host case-insensitively and ignores port and path. The same host in
     * another case with a different port matches, but the same host over another scheme does not.
     * A missing host or an unset app URL always gives false.
     */
    private boolean isAppOrigin(Uri origin) {
        if (origin == null || origin.getHost() == null) {
            return false;
        }
        // The app URL is read from settings on every check, so a change takes effect on the next
        // request.
        String appUrl = AppSettings.create(this.activity).getAppUrl();
        if (appUrl == null || appUrl.isEmpty()) {
            return false;
        }
        Uri app = Uri.parse(appUrl);
        return app.getHost() != null && app.getHost().equalsIgnoreCase(origin.getHost())
                && app.getScheme() != null && app.getScheme().equalsIgnoreCase(origin.getScheme());
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        StringBuilder builder = new StringBuilder("WebView onPermissionRequest ");
        String[] resources = permissionRequest.getResources();
        String joined = "";
        // Each resource name is followed by " | ", so the joined string ends with a separator.
        if (resources != null) {
            int length = resources.length;
            for (int i = 0; i < length; i++) {
                joined = joined + (resources[i].toString() + " | ");
            }
        }
        Log.d("EZE", "printArray(): " + joined);
        Log.d("EZE", builder.append(joined).toString());
        // The grant is all or nothing: every requested resource is granted, or the whole request
        // is denied.
        if (isAppOrigin(permissionRequest.getOrigin())) {
            permissionRequest.grant(permissionRequest.getResources());
        } else {
            permissionRequest.deny();
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int newProgress) {
        ProgressBar progressBar = this.progressBar;
        // Progress of 100 or more hides the bar; lower values show it.
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The progress value is set even while the bar is hidden.
        progressBar.setProgress(newProgress);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        MainActivity mainActivity = this.activity;
        // The callback is stored on the activity before launching. The chooser or camera is then
        // started for a result with request code 4999.
        mainActivity.filePathCallback = valueCallback;
        Intent intent;
        if (fileChooserParams.isCaptureEnabled()) {
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The output file is prepared only when a camera app resolves. If no camera app
            // resolves, the intent is still launched and falls to the ActivityNotFoundException
            // handler.
            if (captureIntent.resolveActivity(mainActivity.getPackageManager()) != null) {
                try {
                    // The temp file goes in the app's external Pictures directory. Its name is
                    // "JPEG_", a yyyyMMdd_HHmmss timestamp and a generated suffix, ending in
                    // ".png".
                    File tempFile = File.createTempFile(strings.StringConcat.concat("JPEG_", new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), "_"), ".png", this.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    mainActivity.capturedImageUri = CapturedImageProvider.getUri(tempFile);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mainActivity.capturedImageUri);
                    Log.d("EZE", "PhotoPath " + mainActivity.capturedImageUri);
                } catch (IOException e) {
                    // If the file cannot be created, the camera is still launched without an
                    // output URI, and capturedImageUri keeps its earlier value.
                    Log.e("EZE", "Error al crear archivo de imagen", e);
                }
            }
            intent = captureIntent;
        } else {
            intent = fileChooserParams.createIntent();
        }
        try {
            mainActivity.startActivityForResult(intent, 4999);
            return true;
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(mainActivity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
