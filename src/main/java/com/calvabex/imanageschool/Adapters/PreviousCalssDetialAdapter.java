/*
 * Lists the recorded sessions of one class as numbered rows with a date. When a row's watch card
 * is tapped, the chosen record is passed on. setItemList adds records, and navigotor sets the
 * listener, which must be in place before any card is tapped.
 */
package com.calvabex.imanageschool.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Model.Record;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

public class PreviousCalssDetialAdapter extends RecyclerView.Adapter<PreviousCalssDetialAdapter.Holder> {
    public interface onClickListener {
        void onItemClick(Record item);
    }

    private onClickListener listener;
    private int index = -1;
    private ArrayList<Record> list = new ArrayList<>();
    private Context context;

    public PreviousCalssDetialAdapter(Context context) {
        this.context = context;
    }

    public void navigotor(onClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.previous_detail_adapter_alyout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        // Each record's date string is shown exactly as given, with no reformatting.
        final Record model = list.get(position);
        holder.date_.setText(model.getDate());
        // Numbering starts at 1 and follows list position, so row 0 shows 1. The number is
        // rewritten on every bind.
        holder.count.setText(String.valueOf(position + 1));

        // Only the watch_class card responds to taps, not the whole row. The handler reads
        // listener at tap time.
        holder.watch_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(model);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        TextView count, date_;
        CardView watch_class;

        public Holder(View itemView) {
            super(itemView);
            count = itemView.findViewById(R.id.count);
            date_ = itemView.findViewById(R.id.date_);
            watch_class = itemView.findViewById(R.id.watch_class);
        }
    }

    public void setItemList(ArrayList<Record> itemList) {
        // Adds to the existing records rather than replacing them. A null list changes nothing and
        // triggers no refresh.
        if (itemList != null) {
            list.addAll(itemList);
            notifyDataSetChanged();
        }
    }
}
