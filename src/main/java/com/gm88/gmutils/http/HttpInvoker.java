/*
 * GET and POST share one private request method. It opens an HttpURLConnection on a new thread per
 * call, writes a form body only for POST, and reads the body only for codes below 400. The
 * listener always gets a plain string and cannot tell success from failure by type: failures
 * arrive as "http error N" or as an exception's toString. toQuery builds both the GET query and
 * the POST body, so both are encoded the same way.
 */
package com.gm88.gmutils.http;

import com.gm88.gmutils.UCommUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a request on a worker thread and hands the response body, or the error text when the
 * request fails, to the listener on that thread.
 */
public class HttpInvoker {

    /**
     * Called at most once per request, on the worker thread and never on the main thread, so any
     * UI work must be posted back by the listener.
     */
    public interface OnResponsetListener {
        void OnResponse(String response);
    }

    /**
     * The params go into the URL through UCommUtil.buildUrl. Passing a null body is what makes
     * request send a GET.
     */
    public void getAsync(final String url, final Map<String, String> params, final OnResponsetListener listener) {
        request(UCommUtil.buildUrl(url, params), null, listener);
    }

    /**
     * An empty map gives an empty but non-null body, so the request is still sent as a POST.
     */
    public void postAsync(String url, Map<String, String> params, OnResponsetListener listener) {
        request(url, toQuery(params), listener);
    }

    /**
     * Each call starts its own thread, with no pool, no limit on how many run at once, and no way
     * to cancel.
     */
    private void request(final String url, final String body, final OnResponsetListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Allows 10 s to connect and 10 s per read. Exceeding either throws, and the
                    // catch below turns that into the response text.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // A non-null body is the only sign of a POST. setDoOutput(true) is what lets
                    // getOutputStream be used.
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    // For a GET nothing has been written yet, so this call also sends the request.
                    int code = conn.getResponseCode();
                    // Codes 100–399 read the body; 400 and above skip it. For example, a 404
                    // yields "http error 404".
                    if (code < HttpURLConnection.HTTP_BAD_REQUEST) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        InputStream in = conn.getInputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        // Decoded as UTF-8 whatever charset the response declares.
                        response = bytes.toString("UTF-8");
                    } else {
                        response = "http error " + code;
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    // Any failure here, such as a malformed URL, a refused connection or a
                    // timeout, becomes the exception's toString as the response.
                    response = e.toString();
                }
                // With a null listener the request still runs, but its result is dropped.
                if (listener != null) {
                    listener.OnResponse(response);
                }
            }
        }).start();
    }

    /**
     * k=v&... with each value URL-encoded; a null value is sent empty.
     */
    public static String toQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Keys are appended as they are and only values are encoded. For example, {a="x
                // y", b=null} gives "a=x+y&b=", and an empty map gives "".
                String value = entry.getValue() == null ? "" : entry.getValue();
                query.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            // Wrapping the exception spares callers a checked exception.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
