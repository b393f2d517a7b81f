/*
 * Builds a navigation list in a RecyclerView: one header row at position 0, then one row per
 * NavigationModel with its title and icon. getItemViewType picks header or item by position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills item rows from the
 * list shifted by one. Each holder sends clicks to the NavigationInterface given to the
 * constructor with the row's layout position, so the first list item arrives as 1, not 0.
 */
package com.jalmeno.coza.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeno.coza.R;
import com.jalmeno.coza.interfaces.NavigationInterface;
import com.jalmeno.coza.models.NavigationModel;

import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private List<NavigationModel> list;
    private Context mContext;
    private String name;
    private String email;
    private Bitmap profile;
    private NavigationInterface navigationInterface;


    public NavigationAdapter(Context context, List<NavigationModel> list, NavigationInterface mListner){
        this.mContext = context;
        this.list = list;
        navigationInterface = mListner;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        ImageView imageView;
        RelativeLayout relativeLayout;
        /**
         * Records the row's type so onBindViewHolder knows whether the row has text and icon views
         * to fill.
         */
        int Holderid;
        Context contxt;
        private NavigationInterface mListener;

        public ViewHolder(View itemView, int ViewType, Context c, NavigationInterface listener) {
            super(itemView);
            contxt = c;
            mListener = listener;
            itemView.setClickable(true);
            itemView.setOnClickListener(this);

            if (ViewType == TYPE_ITEM) {

                itemView.setClickable(true);
                textView = (TextView) itemView.findViewById(R.id.row_title);
                imageView = (ImageView) itemView.findViewById(R.id.row_icon);
                Holderid = TYPE_ITEM;
            } else if (ViewType == TYPE_HEADER) {

                // setOnClickListener above makes the view clickable, so this must come after it to
                // keep the header from acting on clicks.
                itemView.setClickable(false);
                relativeLayout = (RelativeLayout) itemView.findViewById(R.id.container);
                Holderid = TYPE_HEADER;
            }
        }


        @Override
        public void onClick(View view) {

            // The position counts the header row, so the listener has to subtract one to get an
            // index into the list.
            mListener.onNavigationInteraction(getLayoutPosition());
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than header or item, which getItemViewType never
        // returns.
        ViewHolder vhItem = null;

        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_row, parent, false);
            vhItem = new ViewHolder(v,viewType, mContext, navigationInterface);
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_header, parent, false);
            vhItem = new ViewHolder(v,viewType, mContext, navigationInterface);
        }
        return vhItem;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // position 0 is the header, so items are shifted by one
        if (holder.Holderid == TYPE_ITEM) {

            // For example, position 3 shows list index 2; position 0 never gets here because it is
            // always a header.
            holder.textView.setText(list.get(position - 1).getRow_title());
            holder.imageView.setImageResource(list.get(position - 1).getRow_icon());
        }
    }
    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still gives one row.
        return list.size()+1;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }





}
