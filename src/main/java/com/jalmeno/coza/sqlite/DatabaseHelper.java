/*
 * Stores form records in one SQLite table and reads them back through a single shared helper
 * obtained from getInstance. The database file and its schema are not created here.
 * SQLiteAssetHelper supplies them from the app's assets, so every column name and position used
 * below must match that packaged database. A row is written by insertNewComplaint and listed by
 * getListData while its uploaded value is 0. It drops out of that list once setUploaded stores
 * another status, and getAllData reads it in full by report number.
 */
package com.jalmeno.coza.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalmeno.coza.models.FormDatabaseModel;
import com.jalmeno.coza.models.ListFormModel;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "coza_db";
    private static final int DATABASE_VERSION = 3;
    public static final String TABLE_COZA_DATA = "coza_data";

    private static final String TAG = "database";

    /**
     * Created on first use and then shared, so every caller works with the same helper and the
     * same open database.
     */
    private static DatabaseHelper sInstance;

    /**
     * It is synchronized so that two threads arriving first at the same time cannot build two
     * helpers. Only the first call's context is used, and later contexts are ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private Context mContext;

    /**
     * Constructor should be private to prevent direct instantiation.
     * make call to static method "getInstance()" instead.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }


    /**
     * Deletes every row of table whose key column equals value. key goes into the SQL text and
     * must be a column name, while value is bound as an argument. On any exception the error is
     * only logged and setTransactionSuccessful is skipped, so endTransaction rolls the delete back
     * and the caller gets no sign of failure.
     */
    public void clearTableWithKeyAndValue(String table, String key, String value){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {
            db.delete(table, key + "=?", new String[] {value});
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete with message: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes status into uploaded for every row whose report_nr equals form_nr. It returns true
     * whenever update does not throw, even when no row matched, and returns false only on a
     * constraint violation; other exceptions reach the caller.
     */
    public boolean setUploaded(String form_nr, int status) {
        boolean flag = false;
        try {
            String strFilter = "report_nr= ?";
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues args = new ContentValues();
            args.put("uploaded", status);
            db.update(TABLE_COZA_DATA, args, strFilter, new String[] {form_nr});
            System.out.println("updated " + form_nr + " with uploaded: " + status);
            flag = true;
        } catch (SQLiteConstraintException e) {
            flag = false;
        }
        return flag;
    }

    /**
     * uploaded is not set here, so the new row takes the table's default for it and shows up in
     * getListData only if that default is 0.
     */
    public boolean insertNewComplaint(FormDatabaseModel cdata) {
        boolean flag = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("report_nr", cdata.getReport_nr());
            values.put("report_type", cdata.getReport_type());
            values.put("cons_vname", cdata.getCons_vname());
            values.put("cons_name", cdata.getCons_name());
            values.put("cons_adres", cdata.getCons_adres());
            values.put("cons_email", cdata.getCons_email());
            values.put("cons_phone", cdata.getCons_phone());
            values.put("cons_distrikt", cdata.getCons_distrikt());
            values.put("type_report", cdata.getType_report());
            values.put("description", cdata.getDescription());
            values.put("img_1", cdata.getImage_1());
            values.put("img_2", cdata.getImage_2());
            values.put("img_3", cdata.getImage_3());
            values.put("ond_name", cdata.getOnd_name());
            values.put("ond_adres", cdata.getOnd_adres());
            values.put("ond_email", cdata.getOnd_email());
            values.put("ond_phone", cdata.getOnd_phone());
            values.put("ond_distrikt", cdata.getOnd_distrikt());
            values.put("created_at", cdata.getDate_time());
            // insert row
            db.insertOrThrow(TABLE_COZA_DATA, null, values);
            System.out.println("new record inserted");
            flag = true;
        } catch (SQLiteConstraintException e) {
            flag = false;
            System.out.println("failure");
        }
        return flag;
    }

    /**
     * An unknown number gives an empty list, not null.
     */
    public ArrayList<FormDatabaseModel> getAllData(String number) {

        ArrayList<FormDatabaseModel> dataArray = new ArrayList<FormDatabaseModel>();
        String query = "Select * FROM " + TABLE_COZA_DATA+ " WHERE report_nr=?";
        Log.d("QUERY", query);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] {number});

        if (cursor.moveToFirst()) {
            do {
                FormDatabaseModel cdata = new FormDatabaseModel();
                // Columns are read by position from index 1, and index 0 is never read. Select *
                // returns columns in table order, so indexes 1 to 19 must follow the packaged
                // table, and adding or moving a column shifts every later index.
                cdata.setReport_nr(cursor.getString(1));
                cdata.setReport_type(cursor.getString(2));
                cdata.setCons_vname(cursor.getString(3));
                cdata.setCons_name(cursor.getString(4));
                cdata.setCons_adres(cursor.getString(5));
                cdata.setCons_email(cursor.getString(6));
                cdata.setCons_phone(cursor.getString(7));
                cdata.setCons_distrikt(cursor.getString(8));
                cdata.setType_report(cursor.getString(9));
                cdata.setDescription(cursor.getString(10));
                cdata.setImage_1(cursor.getString(11));
                cdata.setImage_2(cursor.getString(12));
                cdata.setImage_3(cursor.getString(13));
                cdata.setOnd_name(cursor.getString(14));
                cdata.setOnd_adres(cursor.getString(15));
                cdata.setOnd_email(cursor.getString(16));
                cdata.setOnd_phone(cursor.getString(17));
                cdata.setOnd_distrikt(cursor.getString(18));
                cdata.setDate_time(cursor.getString(19));

                dataArray.add(cdata);
            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("Complete");
        return dataArray;
    }

    public ArrayList<ListFormModel> getListData() {

        ArrayList<ListFormModel> dataArray = new ArrayList<ListFormModel>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Because the columns are named in this select, the indexes 0 to 3 below follow this
        // statement and not the table layout.
        Cursor cursor = db.rawQuery("select report_nr, type_report, created_at, uploaded from "+TABLE_COZA_DATA+" where uploaded=?", new String[] {"0"});

        if (cursor.moveToFirst()) {
            do {
                ListFormModel ldata = new ListFormModel();
                ldata.setForm_NR(cursor.getString(0));
                ldata.setReport(cursor.getString(1));
                ldata.setCreated_at(cursor.getString(2));
                ldata.setUploaded(cursor.getInt(3));
                dataArray.add(ldata);
            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("Complete Array");
        return dataArray;
    }


}
