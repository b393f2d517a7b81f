/*
 * Inflates the shared fragment_tour layout, whose root is a TextView, and sets its text from
 * getTextResource. Subclasses change only that resource id to supply the other tour pages.
 */
package com.jalmeno.coza.fragments.tour;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmeno.coza.R;

/**
 * First tour page. Tour2Fragment and Tour3Fragment show their own text in the same layout.
 */
public class Tour1Fragment extends Fragment {

    public static Tour1Fragment newInstance() {
        return new Tour1Fragment();
    }

    /**
     * The one hook subclasses override; onCreateView calls it on every view creation.
     */
    protected int getTextResource() {
        return R.string.tour_1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires fragment_tour's root to be a TextView.
        TextView view = (TextView) inflater.inflate(R.layout.fragment_tour, container, false);
        view.setText(getTextResource());
        return view;
    }
}
