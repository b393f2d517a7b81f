/*
 * Wraps one static AsyncHttpClient shared by every caller. post_ticket sends a JSON body to the
 * ticket base URL with the given path appended, and cancel_all_requests cancels all pending
 * requests, interrupting ones already running.
 */
package com.jalmeno.coza.helpers;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.HttpEntity;

public class AsyncClient {

    private final static String URL_TICKET = Constants.URL_TICKET;

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post_ticket(Context ct, String url, HttpEntity params, AsyncHttpResponseHandler responseHandler){
        client.post(ct, URL_TICKET + url, params, "application/json", responseHandler);
    }

    public static void cancel_all_requests() {client.cancelAllRequests(true);}

}
