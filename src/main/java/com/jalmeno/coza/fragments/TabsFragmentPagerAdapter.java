/*
 * Supplies the main screen's three pages from fragments created once in the constructor. It
 * returns the same instance whenever a position is requested and takes tab titles from
 * Constants.TAB_TITLES by position.
 */
package com.jalmeno.coza.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalmeno.coza.helpers.Constants;

public class TabsFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private Tab2Fragment tab2Fragment;
    private Tab1Fragment tab1Fragment;
    private Tab3Fragment tab3Fragment;

    public TabsFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        tab1Fragment = Tab1Fragment.newInstance();
        tab2Fragment = Tab2Fragment.newInstance();
        tab3Fragment = Tab3Fragment.newInstance();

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
        // Position 0 shows Tab2Fragment and position 1 shows Tab1Fragment, so page order differs
        // from the class numbering; any position outside 0..2 yields null.
        switch (position) {
            case 0: return tab2Fragment;
            case 1: return tab1Fragment;
            case 2: return tab3Fragment;
        }
        return null;
    }

    /**
     * Return the title used for the tab.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // TAB_TITLES is indexed directly, so it needs at least getCount() entries, and its order
        // must match the page order in getItem.
        return Constants.TAB_TITLES[position];
    }
}
