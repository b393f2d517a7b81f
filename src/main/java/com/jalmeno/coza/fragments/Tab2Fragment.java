/*
 * Builds a three-section expandable FAQ list. When the view is inflated, the fragment creates a
 * Tab3ListAdapter, attaches it to the ExpandableListView, and feeds it one header, one icon and
 * one batch of question/answer pairs per section. Each set* method reads two parallel string
 * arrays from resources. It turns every title into a group whose single child is the content
 * string at the same index, then hands the list and map to the adapter. The groupList and childMap
 * fields are replaced on every set* call, so after onCreateView they refer only to the Banking
 * section's data.
 */
package com.jalmeno.coza.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.jalmeno.coza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Tab2Fragment extends Fragment{
    Tab3ListAdapter tab3ListAdapter;
    ExpandableListView expandableListView;
    /**
     * Group titles of the section currently being built; each set* method reassigns it to a new
     * list rather than clearing it.
     */
    List<String> groupList;
    /**
     * Maps each group title to its child list; in the code here every child list holds exactly one
     * content string.
     */
    HashMap<String, List<String>> childMap;
    public Tab2Fragment() {
        // Required empty public constructor
    }

    public static Tab2Fragment newInstance() {
        return new Tab2Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab2, container, false);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        tab3ListAdapter = new Tab3ListAdapter(getActivity());
        expandableListView.setAdapter(tab3ListAdapter);

        // Each header and its icon are passed to the adapter before the matching set* call, so
        // sections arrive in the order Prepaid, EBS, Banking; all three headers use the same
        // drawable.
        tab3ListAdapter.addSectionHeaderItem("FAQ Prepaid");
        tab3ListAdapter.addSectionHeaderIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_android));
        setFaqPrepaid();
        tab3ListAdapter.addSectionHeaderItem("FAQ EBS");
        tab3ListAdapter.addSectionHeaderIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_android));
        setFaqEbs();
        tab3ListAdapter.addSectionHeaderItem("FAQ Banking");
        tab3ListAdapter.addSectionHeaderIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_action_android));
        setFaqBanking();
        return view;
    }

    private void setFaqBanking() {
        groupList = new ArrayList<>();
        childMap = new HashMap<>();
        Resources resources = getActivity().getResources();
        String[] tips_titles = resources.getStringArray(R.array.baning_faq_titles);
        String[] tips_content = resources.getStringArray(R.array.baning_faq_content);
        // The titles array alone sets the loop bound, and index i is reused on the content array.
        // The content array therefore needs at least as many entries as the titles, or this throws
        // ArrayIndexOutOfBoundsException, and extra content entries are ignored. With 3 titles and
        // 3 answers, i runs 0..2 and gives three groups of one child each.
        for (int i = 0, tips_titlesLength = tips_titles.length; i < tips_titlesLength; i++) {
            groupList.add(tips_titles[i]);
            List<String> items = new ArrayList<>();
            items.add(tips_content[i]);
            // A repeated title replaces the earlier map entry while groupList keeps both copies,
            // so both groups map to the later answer.
            childMap.put(tips_titles[i], items);
        }
        tab3ListAdapter.addItem(groupList, childMap);

    }


    private void setFaqEbs() {
        groupList = new ArrayList<>();
        childMap = new HashMap<>();
        Resources resources = getActivity().getResources();
        String[] tips_titles = resources.getStringArray(R.array.ebs_faq_titles);
        String[] tips_content = resources.getStringArray(R.array.ebs_faq_content);
        for (int i = 0, tips_titlesLength = tips_titles.length; i < tips_titlesLength; i++) {
            groupList.add(tips_titles[i]);
            List<String> items = new ArrayList<>();
            items.add(tips_content[i]);
            childMap.put(tips_titles[i], items);
        }
        tab3ListAdapter.addItem(groupList, childMap);

    }

    private void setFaqPrepaid() {
        groupList = new ArrayList<>();
        childMap = new HashMap<>();
        Resources resources = getActivity().getResources();
        String[] tips_titles = resources.getStringArray(R.array.prepaid_faq_titles);
        String[] tips_content = resources.getStringArray(R.array.prepaid_faq_content);
        for (int i = 0, tips_titlesLength = tips_titles.length; i < tips_titlesLength; i++) {
            groupList.add(tips_titles[i]);
            List<String> items = new ArrayList<>();
            items.add(tips_content[i]);
            childMap.put(tips_titles[i], items);
        }
        tab3ListAdapter.addItem(groupList, childMap);
    }
}
