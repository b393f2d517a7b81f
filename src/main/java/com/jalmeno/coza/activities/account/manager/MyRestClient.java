package com.jalmeno.coza.activities.account.manager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

/**
 * This Class is being used as restclient
 */
public class MyRestClient {
    /**
     * Both clients are static and shared by every caller. Headers added in one call stay on the
     * client and go out with later calls.
     */
    private static AsyncHttpClient aSyncClient = new AsyncHttpClient();
    private static SyncHttpClient syncClient = new SyncHttpClient();

    /**
     * Function for posting an authentication request to server asyncronuous, without authorization header
     * @param url
     * @param params
     * @param responseHandler
     */
    public static void startAuthRequest(String url, RequestParams params, AsyncHttpResponseHandler responseHandler){
        // Clears any bearer header left by an earlier request, so the authentication post goes out
        // without an access token.
        aSyncClient.removeHeader("Authorization");
        aSyncClient.post(url, params, responseHandler);
    }

    /**
     * method for posting a refresh request to server syncronuous, without authorization header
     * @param url
     * @param params
     * @param responseHandler
     */
    public static void startRefreshRequest(String url, RequestParams params, AsyncHttpResponseHandler responseHandler){
        // Same as the auth request, but on the sync client, so the refresh post carries no earlier
        // access token.
        syncClient.removeHeader("Authorization");
        syncClient.post(url, params, responseHandler);
    }
    
    /**
     * Method for starting a get request to the server asyncronuous
     * @param url
     * @param params
     * @param responseHandler
     * @param asyncHttpClientHeader
     * @param access_token
     */
    public static void startGetRequest(String url, RequestParams params, AsyncHttpResponseHandler responseHandler, boolean asyncHttpClientHeader, String access_token){
        if(asyncHttpClientHeader) {
            // For example, "abc" becomes "Bearer abc". A null token becomes "Bearer null", because
            // String.format writes null as "null".
            String token = String.format("Bearer %s", access_token);
            aSyncClient.addHeader("Authorization", token);
            aSyncClient.get(url, params, responseHandler);
        }else{
            // This branch does not remove the header, so a token added by an earlier call on this
            // client is still sent.
            aSyncClient.get(url, params, responseHandler);
        }
    }

    /**
     * method for starting get request to server syncronuous
     * @param url
     * @param params
     * @param responseHandler
     * @param syncHttpClientHeader
     * @param access_token
     */
    public static void startSyncRequest(String url, RequestParams params, AsyncHttpResponseHandler responseHandler, boolean syncHttpClientHeader, String access_token){
        if(syncHttpClientHeader) {
            String token = String.format("Bearer %s", access_token);
            syncClient.addHeader("Authorization", token);
            syncClient.get(url, params, responseHandler);
        }else{
            syncClient.get(url, params, responseHandler);
        }
    }

    /**
     * method for asyncronuous get request
     * @param url
     * @param access_token
     * @param params
     * @param asyncHttpResponseHandler
     */
    public static void startAsyncGetRequest(String url, String access_token, RequestParams params, AsyncHttpResponseHandler asyncHttpResponseHandler){

        // A null token skips adding a header but does not remove one left by an earlier call.
        if (access_token != null) {
            aSyncClient.addHeader("Authorization", String.format("Bearer %s", access_token));
        }
        aSyncClient.get(url, params, asyncHttpResponseHandler);
    }

    /**
     * method fo asynchronuous post request
     * @param url
     * @param access_token
     * @param params
     * @param asyncHttpResponseHandler
     */
    public static void startAsyncPostRequest(String url, String access_token, RequestParams params, AsyncHttpResponseHandler asyncHttpResponseHandler){
        if (access_token != null) {
            aSyncClient.addHeader("Authorization", String.format("Bearer %s", access_token));
        }
        aSyncClient.post(url, params, asyncHttpResponseHandler);
    }

    /**
     * method for syncronuous get request
     * @param url
     * @param access_token
     * @param params
     * @param asyncHttpResponseHandler
     */
    public static void startSyncGetRequest(String url, String access_token, RequestParams params, AsyncHttpResponseHandler asyncHttpResponseHandler){
        if (access_token != null) {
            syncClient.addHeader("Authorization", String.format("Bearer %s", access_token));
        }
        // The sync client runs the request on the calling thread, which stays blocked until the
        // handler has run.
        syncClient.get(url, params, asyncHttpResponseHandler);
    }

    /**
     * method for syncronuous post request
     * @param url
     * @param access_token
     * @param params
     * @param asyncHttpResponseHandler
     */
    public static void startSyncPostRequest(String url, String access_token, RequestParams params, AsyncHttpResponseHandler asyncHttpResponseHandler){
        if (access_token != null) {
            syncClient.addHeader("Authorization", String.format("Bearer %s", access_token));
        }
        syncClient.post(url, params, asyncHttpResponseHandler);
    }

}
