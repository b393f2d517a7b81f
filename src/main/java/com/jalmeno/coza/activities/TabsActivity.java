/*
 * Hosts a ViewPager whose pages come from TabsFragmentPagerAdapter. It links a TabLayout to that
 * pager, so selecting a tab or swiping a page moves the other along with it.
 */
package com.jalmeno.coza.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.jalmeno.coza.R;
import com.jalmeno.coza.fragments.TabsFragmentPagerAdapter;

/**
 * Info screen: the FAQ, "Algemeen" and tips pages under their tabs.
 */
public class TabsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter gets the support fragment manager for its page fragments and this activity
        // as context.
        viewPager.setAdapter(new TabsFragmentPagerAdapter(getSupportFragmentManager(), this));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
