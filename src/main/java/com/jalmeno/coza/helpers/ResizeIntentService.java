/*
 * Stores a new complaint for later upload. Up to three source images, named by the extras "image0"
 * to "image2", are decoded through Utils with a 1080 by 1080 target. Each is then saved as a JPEG
 * at quality 50 in the app's external pictures folder. The new paths and the form fields go into a
 * database row marked not uploaded (0). Intents are handled one at a time on the IntentService
 * worker thread, and a SYNC_START broadcast with a "SAVE" extra is sent when each one starts.
 */
package com.jalmeno.coza.helpers;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.jalmeno.coza.models.FormDatabaseModel;
import com.jalmeno.coza.sqlite.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ResizeIntentService extends IntentService {
    /**
     * Also names the subfolder under the pictures directory where saved photos go.
     */
    public static final String LOG_TAG = "ResizeIntentService";
    private DatabaseHelper databaseHelper;
    /**
     * Passed as both the required width and the required height when decoding.
     */
    public static final Integer REQUIRED_SIZE = 1080;

    public ResizeIntentService() {
        super("resize_intent_service");
        Log.d(LOG_TAG, "onConstruct");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "onCreate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        databaseHelper = DatabaseHelper.getInstance(this);

        if(intent != null) {
            Log.d(LOG_TAG, "onHandleIntent");

            Intent in = new Intent("SYNC_START");
            in.putExtra("SAVE", "name");
            sendBroadcast(in);

            // A path stays "" when its image is absent or fails to save, and the upload service
            // treats "" as "no attachment".
            String file_path_0 = "";
            String file_path_1 = "";
            String file_path_2 = "";

            if(intent.hasExtra("image0")) {
                // A random UUID gives every saved file a new name, so saving a complaint again
                // never overwrites earlier files.
                String image_uuid = UUID.randomUUID().toString();
                Bitmap bitmap = Utils.decodeSampledBitmapFromFile(intent.getStringExtra("image0"), REQUIRED_SIZE, REQUIRED_SIZE);
                File file = saveImageInternally(bitmap, image_uuid);
                if(file != null) {
                    file_path_0 = file.getPath();
                }
            }

            if(intent.hasExtra("image1")) {
                String image_uuid = UUID.randomUUID().toString();
                Bitmap bitmap = Utils.decodeSampledBitmapFromFile(intent.getStringExtra("image1"), REQUIRED_SIZE, REQUIRED_SIZE);
                File file = saveImageInternally(bitmap, image_uuid);
                if(file != null) {
                    file_path_1 = file.getPath();
                }
            }

            if(intent.hasExtra("image2")) {
                String image_uuid = UUID.randomUUID().toString();
                Bitmap bitmap = Utils.decodeSampledBitmapFromFile(intent.getStringExtra("image2"), REQUIRED_SIZE, REQUIRED_SIZE);
                File file = saveImageInternally(bitmap, image_uuid);
                if(file != null) {
                   file_path_2 = file.getPath();
                }
            }

            // The argument order is fixed by the model's constructor. Fields the intent does not
            // carry get "", and any missing extra is passed as null.
            FormDatabaseModel model = new FormDatabaseModel(
                    intent.getStringExtra("complaint_number"),
                    intent.getStringExtra("report_type"),
                    "",
                    "",
                    "",
                    intent.getStringExtra("email"),
                    intent.getStringExtra("tel_num"),
                    "",
                    intent.getStringExtra("complaint_type"),
                    intent.getStringExtra("c_description"),
                    intent.getStringExtra("w_name"),
                    intent.getStringExtra("w_address"),
                    "",
                    "",
                    intent.getStringExtra("w_state"),
                    intent.getStringExtra("date"),
                    file_path_0,
                    file_path_1,
                    file_path_2
            );

            // save the complaint with its image paths, marked as not uploaded (0)
            databaseHelper.insertNewComplaint(model);
            // Both results are ignored here, so a failed insert goes unreported.
            databaseHelper.setUploaded(model.getReport_nr(), 0);
        }
    }

    /**
     * Returns null when external storage is unavailable, the bitmap is null or the write fails,
     * so that no path of a missing or partial file gets stored.
     */
    private File saveImageInternally(Bitmap bitmap, String filename) {
        // Stays null on every failure path, which callers read as "no file saved".
        File file = null;
        // The caller passes a bare UUID, so ".jpg" is added here to form the file name.
        Uri file_uri = getPhotoFileUri(filename + ".jpg");

        if(file_uri != null && bitmap != null) {
            // The Uri is turned back into a plain path, because FileOutputStream needs a File.
            file = new File(file_uri.getPath());
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // compress returns false when it cannot encode; 50 is the JPEG quality on a 0 to
                // 100 scale.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream)) {
                    file = null;
                }
                // The stream is closed on both the success and the failure result of compress,
                // before returning.
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
        }

        return file;
    }

    // Returns the Uri for a photo stored on disk given the fileName
    public Uri getPhotoFileUri(String fileName) {
        // Stays null when external storage is not mounted, and saveImageInternally then saves
        // nothing.
        Uri file_uri = null;

        if (isExternalStorageAvailable()) {
            // Use `getExternalFilesDir` on Context to access package-specific directories.
            File mediaStorageDir = new File(getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES), LOG_TAG);

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()){
                // A failure here is only logged. The later write then throws, and
                // saveImageInternally returns no file.
                Log.d(LOG_TAG, "failed to create directory");
            }

            // Return the file target for the photo based on filename
            File file = new File(mediaStorageDir.getPath() + File.separator + fileName);
            // Only builds the Uri; the file itself is created later by the FileOutputStream.
            file_uri = Uri.fromFile(file);
        }

        return file_uri;
    }

    // Returns true if external storage for photos is available
    private boolean isExternalStorageAvailable() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as unavailable.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}
