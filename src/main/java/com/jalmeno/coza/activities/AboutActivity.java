/*
 * Shows the static about page: the activity does nothing beyond inflating its layout.
 */
package com.jalmeno.coza.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalmeno.coza.R;

/**
 * About screen.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
