package com.jalmeno.coza.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jalmeno.coza.fragments.Form1Fragment;
import com.jalmeno.coza.fragments.Form2Fragment;
import com.jalmeno.coza.fragments.Form3Fragment;

/**
 * Three fixed pages, each backed by a fragment created once in the constructor.
 */
public class FormFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    private Form1Fragment form1Fragment;
    private Form2Fragment form2Fragment;
    private Form3Fragment form3Fragment;



    public FormFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // getItem hands these to the pager; instantiateItem swaps in the fragments that the
        // FragmentManager restores, so the helper methods below act on the fragments shown.
        form1Fragment = Form1Fragment.newInstance("", "");
        form2Fragment = Form2Fragment.newInstance("", "");
        form3Fragment = Form3Fragment.newInstance("", "");
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem. Any position past 2 gets a null fragment.
        return 3;
    }



    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = form1Fragment;
                break;
            case 1:
                fragment = form2Fragment;
                break;
            case 2:
                fragment = form3Fragment;
                break;
        }
        return fragment;
    }

    /**
     * After the activity is recreated the FragmentManager returns its saved fragments without
     * calling getItem; those are the ones shown, so they replace the fields.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case 0:
                form1Fragment = (Form1Fragment) fragment;
                break;
            case 1:
                form2Fragment = (Form2Fragment) fragment;
                break;
            case 2:
                form3Fragment = (Form3Fragment) fragment;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
           // Every page title is empty.
           default:
                return "";
        }
    }

    /**
     * Makes the fragment run its own completion check, which it reports to FormActivity.
     */
    public void checkForm1Completion() {form1Fragment.checkFormCompletion();  }

    public void checkForm2Completion() {form2Fragment.checkFormCompletion();  }

    public void checkForm3Completion() {form3Fragment.checkFormCompletion();  }

    public void load_form1_images() { form1Fragment.load_images();  }

    public void emptyForm1() {form1Fragment.resetFields();  }

    public void emptyForm2() {form2Fragment.resetFields();  }

    public void emptyForm3() {form3Fragment.resetFields();  }

}
