/*
 * Keeps the fields of one form in progress in a private SharedPreferences file, one key per field,
 * so the values outlast a single screen. Each setter opens a fresh editor, writes one value and
 * applies it, and each getter reads straight from the preferences. clearSession wipes every key at
 * once. A text getter returns its own key name when that field was never set. The exceptions are
 * the three scaled image getters, which return an empty string, and the complaint flag, which
 * defaults to false.
 */
package com.jalmeno.coza.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class FormSessionManager {

    /**
     * Used only by the constructor to open the preferences file.
     */
    Context mContext;
    /**
     * Opened once in the constructor, and every getter and setter goes through it, so the context
     * passed in must not be null.
     */
    SharedPreferences pref;
    /**
     * Replaced by a new editor on every write, so it only holds the editor of the latest setter
     * call; nothing reads it afterwards.
     */
    SharedPreferences.Editor editor;
    /**
     * Only this app can read the file.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Every instance built with this name reads and writes the same store, so a value set through
     * one manager is visible through any other.
     */
    public final String SHARED_PREF_NAME = "FORM_SESSION_MANAGER";

    /**
     * Each key constant is both the stored key and, for most getters, the fallback value returned
     * when nothing is stored.
     */
    public final String IS_FORM_COMPLAINT = "IS_FORM_COMPLAINT";
    public final String FORM_TYPE = "FORM_TYPE";
    public final String FORM_NR = "FORM_NR";
    public final String DATE_TIME = "DATE_TIME";
    public final String CONSUMENT_VOORNAAM = "CONSUMENT_VOORNAAM";
    public final String CONSUMENT_NAAM = "CONSUMENT_NAAM";
    public final String CONSUMENT_ADRES = "CONSUMENT_ADRES";
    public final String CONSUMENT_EMAIL = "CONSUMENT_EMAIL";
    public final String CONSUMENT_PHONE = "CONSUMENT_PHONE";
    public final String CONSUMENT_DISTRIKT = "CONSUMENT_DISTRIKT";
    public final String ONDERNEMER_NAAM = "ONDERNEMER_NAAM";
    public final String ONDERNEMER_ADRES = "ONDERNEMER_ADRES";
    public final String ONDERNEMER_EMAIL = "ONDERNEMER_EMAIL";
    public final String ONDERNEMER_PHONE = "ONDERNEMER_PHONE";
    public final String ONDERNEMER_DISTRIKT = "ONDERNEMER_DISTRIKT";
    public final String REPORT = "REPORT";
    public final String DESCRIPTION = "DESCRIPTION";

    /**
     * Keys for the full images; the _SCALED keys below are separate entries with their own
     * setters.
     */
    public final String IMAGE_1_BASE64 = "IMAGE_1_BASE64";
    public final String IMAGE_2_BASE64 = "IMAGE_2_BASE64";
    public final String IMAGE_3_BASE64 = "IMAGE_3_BASE64";

    public final String IMAGE_1_BASE64_SCALED = "IMAGE_1_BASE64_SCALED";
    public final String IMAGE_2_BASE64_SCALED = "IMAGE_2_BASE64_SCALED";
    public final String IMAGE_3_BASE64_SCALED = "IMAGE_3_BASE64_SCALED";

    public FormSessionManager(Context context) {

        this.mContext = context;
        pref = mContext.getSharedPreferences(SHARED_PREF_NAME, PRIVATE_MODE);
    }

    /**
     * apply() writes to disk in the background, but the in-memory copy is cleared at once, so
     * getters called right after already see their defaults.
     */
    public void clearSession() {

        editor = pref.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * As with every String setter here, passing null removes the key, so the getter goes back to
     * returning its fallback.
     */
    public void setFORM_TYPE(String form_type) {

        editor = pref.edit();
        editor.putString(FORM_TYPE, form_type);
        editor.apply();
    }

    public void setIS_FORM_COMPLAINT(boolean is_form_complaint) {

        editor = pref.edit();
        editor.putBoolean(IS_FORM_COMPLAINT, is_form_complaint);
        editor.apply();
    }

    /**
     * Returns false both when the flag was stored as false and when it was never stored.
     */
    public boolean getIS_FORM_COMPLAINT() {

        return pref.getBoolean(IS_FORM_COMPLAINT, false);
    }

    /**
     * When unset this returns the text "FORM_TYPE", so callers detect an empty field by comparing
     * with the key rather than with "" or null.
     */
    public String getFORM_TYPE() {

        return pref.getString(FORM_TYPE, FORM_TYPE);
    }

    public String getIMAGE_3_BASE64() {

        return pref.getString(IMAGE_3_BASE64, IMAGE_3_BASE64);
    }

    public void setIMAGE_3_BASE64(String image_3_base64) {

        editor = pref.edit();
        editor.putString(IMAGE_3_BASE64, image_3_base64);
        editor.apply();
    }

    public String getIMAGE_2_BASE64() {

        return pref.getString(IMAGE_2_BASE64, IMAGE_2_BASE64);
    }

    public void setIMAGE_2_BASE64(String image_2_base64) {

        editor = pref.edit();
        editor.putString(IMAGE_2_BASE64, image_2_base64);
        editor.apply();
    }

    public String getIMAGE_1_BASE64() {

        return pref.getString(IMAGE_1_BASE64, IMAGE_1_BASE64);
    }

    public void setIMAGE_1_BASE64(String image_1_base64) {

        editor = pref.edit();
        editor.putString(IMAGE_1_BASE64, image_1_base64);
        editor.apply();
    }

    public String getDESCRIPTION() {

        return pref.getString(DESCRIPTION, DESCRIPTION);
    }

    public void setDESCRIPTION(String description) {

        editor = pref.edit();
        editor.putString(DESCRIPTION, description);
        editor.apply();
    }

    public String getREPORT() {

        return pref.getString(REPORT, REPORT);
    }

    public void setREPORT(String report) {

        editor = pref.edit();
        editor.putString(REPORT, report);
        editor.apply();
    }

    public String getONDERNEMER_DISTRIKT() {

        return pref.getString(ONDERNEMER_DISTRIKT, ONDERNEMER_DISTRIKT);
    }

    public void setONDERNEMER_DISTRIKT(String ondernemer_distrikt) {

        editor = pref.edit();
        editor.putString(ONDERNEMER_DISTRIKT, ondernemer_distrikt);
        editor.apply();
    }

    public String getONDERNEMER_PHONE() {

        return pref.getString(ONDERNEMER_PHONE, ONDERNEMER_PHONE);
    }

    public void setONDERNEMER_PHONE(String ondernemer_phone) {

        editor = pref.edit();
        editor.putString(ONDERNEMER_PHONE, ondernemer_phone);
        editor.apply();
    }

    public String getONDERNEMER_EMAIL() {

        return pref.getString(ONDERNEMER_EMAIL, ONDERNEMER_EMAIL);
    }

    public void setONDERNEMER_EMAIL(String ondernemer_email) {

        editor = pref.edit();
        editor.putString(ONDERNEMER_EMAIL, ondernemer_email);
        editor.apply();
    }

    public String getONDERNEMER_ADRES() {

        return pref.getString(ONDERNEMER_ADRES, ONDERNEMER_ADRES);
    }

    public void setONDERNEMER_ADRES(String ondernemer_adres) {

        editor = pref.edit();
        editor.putString(ONDERNEMER_ADRES, ondernemer_adres);
        editor.apply();
    }

    public String getONDERNEMER_NAAM() {

        return pref.getString(ONDERNEMER_NAAM, ONDERNEMER_NAAM);
    }

    public void setONDERNEMER_NAAM(String ondernemer_naam) {

        editor = pref.edit();
        editor.putString(ONDERNEMER_NAAM, ondernemer_naam);
        editor.apply();
    }

    public String getCONSUMENT_DISTRIKT() {

        return pref.getString(CONSUMENT_DISTRIKT, CONSUMENT_DISTRIKT);
    }

    public void setCONSUMENT_DISTRIKT(String consument_distrikt) {

        editor = pref.edit();
        editor.putString(CONSUMENT_DISTRIKT, consument_distrikt);
        editor.apply();
    }

    public String getCONSUMENT_PHONE() {

        return pref.getString(CONSUMENT_PHONE, CONSUMENT_PHONE);
    }

    public void setCONSUMENT_PHONE(String consument_phone) {

        editor = pref.edit();
        editor.putString(CONSUMENT_PHONE, consument_phone);
        editor.apply();
    }

    public String getCONSUMENT_EMAIL() {

        return pref.getString(CONSUMENT_EMAIL, CONSUMENT_EMAIL);
    }

    public void setCONSUMENT_EMAIL(String consument_email) {

        editor = pref.edit();
        editor.putString(CONSUMENT_EMAIL, consument_email);
        editor.apply();
    }

    public String getCONSUMENT_ADRES() {

        return pref.getString(CONSUMENT_ADRES, CONSUMENT_ADRES);
    }

    public void setCONSUMENT_ADRES(String consument_adres) {

        editor = pref.edit();
        editor.putString(CONSUMENT_ADRES, consument_adres);
        editor.apply();
    }

    public String getCONSUMENT_NAAM() {

        return pref.getString(CONSUMENT_NAAM, CONSUMENT_NAAM);
    }

    public void setCONSUMENT_NAAM(String consument_naam) {

        editor = pref.edit();
        editor.putString(CONSUMENT_NAAM, consument_naam);
        editor.apply();
    }

    public String getCONSUMENT_VOORNAAM() {

        return pref.getString(CONSUMENT_VOORNAAM, CONSUMENT_VOORNAAM);
    }

    public void setCONSUMENT_VOORNAAM(String consument_voornaam) {

        editor = pref.edit();
        editor.putString(CONSUMENT_VOORNAAM, consument_voornaam);
        editor.apply();
    }

    public String getDATE_TIME() {

        return pref.getString(DATE_TIME, DATE_TIME);
    }

    public void setDATE_TIME(String date_time) {

        editor = pref.edit();
        editor.putString(DATE_TIME, date_time);
        editor.apply();
    }

    public String getFORM_NR() {

        return pref.getString(FORM_NR, FORM_NR);
    }

    public void setFORM_NR(String form_nr) {

        editor = pref.edit();
        editor.putString(FORM_NR, form_nr);
        editor.apply();
    }

    /**
     * Unlike the other text getters, the scaled images fall back to "", so an isEmpty() check
     * tells whether one was stored.
     */
    public String getIMAGE_1_BASE64_SCALED() {

        return pref.getString(IMAGE_1_BASE64_SCALED, "");
    }

    public String getIMAGE_2_BASE64_SCALED() {

        return pref.getString(IMAGE_2_BASE64_SCALED, "");
    }

    public String getIMAGE_3_BASE64_SCALED() {

        return pref.getString(IMAGE_3_BASE64_SCALED, "");
    }

    /**
     * Writes only the scaled key; the full-size IMAGE_1_BASE64 entry is untouched.
     */
    public void setIMAGE_1_BASE64_SCALED(String image_1_base64_scaled) {

        editor = pref.edit();
        editor.putString(IMAGE_1_BASE64_SCALED, image_1_base64_scaled);
        editor.apply();
    }

    public void setIMAGE_2_BASE64_SCALED(String image_2_base64_scaled) {

        editor = pref.edit();
        editor.putString(IMAGE_2_BASE64_SCALED, image_2_base64_scaled);
        editor.apply();
    }

    public void setIMAGE_3_BASE64_SCALED(String image_3_base64_scaled) {

        editor = pref.edit();
        editor.putString(IMAGE_3_BASE64_SCALED, image_3_base64_scaled);
        editor.apply();
    }
}
