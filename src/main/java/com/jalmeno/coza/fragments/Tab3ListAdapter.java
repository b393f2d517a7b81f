/*
 * Keeps three parallel structures: group titles, a child list per group, and a map from header
 * positions to icons. Rows are added in order: addSectionHeaderItem adds one header,
 * addSectionHeaderIcon gives the last-added row an icon, and addItem appends question groups.
 * getGroupType picks the header or question layout by checking the map, and getGroupView inflates
 * the matching layout.
 */
package com.jalmeno.coza.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeno.coza.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of section headers, which have no children, and question groups, which expand
 * to their answers. Rows appear in the order they are added.
 */
public class Tab3ListAdapter extends BaseExpandableListAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    private LayoutInflater inflater;
    private List<String> groups = new ArrayList<>();
    private List<List<String>> children = new ArrayList<>();
    /**
     * Group position of each section header, with its icon or null.
     */
    private HashMap<Integer, Drawable> headers = new HashMap<>();

    public Tab3ListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addSectionHeaderItem(String title) {
        // The key is the index the title is about to get, since groups.size() is read before the
        // add.
        headers.put(groups.size(), null);
        groups.add(title);
        // An empty child list keeps children the same length as groups, so
        // children.get(groupPosition) works for headers too.
        children.add(Collections.<String>emptyList());
        notifyDataSetChanged();
    }

    /**
     * Gives the icon to the section header added last.
     */
    public void addSectionHeaderIcon(Drawable icon) {
        // Must follow addSectionHeaderItem: on an empty adapter the key is -1, and after addItem
        // the last question becomes a header.
        headers.put(groups.size() - 1, icon);
        notifyDataSetChanged();
    }

    public void addItem(List<String> groupList, HashMap<String, List<String>> childMap) {
        for (String group : groupList) {
            groups.add(group);
            // A group missing from childMap gets no answers; a title added twice becomes two
            // groups.
            children.add(childMap.containsKey(group) ? childMap.get(group) : Collections.<String>emptyList());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupTypeCount() {
        // Two types let the list hand back only a convertView made for the same type of row.
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return headers.containsKey(groupPosition) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (getGroupType(groupPosition) == TYPE_HEADER) {
            // Reusing convertView is safe because the list passes only views of the same group
            // type.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.list_section_header, parent, false);
            ((TextView) view.findViewById(R.id.section_title)).setText(getGroup(groupPosition));
            ImageView icon = (ImageView) view.findViewById(R.id.section_icon);
            icon.setImageDrawable(headers.get(groupPosition));
            // A header without an icon hides the image view instead of leaving an empty gap.
            icon.setVisibility(headers.get(groupPosition) == null ? View.GONE : View.VISIBLE);
            return view;
        }
        // The root of list_group must be a TextView, since the inflated view is cast directly.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.list_group, parent, false));
        view.setText(getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.list_item, parent, false));
        view.setText(getChild(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
