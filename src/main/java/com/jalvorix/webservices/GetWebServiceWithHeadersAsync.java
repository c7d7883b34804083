/*
 * Same flow as GetWebServiceAsync, except that request() is called with jsonHeaders true, which
 * adds the Accept and Cache-Control headers to the GET.
 */
package com.jalvorix.webservices;

import android.content.Context;

/**
 * GET that asks for JSON and no cached copy; the reply goes to the callback on the main thread.
 */
public class GetWebServiceWithHeadersAsync extends GetWebServiceAsync {

    public GetWebServiceWithHeadersAsync(Context context, String tag, IWebServiceCallback callback) {
        super(context, tag, callback);
    }

    @Override
    protected String doInBackground(String... urls) {
        return request(urls[0], null, true);
    }
}
