/*
 * Shows one result's marks as a list, with a component name, its total marks and the marks
 * obtained on each row. Rows come from the list given to the constructor. That list is kept by
 * reference, so the caller's later changes appear only after it calls a notify method.
 */
package com.calvabex.imanageschool.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Model.ResultDetailModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

public class MarksDetailAdapter extends RecyclerView.Adapter<MarksDetailAdapter.Holder> {

    private Context context;
    private ArrayList<ResultDetailModel> resultDetailList;


    public MarksDetailAdapter(Context context, ArrayList<ResultDetailModel> resultDetailList) {
        this.context = context;
        this.resultDetailList = resultDetailList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.marks_detail_adapter_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ResultDetailModel model = resultDetailList.get(position);

        holder.component.setText(model.getName());
        // String.valueOf turns the numbers into text. If these getters return int, passing them
        // straight to setText would look them up as string resource IDs instead.
        holder.total_id.setText(String.valueOf(model.getTotalMarks()));
        holder.obtained_marks.setText(String.valueOf(model.getMarksObtained()));


    }


    @Override
    public int getItemCount() {
        return resultDetailList.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {

        TextView component, total_id, obtained_marks;

        /**
         * Views are looked up once per holder, so binding a recycled row only has to set text.
         */
        public Holder(View itemView) {
            super(itemView);
            component = itemView.findViewById(R.id.component);
            total_id = itemView.findViewById(R.id.total_id);
            obtained_marks = itemView.findViewById(R.id.obtained_marks);

        }


    }
}
