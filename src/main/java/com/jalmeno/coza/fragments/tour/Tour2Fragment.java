/*
 * Second tour page: the same view as Tour1Fragment with the tour_2 text.
 */
package com.jalmeno.coza.fragments.tour;

import com.jalmeno.coza.R;

/**
 * Tour page 2.
 */
public class Tour2Fragment extends Tour1Fragment {

    public static Tour2Fragment newInstance() {
        return new Tour2Fragment();
    }

    @Override
    protected int getTextResource() {
        return R.string.tour_2;
    }
}
