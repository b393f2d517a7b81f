/*
 * Uploads one complaint form per queued intent as a multipart POST and mirrors the upload's
 * progress in a single status notification. onHandleIntent copies text extras and up to three
 * image file paths into RequestParams, then posts them with a SyncHttpClient, so the request runs
 * and its handler callbacks fire on the service's worker thread before the next intent is taken.
 * The handler's onStart builds the notification and broadcasts SYNC_START. onProgress redraws the
 * bar and marks it complete once all bytes are written, and onFailure turns it into a failure
 * notice. The notification manager and builder are shared fields that onStart must set before any
 * other callback uses them.
 */
package com.jalmeno.coza.helpers;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jalmeno.coza.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

public class SyncIntentService extends IntentService
{
    public static final String ACTION = "com.jalmeno.projectservice.MyIntentService";
    /**
     * Not final, so getActionUpload and getActionBroadcast build their actions from whatever value
     * it holds at call time; for example, "com.jalmeno" gives "com.jalmeno.coza.action.upload".
     */
    public static String NAMESPACE = "com.jalmeno";
    /**
     * Every notify call in this class uses this ID, so each update replaces the same notification
     * instead of adding another.
     */
    private static final Integer notificationID = 109;
    private static final String ACTION_UPLOAD_SUFFIX = ".coza.action.upload";
    private static final String BROADCAST_ACTION_SUFFIX = ".coza.broadcast.status";
    protected static final String PARAM_TASK_CLASS = "taskClass";
    protected static final String PARAM_TASK_PARAMETERS = "taskParameters";
    protected static final String PARAM_BROADCAST_DATA = "broadcastData";
    public static final int MIN_DIMEN = 1080;
    public  static final String LOG_TAG = SyncIntentService.class.getSimpleName();

    protected static String getActionUpload()
    {
        return NAMESPACE + ACTION_UPLOAD_SUFFIX;
    }
    protected static String getActionBroadcast()
    {
        return NAMESPACE + BROADCAST_ACTION_SUFFIX;
    }

    private AsyncHttpClient syncHttpClient = new SyncHttpClient();
    /**
     * Both notification fields are set only in setupNotification, which runs from the handler's
     * onStart; the other notification helpers dereference them and so rely on onStart having run
     * first.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder uploadBuilder;

    public SyncIntentService()
    {
        // The name labels the worker thread that IntentService creates.
        super("sync_intent_service");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(final Intent intent)
    {
        final RequestParams params = new RequestParams();

        // A null intent posts nothing and shows no notification.
        if (intent != null)
        {
            // Text extras go out under the same keys they arrived with.
            params.put("token", intent.getStringExtra("token"));
            params.put("complaint_number", intent.getStringExtra("complaint_number"));
            params.put("email", intent.getStringExtra("email"));
            params.put("tel_num", intent.getStringExtra("tel_num"));
            params.put("complaint_type", intent.getStringExtra("complaint_type"));
            params.put("c_description", intent.getStringExtra("c_description"));
            params.put("w_name", intent.getStringExtra("w_name"));
            params.put("w_address", intent.getStringExtra("w_address"));
            params.put("w_state", intent.getStringExtra("w_state"));

            // Extras image0 to image2 are sent as parts image1 to image3, each with a generic
            // binary content type; if a file cannot be found, only that part is dropped and the
            // upload goes ahead with the rest.
            if (intent.hasExtra("image0"))
            {
                String string_path = intent.getStringExtra("image0");
                File my_file = new File(string_path);
                try
                {
                    params.put("image1", my_file, "application/octet-stream", "image1");
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
            if (intent.hasExtra("image1"))
            {
                String string_path = intent.getStringExtra("image1");
                File my_file = new File(string_path);
                try
                {
                    params.put("image2", my_file, "application/octet-stream", "image2");
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
            if (intent.hasExtra("image2"))
            {
                String string_path = intent.getStringExtra("image2");
                File my_file = new File(string_path);
                try
                {
                    params.put("image3", my_file, "application/octet-stream", "image3");
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
            // A repeatable entity can be written again if the client retries the request, and
            // turning the JSON streamer off keeps the body a multipart form, which the file parts
            // need.
            params.setHttpEntityIsRepeatable(true);
            params.setUseJsonStreamer(false);

            AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler()
            {
                @Override
                public void onStart()
                {
                    // This runs first among the callbacks, so it is where the shared notification
                    // fields get their values; the notification title is the complaint number.
                    setupNotification(intent.getStringExtra("complaint_number"));
                    uploadNotify();
                    sendBroadcast(new Intent("SYNC_START"));
                    // called before request is started
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    // The body is decoded with the platform default charset and only logged;
                    // success changes no notification, so it keeps whatever onProgress last drew.
                    String decodedData = new String(responseBody);
                    Log.d("OnSuccess",decodedData);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                    // called when response HTTP status is "4XX" (eg. 401, 403, 404), or the request
                    // failed; this replaces any "Upload complete" that the progress showed.
                    uploadBuilder.setContentText("Upload failed");
                    // updateNotification(0, 0) then clears the progress bar so only the failure
                    // text and warning icon remain.
                    uploadBuilder.setSmallIcon(R.drawable.ic_action_warning);
                    updateNotification(0, 0);
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize)
                {
                    Log.d("OnProgress","total: "+totalSize+ " progress: "+bytesWritten);
                    // Example: totalSize 2048 and bytesWritten 2048 draw a full bar, match each
                    // other, and switch the notification to complete before any server response
                    // arrives.
                    int max = (int)totalSize;
                    int progress = (int)bytesWritten;
                    updateNotification(max,progress);

                    if (progress == max)
                    {
                        finishNotification();
                    }
                }
            };

            // SyncHttpClient blocks this worker thread until the response is handled, so
            // onHandleIntent does not return, and the next intent is not started, while an upload
            // is running.
            SyncHttpClient client = new SyncHttpClient();
            // Timeouts are in milliseconds, so each is 100 seconds.
            client.setConnectTimeout(100000);
            client.setResponseTimeout(100000);
            client.setTimeout(100000);
            // The target URL comes from the intent's url extra.
            client.post(intent.getStringExtra("url"), params, responseHandler);

        }
    }
    private void setupNotification(String title)
    {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        uploadBuilder = new NotificationCompat.Builder(this);
        uploadBuilder.setSmallIcon(R.drawable.ic_file_upload);
        uploadBuilder.setContentText("Upload in progress");
        uploadBuilder.setContentTitle(title);
    }

    private void uploadNotify()
    {

        // Starts a determinate bar at 0 of 100; onProgress later replaces that scale with the real
        // byte count.
        uploadBuilder.setProgress(100, 0, false);
        notificationManager.notify(
                notificationID,
                uploadBuilder.build()
        );
    }

    private void updateNotification(int max , int progress)
    {
        // A max of 0 removes the bar from the notification, which onFailure relies on.
        uploadBuilder.setProgress(max, progress, false);
        notificationManager.notify(
                notificationID,
                uploadBuilder.build()
        );
    }

    private  void finishNotification()
    {
        // Clearing the progress with (0, 0) hides the bar, so the notification shows only the text
        // and the done icon.
        uploadBuilder.setContentText("Upload complete");
        uploadBuilder.setProgress(0, 0, false);
        uploadBuilder.setSmallIcon(R.drawable.ic_done);

        notificationManager.notify(
                notificationID,
                uploadBuilder.build()
        );
    }

}
