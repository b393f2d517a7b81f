package com.jalmeno.coza.sqlite;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.jalmeno.coza.interfaces.FileInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Saves the first bitmap passed to a timestamped file in the app's folder on external storage. The
 * listener gets the absolute path, and an empty string means the save failed.
 */
public class SaveImageAsyncTask extends AsyncTask<Bitmap, Integer, String> {

    private Context context;
    private FileInterface fileInterface;

    public SaveImageAsyncTask(Context context, FileInterface fileInterface){
        this.context = context;
        this.fileInterface = fileInterface;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        Log.d("PROGRESS", Arrays.toString(values));
    }

    @Override
    protected String doInBackground(Bitmap... bitmap) {

        // the bitmap to save; its file path is returned, or "" on failure
        Bitmap image = bitmap[0];


        File pictureFile = getOutputMediaFile();
        String imagePath = "";
        // A null file means the storage directory could not be created.
        if (pictureFile == null) {
            Log.d("FILE_SAVE",
                    "Error creating media file, check storage permissions: ");
            return imagePath;
        }

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // JPEG, as the file name says. A failed compression hands on no path.
            boolean saved = image.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            if (saved) {
                imagePath = pictureFile.getAbsolutePath();
            }
        } catch (FileNotFoundException e) {
            Log.d("FILE_SAVE", "File not found: " + e.getMessage());
            return imagePath;
        } catch (IOException e) {
            Log.d("FILE_SAVE", "Error accessing file: " + e.getMessage());
            return imagePath;
        }

        return imagePath;
    }

    @Override
    protected void onPostExecute(String s) {
        // An empty path means the save failed, and in that case the listener is not called.
        if (s.length() > 0) {
            fileInterface.onImageFileSaved(s);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.d("CANCELED", "canceled the asynctask");
    }

    private File getFileLocation(){

        // <external storage>/Android/data/<package name>/Files
        return new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + context.getPackageName()
                + "/Files");
    }

    private File getOutputMediaFile() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = getFileLocation();
        // Create the storage directory if it does not exist.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        // Milliseconds keep two images saved within one second apart.
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmssSSS", Locale.US).format(new Date());
        String mImageName = "MI_" + timeStamp + ".jpg";
        return new File(mediaStorageDir.getPath() + File.separator + mImageName);
    }
}
