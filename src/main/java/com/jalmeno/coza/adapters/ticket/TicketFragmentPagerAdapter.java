/*
 * Feeds a three-page pager with the three image fragments and routes an image file to the page at
 * a given index. getItem, instantiateItem and setBitmapAtIndex all map positions 0, 1 and 2 to the
 * three fragment fields in the same order. setBitmapAtIndex forwards to the fragment's setImage,
 * which only draws once that page's view has been laid out.
 */
package com.jalmeno.coza.adapters.ticket;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Builds one fragment per page in the constructor for getItem to hand the pager. instantiateItem
 * keeps the fragments that the FragmentManager restores instead, so setBitmapAtIndex reaches the
 * instances shown.
 */
public class TicketFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private Image1Fragment fragment0;
    private Image2Fragment fragment1;
    private Image3Fragment fragment2;

    public TicketFragmentPagerAdapter(final FragmentManager fm, final Context context) {
        super(fm);
        this.context = context;
        this.fragment0 = Image1Fragment.newInstance();
        this.fragment1 = Image2Fragment.newInstance();
        this.fragment2 = Image3Fragment.newInstance();
        Log.d("PAGER", "CREATED");
    }

    @Override
    public int getCount() {
        // Must match the three fragment fields; positions outside 0 to 2 have no page.
        return 3;
    }

    @Override
    public Fragment getItem(final int position) {
        // Any other position returns null.
        Fragment fragment = null;
        switch (position) {
            case 0: {
                fragment = this.fragment0;
                break;
            }
            case 1: {
                fragment = this.fragment1;
                break;
            }
            case 2: {
                fragment = this.fragment2;
                break;
            }
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The superclass reuses a fragment already attached for this position, if any, otherwise
        // calls getItem; the casts assume position order matches the fragment classes.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case 0: {
                this.fragment0 = (Image1Fragment) fragment;
                break;
            }
            case 1: {
                this.fragment1 = (Image2Fragment) fragment;
                break;
            }
            case 2: {
                this.fragment2 = (Image3Fragment) fragment;
                break;
            }
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // Every page title is empty.
        return "";
    }

    /**
     * Index values outside 0 to 2 are ignored without logging.
     */
    public void setBitmapAtIndex(final Uri imagePath, final int index) {
        if (index == 0) {
            Log.d("PAGER", "p_index: " + index);
            this.fragment0.setImage(imagePath);
        } else if (index == 1) {
            Log.d("PAGER", "p_index: " + index);
            this.fragment1.setImage(imagePath);
        } else if (index == 2) {
            Log.d("PAGER", "p_index: " + index);
            this.fragment2.setImage(imagePath);
        }
    }
}
