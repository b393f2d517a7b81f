/*
 * Shows four sections of tips in an expandable list, built like the FAQ tab but with headers only
 * and no icons. onCreateView wires a fresh Tab3ListAdapter to the ExpandableListView, then
 * alternates header and data calls. Each set* method reads a title array and a content array from
 * resources and makes each title a group whose only child is the content at the same index. It
 * then passes the result to the adapter. All four sections go through the shared groupList and
 * childMap fields, so each set* method allocates new instances first and every section gets its
 * own list and map objects.
 */
package com.jalmeno.coza.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.jalmeno.coza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Tab3Fragment extends Fragment {
    Tab3ListAdapter tab3ListAdapter;
    ExpandableListView expandableListView;
    List<String> groupList;
    HashMap<String, List<String>> childMap;

    public Tab3Fragment() {
        // Required empty public constructor
    }

    public static Tab3Fragment newInstance() {
        return new Tab3Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab3, container, false);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        // getActivity() supplies the adapter's context; the fragment is already attached when
        // onCreateView runs, so the activity is available here. The adapter is attached to the
        // view before any sections are added.
        tab3ListAdapter = new Tab3ListAdapter(getActivity());
        expandableListView.setAdapter(tab3ListAdapter);

        // Header strings are fixed Dutch literals rather than resources. Each one precedes the
        // set* call that fills its section, giving the order water, budget, phone, online
        // shopping.
        tab3ListAdapter.addSectionHeaderItem("Tips om water te besparen");
        setWaterTips();
        tab3ListAdapter.addSectionHeaderItem("Tips voor het budgetteren");
        setBugetTips();
        tab3ListAdapter.addSectionHeaderItem("Tips voor het gebruik van een mobiele telefoon");
        setPhoneTips();
        tab3ListAdapter.addSectionHeaderItem("Tips bij online Shoppen");
        setShopTips();

        return view;
    }

    private void setWaterTips() {
        groupList = new ArrayList<>();
        childMap = new HashMap<>();
        Resources resources = getActivity().getResources();
        String[] water_tips_titles = resources.getStringArray(R.array.water_tips_titles);
        String[] water_tips_content = resources.getStringArray(R.array.water_tips_content);
        // Only the titles array sets the loop length, so water_tips_content needs at least as many
        // entries; otherwise indexing it throws ArrayIndexOutOfBoundsException.
        for (int i = 0, water_tips_titlesLength = water_tips_titles.length; i < water_tips_titlesLength; i++) {
            groupList.add(water_tips_titles[i]);
            List<String> items = new ArrayList<>();
            items.add(water_tips_content[i]);
            // The map is keyed by title text, so two identical titles share one entry holding the
            // later content, while groupList still lists the title twice.
            childMap.put(water_tips_titles[i], items);
        }
        tab3ListAdapter.addItem(groupList, childMap);
    }
    /**
     * Follows the same pattern as setWaterTips but reads the buget_tips arrays; the next two
     * methods differ only in the array resources they read.
     */
    private void setBugetTips() {
        groupList = new ArrayList<>();
        childMap = new HashMap<>();
        Resources resources = getActivity().getResources();
        String[] tips_titles = resources.getStringArray(R.array.buget_tips_titles);
        String[] tips_content = resources.getStringArray(R.array.buget_tips_content);
        for (int i = 0, tips_titlesLength = tips_titles.length; i < tips_titlesLength; i++) {
            groupList.add(tips_titles[i]);
            List<String> items = new ArrayList<>();
            items.add(tips_content[i]);
            childMap.put(tips_titles[i], items);
        }
        tab3ListAdapter.addItem(groupList, childMap);
    }
    private void setPhoneTips() {
        groupList = new ArrayList<>();
        childMap = new HashMap<>();
        Resources resources = getActivity().getResources();
        String[] tips_titles = resources.getStringArray(R.array.phone_tips_titles);
        String[] tips_content = resources.getStringArray(R.array.phone_tips_content);
        for (int i = 0, tips_titlesLength = tips_titles.length; i < tips_titlesLength; i++) {
            groupList.add(tips_titles[i]);
            List<String> items = new ArrayList<>();
            items.add(tips_content[i]);
            childMap.put(tips_titles[i], items);
        }
        tab3ListAdapter.addItem(groupList, childMap);
    }
    private void setShopTips() {
        groupList = new ArrayList<>();
        childMap = new HashMap<>();
        Resources resources = getActivity().getResources();
        String[] tips_titles = resources.getStringArray(R.array.shop_tips_titles);
        String[] tips_content = resources.getStringArray(R.array.shop_tips_content);
        for (int i = 0, tips_titlesLength = tips_titles.length; i < tips_titlesLength; i++) {
            groupList.add(tips_titles[i]);
            List<String> items = new ArrayList<>();
            items.add(tips_content[i]);
            childMap.put(tips_titles[i], items);
        }
        tab3ListAdapter.addItem(groupList, childMap);
    }

}
