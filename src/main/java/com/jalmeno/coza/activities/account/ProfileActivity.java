/*
 * Reads the stored "username" from the default shared preferences and shows it through the
 * signed_in_as format string, for example "Ingelogd als ria".
 */
package com.jalmeno.coza.activities.account;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.jalmeno.coza.R;

/**
 * Shows the signed-in user, the "username" that AccountActivity stored.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // With no stored name the default is "", so the format gets an empty name.
        String username = PreferenceManager.getDefaultSharedPreferences(this).getString("username", "");
        ((TextView) findViewById(R.id.usernameTextView)).setText(getString(R.string.signed_in_as, username));
    }
}
