/*
 * Fills an ExpandableListView with questions and their answers read from string-array resources.
 * onCreateView inflates the layout, attaches a Tab3ListAdapter, adds a "Algemeen" section header,
 * then calls setQuestions. setQuestions builds a list of question titles and a map from each title
 * to its answers, pairing the question at index i with answer array i+1 for the first six
 * questions, and passes both to the adapter in one call.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Tab1Fragment extends Fragment {

    /**
     * Bound in onCreateView; the adapter is attached to it before any data is added.
     */
    ExpandableListView expandableListView;
    /**
     * Question titles in resource order, rebuilt on each setQuestions call.
     */
    List<String> groupList;
    /**
     * Keyed by question title, so two identical titles would share one entry, with the later
     * answers replacing the earlier ones.
     */
    HashMap<String, List<String>> childMap;

    public static Tab1Fragment newInstance() {
        return new Tab1Fragment();
    }
    Tab3ListAdapter tab3ListAdapter;

    public Tab1Fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab1, container, false);

        expandableListView = (ExpandableListView)view.findViewById(R.id.expandableListView);
        // The header is added before setQuestions runs, so it comes ahead of the questions in the
        // adapter.
        tab3ListAdapter = new Tab3ListAdapter(getActivity());
        expandableListView.setAdapter(tab3ListAdapter);

        tab3ListAdapter.addSectionHeaderItem("Algemeen");
        setQuestions();
        return view;
    }

    /**
     * Fills the list with the questions and, per question, its answers
     */
    private void setQuestions(){
        groupList = new ArrayList<>();
        childMap = new HashMap<>();
        Resources res = getActivity().getResources();
        res.getIdentifier("", "string-array", getActivity().getPackageName());
        // Six answer arrays are loaded, matching the six cases in the switch below.
        String[] tips_titles = res.getStringArray(R.array.questions);
        String[] ans1 = res.getStringArray(R.array.answers1);
        String[] ans2 = res.getStringArray(R.array.answers2);
        String[] ans3 = res.getStringArray(R.array.answers3);
        String[] ans4 = res.getStringArray(R.array.answers4);
        String[] ans5 = res.getStringArray(R.array.answers5);
        String[] ans6 = res.getStringArray(R.array.answers6);
        // One group per question. A question past the sixth still gets a group but no childMap
        // entry, because the switch has no case for it.
        for(int i =0; i < tips_titles.length; i++){
            groupList.add(tips_titles[i]);
            List<String> items = new ArrayList<>();
            // Index i selects answer array i+1; for example, i = 2 copies answers3 under the third
            // question's title.
            switch (i){
                case 0:
                    Collections.addAll(items, ans1);
                    childMap.put(tips_titles[i],items);
                    break;
                case 1:
                    Collections.addAll(items, ans2);
                    childMap.put(tips_titles[i],items);
                    break;
                case 2:
                    Collections.addAll(items, ans3);
                    childMap.put(tips_titles[i],items);
                    break;
                case 3:
                    Collections.addAll(items, ans4);
                    childMap.put(tips_titles[i],items);
                    break;
                case 4:
                    Collections.addAll(items, ans5);
                    childMap.put(tips_titles[i],items);
                    break;
                case 5:
                    Collections.addAll(items, ans6);
                    childMap.put(tips_titles[i],items);
                    break;
            }
        }
        // The completed list and map reach the adapter in a single call after the loop.
        tab3ListAdapter.addItem(groupList, childMap);
    }
}
