/*
 * Runs one HTTP request on a background thread and hands the reply body, with the caller's tag, to
 * an IWebServiceCallback on the main thread. doInBackground here issues a plain GET. Subclasses
 * override it to add headers or a form body, but they share the static request() and
 * onPostExecute. Every failure, from a bad URL to a non-200 status, reaches the callback as null.
 */
package com.jalvorix.webservices;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET in the background; the reply (or null on failure) goes to the callback on the main thread.
 */
public class GetWebServiceAsync extends AsyncTask<String, Void, String> {

    Context context;
    /**
     * Returned unchanged with the reply, so one callback can tell several requests apart.
     */
    String tag;
    IWebServiceCallback callback;

    public GetWebServiceAsync(Context context, String tag, IWebServiceCallback callback) {
        this.context = context;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only urls[0] is used, and execute() must be given at least one URL.
        return request(urls[0], null, false);
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onWebServiceResponse(result, tag);
    }

    static String request(String url, String form, boolean jsonHeaders) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and each read time out after 15 seconds; a timeout throws, and the result
            // becomes null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (jsonHeaders) {
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Cache-Control", "no-cache");
            }
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                // The body must be written before getResponseCode(), which sends the request.
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Any status but 200, including other 2xx codes, yields null; checking first also
            // avoids getInputStream() throwing on error statuses.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decoding only after all chunks are collected keeps a multi-byte UTF-8 character
            // intact when it is split across two reads.
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
