package app.billing;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Builds a query string from the JSON keys; with null params or a null listener nothing is sent.
 */
final class GetJsonTask implements Runnable {
    final String url;
    final JSONObject params;
    final AppUtils.ResultCallback listener;
    final String charset;

    GetJsonTask(String u, JSONObject p, AppUtils.ResultCallback l, String c) {
        url = u;
        params = p;
        listener = l;
        charset = c;
    }

    @Override
    public void run() {
        StringBuffer strParams = new StringBuffer(url);
        strParams.append("?");
        if (params != null && listener != null) {
            try {
                Iterator<String> it = params.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Values are written with toString and not URL-encoded.
                    strParams.append(key).append("=").append(params.get(key).toString()).append("&");
                }
                strParams.deleteCharAt(strParams.length() - 1);
                URL u = new URL(strParams.toString());
                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setConnectTimeout(3000);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", charset);
                // Opening the output stream turns the request into a POST that carries the URL as
                // its body.
                OutputStream os = conn.getOutputStream();
                byte[] bytes = strParams.toString().getBytes(charset);
                os.write(bytes);
                os.flush();
                os.close();
                int code = conn.getResponseCode();
                if (code == 200) {
                    AppUtils.readResponse(charset, listener, conn);
                } else {
                    AppUtils.reportError(listener, conn.getResponseMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.reportError(listener, e.toString());
            }
        }
    }
}
