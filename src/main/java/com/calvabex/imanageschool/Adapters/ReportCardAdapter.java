/*
 * Lists report cards by name and keeps one row selected. A tap stores the row's position in index,
 * tells the listener, then refreshes every row so the selected one turns green and the rest pink.
 * The list is held by reference from the constructor.
 */
package com.calvabex.imanageschool.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Model.ReportCardModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

public class ReportCardAdapter extends RecyclerView.Adapter<ReportCardAdapter.Holder> {

    public interface onClickListener {
        void onItemClick(ReportCardModel item);
    }

    /**
     * -1 means no row is selected, so every row starts pink.
     */
    private int index = -1;
    private ArrayList<ReportCardModel> viewCardlist;
    private ReportCardAdapter.onClickListener listener;
    private Context context;

    public ReportCardAdapter(Context context, ArrayList<ReportCardModel> viewCardlist, onClickListener listener) {
        this.context = context;
        this.viewCardlist = viewCardlist;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_card_adapter_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        final ReportCardModel model = viewCardlist.get(position);
        holder.reportCard_text.setText(model.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping the third row sets index to 2. The full refresh then binds row
                // 2 green and every other row pink, including any row selected before.
                index = position;
                listener.onItemClick(model);
                notifyDataSetChanged();
            }
        });

        // Both branches set a background, because a recycled holder keeps whichever one it had
        // last.
        if (position == index)
            holder.subject_main_layout.setBackground(context.getResources().getDrawable(R.drawable.green_shape));
        else
            holder.subject_main_layout.setBackground(context.getResources().getDrawable(R.drawable.pink_shape));

    }

    @Override
    public int getItemCount() {
        return viewCardlist.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        LinearLayout subject_main_layout;
        TextView reportCard_text;

        public Holder(View itemView) {
            super(itemView);
            subject_main_layout = itemView.findViewById(R.id.subject_main_layout);
            reportCard_text = itemView.findViewById(R.id.reportCard_text);
        }
    }

}
