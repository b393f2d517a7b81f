/*
 * Third tour page: the same view as Tour1Fragment with the tour_3 text.
 */
package com.jalmeno.coza.fragments.tour;

import com.jalmeno.coza.R;

/**
 * Tour page 3.
 */
public class Tour3Fragment extends Tour1Fragment {

    public static Tour3Fragment newInstance() {
        return new Tour3Fragment();
    }

    @Override
    protected int getTextResource() {
        return R.string.tour_3;
    }
}
