/*
 * Lists ListFormModel records in a RecyclerView, showing form number, report text, creation time
 * and a checkbox that is ticked when the record's uploaded flag is 1. setup_list swaps in a new
 * list and refreshes the view. A click on a row reports its position and that record's form number
 * to the OfflineListInterface passed to the constructor.
 */
package com.jalmeno.coza.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalmeno.coza.R;
import com.jalmeno.coza.interfaces.OfflineListInterface;
import com.jalmeno.coza.models.ListFormModel;

import java.util.ArrayList;
import java.util.List;

public class OfflineListAdapter extends RecyclerView.Adapter<OfflineListAdapter.ViewHolder> {
    private List<ListFormModel> items;
    private OfflineListInterface myListener;

    /**
     * Not static, so onClick reads the adapter's current items list rather than a copy held by the
     * holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OfflineListInterface mListener;

        public TextView form_nr;
        public TextView complaint_type;
        public TextView created_at;

        public CheckBox checkBox;


        public ViewHolder (View v, OfflineListInterface listener) {
            super(v);
            mListener = listener;
            v.setOnClickListener(this);

            form_nr = (TextView) v.findViewById(R.id.form_nrTextView);
            complaint_type = (TextView) v.findViewById(R.id.complaint_typeTextView);
            created_at = (TextView) v.findViewById(R.id.created_atTextView);
            checkBox = (CheckBox) v.findViewById(R.id.checkBox);
        }

        @Override
        public void onClick(View view) {
            // The layout position is used directly as the index into items, since this adapter has
            // no header row.
            mListener.onListItemClick(getLayoutPosition(), items.get(getLayoutPosition()).getForm_NR());
        }
    }

    public OfflineListAdapter(OfflineListInterface mListener) {
        myListener = mListener;
        items = new ArrayList<>();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_offline_list, viewGroup, false);
        // Return a new holder instance
        return new ViewHolder(v, myListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        ListFormModel model = items.get(i);

        viewHolder.form_nr.setText(model.getForm_NR());
        viewHolder.complaint_type.setText(model.getReport());
        viewHolder.created_at.setText(model.getCreated_at());

        // Only the value 1 ticks the box; any other value clears it. The else branch is needed
        // because holders are reused, and without it a recycled row would keep the previous row's
        // tick.
        if (model.getUploaded() == 1) {
            viewHolder.checkBox.setChecked(true);
            }
        else
            viewHolder.checkBox.setChecked(false);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (items != null) ? items.size() : 0;
    }

    public void setup_list(List<ListFormModel> items) {
        // The caller's list is kept by reference; notifyDataSetChanged makes every visible row
        // rebind from it.
        this.items = items;
        notifyDataSetChanged();
    }

}
