package app.billing;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Downloads the url on a worker thread into the files dir under its last path segment and answers
 * with {"path": ...}, or with no data on failure.
 */
class DownloadFileTask implements Runnable {
    final UnityBridge target;
    final String url;
    final int callbackId;

    DownloadFileTask(UnityBridge target, String url, int callbackId) {
        this.target = target;
        this.url = url;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        // Posted to the UI thread, it hands itself to a worker thread for the network.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(this).start();
            return;
        }
        JSONObject result = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Only the connect is bounded, at 3000 ms; no read timeout is set.
            conn.setConnectTimeout(3000);
            if (conn.getResponseCode() == 200) {
                // The name is everything after the last '/', so .../img/icon.png is saved as
                // icon.png in the files dir, and a file of that name is replaced.
                File file = new File(UnityPlayer.currentActivity.getFilesDir(), url.substring(url.lastIndexOf("/") + 1));
                InputStream is = conn.getInputStream();
                OutputStream os = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
                os.close();
                is.close();
                result = new JSONObject().put("path", file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always answered, with null on any status other than 200 or on any exception.
        target.invokeCallback(callbackId, result);
    }
}
