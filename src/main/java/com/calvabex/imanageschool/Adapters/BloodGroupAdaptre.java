/*
 * Lists blood groups as tappable rows and keeps one selected row highlighted. Tapping a row
 * records its position and redraws every row, so only that row is painted green with white text
 * while the others get the bordered dark-gray style. The tapped model is then passed to the
 * caller's listener.
 */
package com.calvabex.imanageschool.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Model.BloodGroupModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

public class BloodGroupAdaptre extends RecyclerView.Adapter<BloodGroupAdaptre.Holder> {
    private Context context;
    private ArrayList<BloodGroupModel> list;
    private onClickListener listener;
    /**
     * Position of the selected row; -1 means nothing is selected, so every row starts with the
     * border style.
     */
    private int index=-1;

    public BloodGroupAdaptre(Context context, ArrayList<BloodGroupModel> list, onClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public interface onClickListener{

        void onItemClick(BloodGroupModel item);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blood_group_layout,viewGroup,false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {

        final BloodGroupModel model=list.get(position);
        holder.bloodGroupid.setText(model.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: after tapping row 2 and then row 0, index goes from 2 to 0, and the
                // full rebind repaints row 2 with the border and row 0 in green.
                index=position;
                // The whole list is rebound, not just this row, so the previously selected row
                // also loses its highlight.
                notifyDataSetChanged();
                listener.onItemClick(model);

            }
        });

        // Both branches set the background and the text color, so a recycled holder never keeps
        // the style of the row it showed before.
        if (position==index)
        {
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.green_shape));
            holder.bloodGroupid.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.border_shape));
            holder.bloodGroupid.setTextColor(context.getResources().getColor(R.color.darkgray));

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

  protected class  Holder extends RecyclerView.ViewHolder {
        TextView bloodGroupid;
        RelativeLayout layout;
        public Holder(@NonNull View itemView) {
            super(itemView);
            bloodGroupid=itemView.findViewById(R.id.bloodGroupid);
            layout=itemView.findViewById(R.id.layout);
        }
    }
}
