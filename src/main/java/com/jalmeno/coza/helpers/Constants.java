package com.jalmeno.coza.helpers;

import android.util.Patterns;

import com.jalmeno.coza.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide values: the drawer entries, the info tab titles, the ticket server and the form
 * number.
 */
public class Constants {

    /**
     * Base address of the ticket server; the form type ("ticket" or "product-ticket") is appended.
     * The system property coza.ticket_url overrides it.
     */
    public static final String URL_TICKET = System.getProperty("coza.ticket_url", "http://localhost:8080/");

    /**
     * Drawer entries in the order HomeActivity's switch handles them (positions 1 to 6).
     */
    public static final String[] TITLES = {"Offline lijst", "Klacht indienen", "Product melden",
            "Informatie", "Rondleiding", "Over Coza"};
    public static final int[] ICONS = {R.drawable.ic_nav_offline, R.drawable.ic_action_warning,
            R.drawable.ic_action_cancel, R.drawable.ic_action_android, R.drawable.ic_nav_tour,
            R.drawable.ic_nav_about};

    /**
     * Titles in TabsFragmentPagerAdapter's page order: FAQ, Algemeen, Tips.
     */
    public static final String[] TAB_TITLES = {"FAQ", "Algemeen", "Tips"};

    /**
     * Full display size in pixels, written by HomeActivity.
     */
    public static int display_width, display_height;

    private static long lastFormNumber;

    /**
     * A new number for each ticket: the current time in milliseconds, always above the last one.
     */
    public static synchronized String getFormNumber() {
        lastFormNumber = Math.max(lastFormNumber + 1, System.currentTimeMillis());
        return String.valueOf(lastFormNumber);
    }

    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
