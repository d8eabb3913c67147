/*
 * Sends a form-style POST. The Map's String pairs are URL-encoded into a key=value&... body, which
 * is written to the connection, and the response goes through AppUtils to the listener. The body
 * is built even when listener is null, but the request is only made when a listener is present.
 */
package app.billing;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

final class PostFormTask implements Runnable {
    final Map params;
    final AppUtils.ResultCallback listener;
    final String url;
    final String charset;

    PostFormTask(Map p, AppUtils.ResultCallback l, String s, String c) {
        params = p;
        listener = l;
        url = s;
        charset = c;
    }

    @Override
    public void run() {
        // Stays empty for a null or empty map, so an empty body is posted.
        StringBuffer strParams = new StringBuffer();
        if (params != null && !params.isEmpty()) {
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry e = (Map.Entry) it.next();
                // Keys and values must be Strings. {"a":"1","b":"2"} gives "a=1&b=2", though a
                // HashMap does not fix the order of the pairs.
                strParams.append(URLEncoder.encode((String) e.getKey())).append("=").append(URLEncoder.encode((String) e.getValue())).append("&");
            }
            strParams.deleteCharAt(strParams.length() - 1);
        }
        if (listener != null) {
            try {
                URL u = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setConnectTimeout(3000);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", charset);
                // getBytes() uses the platform default encoding rather than charset; on Android
                // that default is UTF-8.
                byte[] data = strParams.toString().getBytes();
                OutputStream os = conn.getOutputStream();
                os.write(data);
                os.flush();
                os.close();
                // Reading the status completes the exchange, and only 200 reaches readResponse.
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
