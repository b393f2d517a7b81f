/*
 * Shows a list of ChatModel messages in a RecyclerView, one row per message with its text and
 * sender. setup_list replaces the adapter's list and calls notifyDataSetChanged, so the view asks
 * again for getItemCount and rebinds each row from that same list by position.
 */
package com.jalmeno.coza.activities.chat;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmeno.coza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for handling chat information
 */

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    /**
     * main list where the values of the chat items are being saved
     */
    public List<ChatModel> items = new ArrayList<ChatModel>();

    /**
     * Class for handling the views
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public TextView messageTextView;
        public TextView senderTextView;


        public ViewHolder (View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.card_view);
            messageTextView = (TextView) v.findViewById(R.id.messageTextView);
            senderTextView = (TextView) v.findViewById(R.id.senderTextView);

        }
         }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The parent is passed only for layout parameters, with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_chat_list, viewGroup, false);

        // Return a new holder instance
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {

        // i runs from 0 to getItemCount() - 1, so it always indexes the current list.
        ChatModel model = items.get(i);
        Log.d("LOG", "row: " + i);
        viewHolder.messageTextView.setText(model.message);
        viewHolder.senderTextView.setText(model.sender);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (items != null) ? items.size() : 0;
    }

    public void setup_list(List<ChatModel> items) {
        // The caller's list is kept by reference, so later changes to it show only after another
        // notify call.
        this.items = items;
        Log.d("LEGNTH", "size: " + items.size());
        for (ChatModel item : items)
        {
            Log.d("MODEL", item.message);
            Log.d("MODEL", item.sender);
            // Each item needs a non-null date here, or toString throws.
            Log.d("MODEL", item.date.toString());

        }

        // Called after the new list is assigned, so the rebind reads the new items.
        notifyDataSetChanged();
    }


}
