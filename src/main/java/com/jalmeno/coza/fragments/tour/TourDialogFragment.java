/*
 * The dialog's whole content is a ViewPager inflated from dialog_tour. A TourFragmentPagerAdapter
 * backed by the child fragment manager supplies the pages, so the page fragments belong to this
 * dialog rather than to the activity.
 */
package com.jalmeno.coza.fragments.tour;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalmeno.coza.R;

/**
 * Dialog that pages through the three tour pages.
 */
public class TourDialogFragment extends DialogFragment {

    public static TourDialogFragment newInstance() {
        return new TourDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) inflater.inflate(R.layout.dialog_tour, container, false);
        // The child fragment manager ties the page fragments to the dialog's lifecycle.
        viewPager.setAdapter(new TourFragmentPagerAdapter(getChildFragmentManager()));
        return viewPager;
    }
}
