/*
 * Meant to run off the UI thread. It fetches the URL with a six-second connect timeout, decodes
 * the stream into a Bitmap and re-encodes it as PNG, replacing any file already at filePath. The
 * handler gets the message only after the file has been written.
 */
package app.billing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image, saves it as PNG at filePath, then sends IMAGE_LOADED carrying the bitmap.
 */
final class ImageDownloadTask implements Runnable {
    final String url;
    final String filePath;
    final Handler handler;

    ImageDownloadTask(String u, String f, Handler h) {
        url = u;
        filePath = f;
        handler = h;
    }

    @Override
    public void run() {
        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, and compress then throws. An
            // error status makes getInputStream throw. In both cases the catch only prints, so no
            // message reaches the handler.
            Bitmap bm = BitmapFactory.decodeStream(is);
            is.close();
            FileOutputStream fos = new FileOutputStream(filePath);
            // PNG is lossless, so the quality value 100 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            Message m = new Message();
            m.what = AppUtils.IMAGE_LOADED;
            m.obj = bm;
            handler.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
