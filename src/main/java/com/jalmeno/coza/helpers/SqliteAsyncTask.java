/*
 * Inserts one complaint row off the main thread and marks it not uploaded. The listener is then
 * called on the main thread only if both database calls returned true. Only the first model passed
 * to execute is used.
 */
package com.jalmeno.coza.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalmeno.coza.interfaces.SqliteInterface;
import com.jalmeno.coza.models.FormDatabaseModel;
import com.jalmeno.coza.sqlite.DatabaseHelper;

import java.util.Arrays;

public class SqliteAsyncTask extends AsyncTask<FormDatabaseModel, Integer, Boolean>{
    private Context context;
    private DatabaseHelper databaseHelper;
    private SqliteInterface sqliteInterface;

    public SqliteAsyncTask(Context context, SqliteInterface sqliteInterface) {
        this.context = context;
        this.sqliteInterface = sqliteInterface;
        databaseHelper = DatabaseHelper.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        Log.d("PROGRESS", Arrays.toString(values));
    }

    @Override
    protected Boolean doInBackground(FormDatabaseModel... params) {
        // Calling execute with no models throws here, because params is empty.
        FormDatabaseModel model = params[0];
        boolean hasInserted = databaseHelper.insertNewComplaint(model);
        // Runs even when the insert failed, since it is a separate statement; only the result is
        // combined below.
        boolean hasSetUploaded = databaseHelper.setUploaded(model.getReport_nr(), 0);
        return hasInserted && hasSetUploaded;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // A false result calls nothing, so the caller gets no signal that saving failed.
        if(aBoolean) {
            sqliteInterface.onSqliteInteraction();
        }
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        super.onCancelled(aBoolean);
    }
}
