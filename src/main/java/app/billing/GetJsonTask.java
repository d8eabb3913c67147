/*
 * Builds a GET URL from a JSON object's keys and values, each encoded with the given charset. The
 * request runs on whatever thread executes this Runnable, and the body or the failure goes through
 * AppUtils to the listener. Nothing is requested unless both params and listener are non-null.
 */
package app.billing;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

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
        // The "?" is always appended. With params {"a":1,"b":"x y"} and UTF-8 this gives
        // url?a=1&b=x+y once the trailing "&" is removed.
        StringBuffer strParams = new StringBuffer(url);
        strParams.append("?");
        if (params != null && listener != null) {
            try {
                Iterator<String> it = params.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    strParams.append(URLEncoder.encode(key, charset)).append("=").append(URLEncoder.encode(params.get(key).toString(), charset)).append("&");
                }
                // Drops the last "&". With an empty JSON object it drops the "?" instead, so the
                // bare url is requested.
                strParams.deleteCharAt(strParams.length() - 1);
                URL u = new URL(strParams.toString());
                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setConnectTimeout(3000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", charset);
                // getResponseCode sends the request. Only 200 counts as success; any other status
                // passes its reason phrase to reportError.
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
