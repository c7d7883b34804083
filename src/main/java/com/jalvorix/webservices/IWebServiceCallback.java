/*
 * Implemented by callers of the web service tasks; tag echoes the task's constructor argument.
 */
package com.jalvorix.webservices;

/**
 * Receives a backend reply on the main thread; response is null when the call failed.
 */
public interface IWebServiceCallback {
    void onWebServiceResponse(String response, String tag);
}
