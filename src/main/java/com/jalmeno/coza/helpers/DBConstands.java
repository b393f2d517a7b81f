/*
 * Holds the SQLite database name, schema version and column-name constants for the coza_data
 * table, plus the CREATE TABLE statement built from those names. Code that reads or writes the
 * table uses these constants for its column spellings.
 */
package com.jalmeno.coza.helpers;

import android.content.ContextWrapper;

public class DBConstands {
    public final static String KEY_DATABASE_NAME = "coza_db";
    public final static int KEY_DATABSE_VERSION = 2;

    public static final String TABLE_COZA_DATA = "coza_data";
    public static final String KEY_ID = "id";
    public static final String KEY_REPORT_NR = "report_nr";
    /**
     * KEY_TYPE_REPORT ("type_report") and KEY_REPORT_TYPE ("report_type") name two different
     * columns, and both appear in the CREATE statement, so using the wrong constant reads or
     * writes the other column.
     */
    public static final String KEY_TYPE_REPORT = "type_report";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_CONS_VNAME = "cons_vname";
    public static final String KEY_CONS_NAME = "cons_name";
    public static final String KEY_CONS_ADRES = "cons_adres";
    public static final String KEY_CONS_EMAIL = "cons_email";
    public static final String KEY_CONS_PHONE = "cons_phone";
    public static final String KEY_CONS_DISTRIKT = "cons_distrikt";
    public static final String KEY_REPORT_TYPE = "report_type";
    public static final String KEY_IMG_1 = "img_1";
    public static final String KEY_IMG_2 = "img_2";
    public static final String KEY_IMG_3 = "img_3";
    public static final String KEY_OND_NAME = "ond_name";
    public static final String KEY_OND_ADRES = "ond_adres";
    public static final String KEY_OND_EMAIL = "ond_email";
    public static final String KEY_OND_PHONE = "ond_phone";
    public static final String KEY_OND_DISTRIKT = "ond_distrikt";
    public static final String KEY_DATE_TIME = "created_at";
    public static final String KEY_UPLOADED = "uploaded";
    public static final String KEY_UPLOADING = "uploading";
    /**
     * Static and mutable, so any value assigned here is shared across the whole process.
     */
    public static ContextWrapper ctxwrapper;
    /**
     * Concatenates the column constants into one statement; the tabs and spaces inside the strings
     * are only whitespace to SQLite. The id column is written as a literal that matches KEY_ID, so
     * renaming KEY_ID alone would not change the table. Most text columns use DEFAULT ( 0 ), so an
     * insert that omits them stores 0 rather than NULL. The three image columns have no default
     * and store NULL when omitted. SQLite does not enforce the VARCHAR( 255 ) length, and uploaded
     * and uploading are integers defaulting to 0.
     */
    public static final String CREATE_COZA_DATA_TABLE =
            "CREATE TABLE " + TABLE_COZA_DATA + " ( " +
                    "id         \t    INTEGER        PRIMARY KEY AUTOINCREMENT, " +
                    KEY_REPORT_NR + "       VARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_REPORT_TYPE + "     VARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_CONS_VNAME + "      VARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_CONS_NAME + "   \tVARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_CONS_ADRES + " \t    VARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_CONS_EMAIL + " \t    VARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_CONS_PHONE + "    \tVARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_CONS_DISTRIKT + " \tVARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_TYPE_REPORT + " \tVARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_DESCRIPTION + "     VARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_IMG_1 + "    \t    VARCHAR( 255 ) , " +
                    KEY_IMG_2 + "   \t    VARCHAR( 255 ) , " +
                    KEY_IMG_3 + "     \t    VARCHAR( 255 ) , " +
                    KEY_OND_NAME + "    \tVARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_OND_ADRES + "    \tVARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_OND_EMAIL + "    \tVARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_OND_PHONE + "   \tVARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_OND_DISTRIKT + "    VARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_DATE_TIME + " \t    VARCHAR( 255 ) DEFAULT ( 0 ), " +
                    KEY_UPLOADED + " \t    INTEGER DEFAULT ( 0 ), " +
                    KEY_UPLOADING + " \t    INTEGER DEFAULT ( 0 ) );" +
                    " ";

    /**
     * Unlike the other members, this is a non-static, non-final instance field, so it can only be
     * reached through a DBConstands object. It holds a separate CONTACTS table statement, which
     * does nothing because of IF NOT EXISTS when that table already exists.
     */
    String name = "CREATE TABLE IF NOT EXISTS CONTACTS (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, ADDRESS TEXT, PHONE TEXT)";



}
