/*
 * Hands WebView download requests to the system DownloadManager. The file is saved to the public
 * Downloads directory under a name guessed from the URL, and a notification shows progress and
 * completion.
 */
package app.alerts;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.gardaren.alerthor.MainActivity;

public final class DownloadStartListener implements DownloadListener {
    public final MainActivity activity;

    public DownloadStartListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // A null, empty or malformed URL is dropped silently, and no download starts.
        if (url == null || url.isEmpty() || !URLUtil.isValidUrl(url)) {
            return;
        }
        // The content disposition and MIME type are not passed on, so the name comes from the URL
        // alone.
        String fileName = URLUtil.guessFileName(url, null, null);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDescription("Downloading File ...");
        // The notification stays after the download finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) this.activity.getSystemService("download")).enqueue(request);
    }
}
