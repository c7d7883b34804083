/*
 * Builds a form-encoded body from the name-value pairs, then sends it through the shared
 * request(), which turns any non-null body into a POST.
 */
package com.jalvorix.webservices;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.net.URLEncoder;
import java.util.List;

/**
 * POST of form fields in the background; the reply (or null on failure) goes to the callback on
 * the main thread.
 */
public class PostWebServiceAsync extends GetWebServiceAsync {

    List<NameValuePair> params;

    public PostWebServiceAsync(Context context, List<NameValuePair> params, String tag, IWebServiceCallback callback) {
        super(context, tag, callback);
        this.params = params;
    }

    @Override
    protected String doInBackground(String... urls) {
        StringBuilder form = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // URLEncoder applies form encoding, so "1 Main Road" becomes "1+Main+Road"; a null
                // value yields "name=" with nothing after the equals sign.
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null) {
                    form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
        } catch (Exception e) {
            // An encoding failure, or a null params list, skips the request and delivers null to
            // the callback.
            return null;
        }
        // An empty list still gives a non-null empty body, so the call is a POST with no fields.
        return request(urls[0], form.toString(), false);
    }
}
