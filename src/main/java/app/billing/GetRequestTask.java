/*
 * Follows the same GET flow as the JSON variant, but reads String keys and values from a Map and
 * encodes them with URLEncoder's default. The charset only goes into the Charset header and to
 * readResponse. With a null or empty map, or a null listener, nothing is sent and the listener is
 * never called.
 */
package app.billing;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

final class GetRequestTask implements Runnable {
    final String url;
    final Map params;
    final AppUtils.ResultCallback listener;
    final String charset;

    GetRequestTask(String s, Map p, AppUtils.ResultCallback l, String c) {
        url = s;
        params = p;
        listener = l;
        charset = c;
    }

    @Override
    public void run() {
        StringBuffer strParams = new StringBuffer(url);
        strParams.append("?");
        if (params != null && !params.isEmpty()) {
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry e = (Map.Entry) it.next();
                // Keys and values are cast to String and URL-encoded (UTF-8, Android's default
                // charset); a non-String entry throws ClassCastException here, outside the try.
                strParams.append(URLEncoder.encode((String) e.getKey())).append("=").append(URLEncoder.encode((String) e.getValue())).append("&");
            }
            // The map is non-empty here, so the removed character is always the final "&".
            strParams.deleteCharAt(strParams.length() - 1);
            if (listener != null) {
                try {
                    URL u = new URL(strParams.toString());
                    HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                    conn.setConnectTimeout(3000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", charset);
                    // Only HTTP 200 reaches readResponse. A 404, for example, reports the server's
                    // reason phrase, such as "Not Found", through reportError.
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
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
}
