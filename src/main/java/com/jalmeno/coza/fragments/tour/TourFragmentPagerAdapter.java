/*
 * Backs a three-page tour. The three tour fragments are created once in the constructor, and the
 * same instance is handed back for each position.
 */
package com.jalmeno.coza.fragments.tour;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TourFragmentPagerAdapter extends FragmentPagerAdapter {

    private Tour1Fragment tour1Fragment;
    private Tour3Fragment tour3Fragment;
    private Tour2Fragment tour2Fragment;

    public TourFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        tour1Fragment = Tour1Fragment.newInstance();
        tour2Fragment = Tour2Fragment.newInstance();
        tour3Fragment = Tour3Fragment.newInstance();
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position
     */
    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map to the tour fragments in numeric order, independent of the
        // order the fields are declared in; any other position returns null.
        switch (position) {
            case 0: return tour1Fragment;
            case 1: return tour2Fragment;
            case 2: return tour3Fragment;
        }
        return null;
    }
}
