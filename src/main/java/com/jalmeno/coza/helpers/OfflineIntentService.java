/*
 * Uploads one stored complaint, chosen by the "complaint_number" extra, to a web endpoint, and
 * marks it uploaded when the server replies SUCCESS. onHandleIntent runs on the IntentService
 * worker thread. It reads the row through DatabaseHelper, builds a multipart request from the
 * row's fields and image files, and posts it with a SyncHttpClient that blocks until the response
 * arrives. Start, progress and finish are reported as SYNC_START, SYNC_PROGRESS and SYNC_FINISH
 * broadcasts.
 */
package com.jalmeno.coza.helpers;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.jalmeno.coza.models.FormDatabaseModel;
import com.jalmeno.coza.sqlite.DatabaseHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineIntentService extends IntentService {
    /**
     * Set at the start of each intent; the response handler callbacks use the same reference to
     * update the row.
     */
    private DatabaseHelper databaseHelper;

    public OfflineIntentService() {
        // The name given to the superclass names the worker thread.
        super("offline_intent_service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // init vars
        databaseHelper = DatabaseHelper.getInstance(this);

        // An intent without the extra is dropped with no broadcast, so listeners never get
        // SYNC_START or SYNC_FINISH for it.
        if(intent != null && intent.hasExtra("complaint_number")) {
            List<FormDatabaseModel> models;
            models = databaseHelper.getAllData(intent.getStringExtra("complaint_number"));
            FormDatabaseModel model;
            Log.d("OFFLINE_SERVICE", "model_length: " +models.size());
            // A request is sent only when exactly one row matches; with zero or several rows
            // nothing is sent and nothing is broadcast.
            if(models.size() == 1) {
                model = models.get(0);

                RequestParams params = new RequestParams();

                // send necessary data
                String report_type = model.getReport_type();
                params.put("token", "YOUR_API_TOKEN");
                params.put("complaint_number", model.getReport_nr());
                params.put("email", model.getCons_email());
                params.put("tel_num", model.getCons_phone());
                params.put("complaint_type", model.getType_report());
                params.put("c_description", model.getDescription());
                params.put("w_name", model.getOnd_name());
                params.put("w_address", model.getOnd_adres());
                params.put("w_state", model.getOnd_distrikt());

                // attach each image whose path is set
                if(!model.getImage_1().isEmpty()) {
                    // The stored value is a file path on disk, such as the ones
                    // ResizeIntentService writes, not image data.
                    String string_path = model.getImage_1();
                    File my_file = new File(string_path);
                    try {
                        // If the file is gone, the exception is logged and only this image is left
                        // out; the request still goes ahead with the rest.
                        params.put("image1", my_file, "application/octet-stream", "image1");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.d("CATCH", "message: " + e.getMessage());
                    }
                }

                if(!model.getImage_2().isEmpty()) {
                    String string_path = model.getImage_2();
                    File my_file = new File(string_path);
                    try {
                        params.put("image2", my_file, "application/octet-stream", "image2");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.d("CATCH", "message: " + e.getMessage());
                    }
                }

                if(!model.getImage_3().isEmpty()) {
                    String string_path = model.getImage_3();
                    File my_file = new File(string_path);
                    try {
                        params.put("image3", my_file, "application/octet-stream", "image3");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.d("CATCH", "message: " + e.getMessage());
                    }
                }

                // Makes the multipart body repeatable, so the client can send it again if it
                // retries the request.
                params.setHttpEntityIsRepeatable(true);
                // Keeps the body a multipart form with file parts instead of a JSON stream.
                params.setUseJsonStreamer(false);

                AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {


                    @Override
                    public void onStart() {
                        sendBroadcast(new Intent("SYNC_START"));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // Decodes the body with the platform's default charset before parsing it
                        // as JSON.
                        String responseData = new String(response);
                        Log.d("OnSuccess", responseData);

                        try {
                            JSONObject jObject = new JSONObject(responseData);

                            // getString throws when "response" or "complaint_number" is missing,
                            // and the catch below handles that. The flag is set for the number
                            // echoed by the server, not for model's own number.
                            if(jObject.getString("response").equals("SUCCESS")) {
                                databaseHelper.setUploaded(jObject.getString("complaint_number"), 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // SYNC_FINISH is sent even when the body is not valid JSON, and from
                        // onFailure too.
                        sendBroadcast(new Intent("SYNC_FINISH"));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                        // The row's uploaded flag is left unchanged, so it stays pending and a
                        // later intent for it sends it again.
                        sendBroadcast(new Intent("SYNC_FINISH"));
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        Log.d("OnProgress", "total: " + totalSize + " progress: " + bytesWritten);

                        // Both counts are narrowed to int for the intent extras; a body over
                        // 2147483647 bytes would not fit.
                        int max = (int) totalSize;
                        int progress = (int) bytesWritten;

                        Intent in = new Intent("SYNC_PROGRESS");
                        in.putExtra("max", max);
                        in.putExtra("progress", progress);
                        // The number lets a receiver tell which complaint the progress belongs to.
                        in.putExtra("complaint_number", model.getReport_nr());
                        sendBroadcast(in);
                    }
                };

                // For example, a report type of "abc" posts to Constants.URL_TICKET followed
                // directly by "abc", with no separator added.
                String url = Constants.URL_TICKET + report_type;
                Log.d("OFFLINE_SERVICE", "url: " + url);
                SyncHttpClient client = new SyncHttpClient();
                // 100000 ms is 100 seconds, set for connecting, for waiting on the response, and
                // as the overall timeout.
                client.setConnectTimeout(100000);
                client.setResponseTimeout(100000);
                client.setTimeout(100000);
                // SyncHttpClient runs the handler callbacks on this worker thread before post
                // returns, so onHandleIntent does not finish, and the service does not stop, until
                // the upload ends.
                client.post(url, params, responseHandler);
            }
        }
    }
}
