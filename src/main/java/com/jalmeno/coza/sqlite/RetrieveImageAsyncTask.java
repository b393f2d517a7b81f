/*
 * Turns image files into Base64 text off the main thread and hands the result to a
 * RetrieveInterface callback. doInBackground decodes each given path, re-encodes it as JPEG and
 * wraps it in an object {"img": text, "data_type": "base64"}, one object per path in the given
 * order. A path that fails to decode still adds an object, so the array length equals the path
 * count. For example, execute("a.jpg", "missing.jpg") yields two objects, the second with an empty
 * img. onPostExecute then calls onImagesRetrieval on the main thread and skips it only when no
 * paths were passed.
 */
package com.jalmeno.coza.sqlite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.jalmeno.coza.interfaces.RetrieveInterface;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveImageAsyncTask extends AsyncTask<String, Integer, JSONArray> {

    private Context context;
    private RetrieveInterface anInterface;

    public RetrieveImageAsyncTask(Context context, RetrieveInterface anInterface) {
        this.context = context;
        this.anInterface = anInterface;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        Log.d("PROGRESS", Arrays.toString(values));
    }

    @Override
    protected JSONArray doInBackground(String... paths) {
        JSONArray images_array = new JSONArray();
        for(String path: paths){
            JSONObject object = new JSONObject();

            Bitmap bitmap = getBitmapFromPath(path);
            // A path that does not decode gives an empty image.
            String base64 = bitmap == null ? "" : encodeTobase64(bitmap);
            try {
                object.put("img", base64);
                object.put("data_type", "base64");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            images_array.put(object);
        }
        return images_array;

    }

    @Override
    protected void onPostExecute(JSONArray jsonArray) {
        if (jsonArray.length() > 0) {
            anInterface.onImagesRetrieval(jsonArray);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.d("CANCELED", "canceled the asynctask");
    }

    private Bitmap getBitmapFromPath(String path){
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return  BitmapFactory.decodeFile(path,bitmapOptions);

    }

    /**
     * Re-encodes at JPEG quality 100 whatever format the file had. Base64.DEFAULT breaks the
     * output into lines, so whatever reads img must accept those line breaks.
     */
    public String encodeTobase64(Bitmap image)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG,100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
}
