/*
 * Runnable that POSTs a JSON object to a url over HttpURLConnection and reports the outcome
 * through the callback via AppUtils. A 200 response body is handed to readResponse; any other
 * status, or any exception, goes to reportError.
 */
package app.billing;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts the JSON object as the request body; only 200 counts as success.
 */
final class PostJsonTask implements Runnable {
    final JSONObject json;
    final String url;
    final AppUtils.ResultCallback listener;
    final String charset;

    PostJsonTask(JSONObject j, String s, AppUtils.ResultCallback l, String c) {
        json = j;
        url = s;
        listener = l;
        charset = c;
    }

    @Override
    public void run() {
        // A null listener skips the whole request, so no connection is opened.
        if (listener != null) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(3000);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Charset", charset);
                OutputStream os = conn.getOutputStream();
                // The body is encoded with the same charset named in the Charset header; an
                // unknown charset name throws and ends up in the catch below.
                os.write(json.toString().getBytes(charset));
                os.flush();
                os.close();
                if (conn.getResponseCode() == 200) {
                    AppUtils.readResponse(charset, listener, conn);
                } else {
                    AppUtils.reportError(listener, conn.getResponseMessage());
                }
            } catch (Exception e) {
                // Every failure lands here, including a connect that exceeds 3000 ms, and reaches
                // the listener as the exception's text.
                e.printStackTrace();
                AppUtils.reportError(listener, e.toString());
            }
        }
    }
}
