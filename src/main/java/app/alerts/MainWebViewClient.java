/*
 * Reacts to WebView load failures. Network errors and 5xx responses for a main-frame page under
 * the configured app URL replace the page with the bundled offline page, passing the error code
 * and an encoded description in its query. Network errors in that case are also saved to settings.
 * Other failures are only logged, and every SSL error aborts the load.
 */
package app.alerts;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.store.AppSettings;

import com.gardaren.alerthor.MainActivity;

public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public MainWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String url) {
        Log.d("EZE", "WebView onPageFinished");
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // WebResourceError getters need API 23 (M). Older versions only log the URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("EZE", "WebView onReceivedError ERRORCODE: " + webResourceError.getErrorCode() + " Description:" + webResourceError.getDescription());
            Log.e("EZE", "WebView onReceivedError URL: " + webResourceRequest.getUrl());
            // ERROR_UNKNOWN is logged and otherwise ignored.
            if (webResourceError.getErrorCode() == ERROR_UNKNOWN) {
                return;
            }
            AppSettings settings = AppSettings.create(this.activity);
            String appUrl = settings.getAppUrl();
            // This is a substring match, so failed requests whose URL does not contain the app URL
            // are only logged, as are failed sub-resources (images, scripts) of a page.
            if (webResourceRequest.isForMainFrame() && webResourceRequest.getUrl().toString().contains(appUrl)) {
                settings.saveError("WebView onReceivedError URL:" + webResourceRequest.getUrl() + " ERRORCODE:" + webResourceError.getErrorCode() + " Description:" + webResourceError.getDescription());
                // The error text is saved and applied before the offline page loads.
                settings.applyChanges();
                String description = webResourceError.getDescription().toString();
                // In developer mode the failing URL is appended to the description shown on the
                // offline page.
                if (settings.isDeveloperMode()) {
                    description = description + " URL: " + webResourceRequest.getUrl();
                }
                // Uri.encode escapes the description for the query, so "host lookup failed"
                // becomes "host%20lookup%20failed".
                String offlineUrl = "file:///android_asset/www/offline.html?error=" + webResourceError.getErrorCode() + "&errDesc=" + Uri.encode(description);
                webView.loadUrl(offlineUrl);
                Log.d("EZE", "WebView onReceivedError loadUrl " + offlineUrl);
                return;
            }
            Log.e("EZE", "WebView onReceivedError de URL Externa");
            return;
        }
        Log.e("EZE", "WebView onReceivedError error: XX url:" + webResourceRequest.getUrl());
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        Log.e("EZE", "WebView onReceivedHttpError StatusCode: " + webResourceResponse.getStatusCode() + " url: " + webResourceRequest.getUrl().toString());
        int statusCode = webResourceResponse.getStatusCode();
        MainActivity mainActivity = this.activity;
        // Only 5xx responses for a page of the app URL load the offline page; other statuses and
        // sub-resources are only logged.
        if (statusCode >= 500) {
            String appUrl = AppSettings.create(mainActivity).getAppUrl();
            if (webResourceRequest.isForMainFrame() && webResourceRequest.getUrl().toString().contains(appUrl)) {
                webView.loadUrl("file:///android_asset/www/offline.html?error=" + webResourceResponse.getStatusCode() + "&errDesc=" + Uri.encode(webResourceResponse.getReasonPhrase()));
            }
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Log.e("EZE", "WebView onReceivedSslError PrimaryError: " + sslError.getPrimaryError());
        // Every SSL error cancels the load, whatever its primary error code.
        sslErrorHandler.cancel();
    }
}
