/*
 * Lists subjects for the user to pick one, with the picked row green and the others pink. A tap
 * stores the row position in index, schedules a refresh of every row, then passes the subject to
 * the listener given to the constructor.
 */
package com.calvabex.imanageschool.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Model.SubjectModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

public class SelectSubjectAdapter extends RecyclerView.Adapter<SelectSubjectAdapter.Holder> {
    public interface onClickListener{
        void onItemClick(SubjectModel item);
    }

    /**
     * Starts at -1, so no subject is highlighted before the first tap.
     */
    private int  index=-1;
    private ArrayList<SubjectModel> sublist;
    private onClickListener listener;
    private Context context;

    public SelectSubjectAdapter(Context context, ArrayList<SubjectModel> sublist, onClickListener listener) {
        this.context = context;
        this.sublist = sublist;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_subject_adapter_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        final SubjectModel model = sublist.get(position);
        holder.subject_name.setText(model.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with three subjects, tapping the second sets index to 1. The refresh
                // rebinds all three rows, so only row 1 gets green_shape and any earlier pick goes
                // back to pink. At most one row is highlighted at a time.
                index=position;
                notifyDataSetChanged();
                listener.onItemClick(model);
            }
        });

        // Every bind sets one of the two backgrounds, because a recycled holder keeps its previous
        // one.
        if (position == index)
            holder.subject_main_layout.setBackground(context.getResources().getDrawable(R.drawable.green_shape));
        else
            holder.subject_main_layout.setBackground(context.getResources().getDrawable(R.drawable.pink_shape));


    }

    @Override
    public int getItemCount() {
        return sublist.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        LinearLayout subject_main_layout;
        TextView subject_name;

        public Holder(View itemView) {
            super(itemView);
            subject_main_layout = itemView.findViewById(R.id.subject_main_layout);
            subject_name = itemView.findViewById(R.id.subject_name);
        }
    }

}
