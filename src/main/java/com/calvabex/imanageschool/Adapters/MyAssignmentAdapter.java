/*
 * Lists the user's assignments, showing title, subject, teacher and due date on each row, plus a
 * status taken from the expired and seen flags. setItemList replaces the held rows and refreshes
 * the list. A tap on a row passes its model to the listener given to the constructor. Each Holder
 * constructor fills the shared catalogue of six oval drawables and the random generator, and
 * onBindViewHolder uses them to give every bound row a random badge colour.
 */
package com.calvabex.imanageschool.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Model.AssignmentModel;
import com.calvabex.imanageschool.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class MyAssignmentAdapter extends RecyclerView.Adapter<MyAssignmentAdapter.Holder> {

    /**
     * Starts empty, so getItemCount returns 0 until setItemList is called.
     */
    private ArrayList<AssignmentModel> assignList = new ArrayList<>();
    public interface onItemClickListener {
        void onItemClick(AssignmentModel item);
    }
    private onItemClickListener listener;
    private ArrayList<Drawable> catalogue;
    private Random randomGenerator;
    private Context context;

    public MyAssignmentAdapter(Context context, onItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_assigments_adapter_view, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        // Depends on catalogue and randomGenerator being set in the Holder constructor.
        // RecyclerView creates a holder before binding it, so both are set by this point. A new
        // colour is picked on every bind, so a row can change colour when it scrolls back into
        // view.
        int index = randomGenerator.nextInt(catalogue.size());
        final Drawable randomColor = catalogue.get(index);
        holder.circleImageView.setBackground(randomColor);

        final AssignmentModel model = assignList.get(position);
        holder.titleText.setText(model.getTitle());
        holder.subject_name.setText(model.getSubjectName());
        holder.teacher_name.setText(model.getTeacherName());
        holder.expirDate.setText(model.getDueDate());
        // view1 is hidden only on the first row. The else branch is needed because a recycled
        // holder may still be GONE from an earlier first row.
        if (position == 0)
            holder.view1.setVisibility(View.GONE);
        else
            holder.view1.setVisibility(View.VISIBLE);

        // Expired takes priority over seen: a model with both flags true shows only expiredTxt.
        // Every branch sets all four views, so a recycled row carries nothing over from its
        // previous status.
        if (model.getExpired()) {
            holder.button_start.setVisibility(View.GONE);
            holder.expiredTxt.setVisibility(View.VISIBLE);
            holder.seen_layout.setVisibility(View.GONE);
            holder.newText.setVisibility(View.GONE);
        } else if (model.getSeen()) {
            holder.button_start.setVisibility(View.GONE);
            holder.expiredTxt.setVisibility(View.GONE);
            holder.seen_layout.setVisibility(View.VISIBLE);
            holder.newText.setVisibility(View.GONE);
        } else {
            holder.button_start.setVisibility(View.VISIBLE);
            holder.expiredTxt.setVisibility(View.GONE);
            holder.seen_layout.setVisibility(View.GONE);
            holder.newText.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(v -> listener.onItemClick(model));

    }

    @Override
    public int getItemCount() {
        return assignList.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        LinearLayout circleImageView;
        TextView titleText, subject_name, teacher_name, expirDate, expiredTxt;
        LinearLayout seen_layout;
        Button button_start;
        private View view1;
        TextView newText;

        public Holder(View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.circleImageView);
            titleText = itemView.findViewById(R.id.titleText);
            subject_name = itemView.findViewById(R.id.subject_name);
            teacher_name = itemView.findViewById(R.id.teacher_name);
            expirDate = itemView.findViewById(R.id.expirDate);
            expiredTxt = itemView.findViewById(R.id.expiredTxt);
            seen_layout = itemView.findViewById(R.id.seen_layout);
            button_start = itemView.findViewById(R.id.button_start);
            view1 = itemView.findViewById(R.id.view1);
            newText = itemView.findViewById(R.id.newText);

            // Runs for every new holder and replaces the shared list and generator with new ones
            // built from the same six drawables.
            catalogue = new ArrayList<>();
            randomGenerator = new Random();

            catalogue.add(context.getResources().getDrawable(R.drawable.pink_ovel_shape));
            catalogue.add(context.getResources().getDrawable(R.drawable.green_ovel_shape));
            catalogue.add(context.getResources().getDrawable(R.drawable.skyblue_ovel_shape));
            catalogue.add(context.getResources().getDrawable(R.drawable.yellow_ovel_shape));
            catalogue.add(context.getResources().getDrawable(R.drawable.purple_ovel_shape));
            catalogue.add(context.getResources().getDrawable(R.drawable.blue_ovel_shape));

        }
    }

    /**
     * Parses text in the yyyy-MM-dd'T'HH:mm:ss pattern using the default time zone and rewrites it
     * as dd-MMM-yyyy. If parsing fails, it prints the stack trace and returns an empty string.
     */
    private String parsTime(String strDate) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = originalFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy");
        return date!=null? targetFormat.format(date):"";
    }

    public void setItemList(ArrayList<AssignmentModel> itemList) {
        // A null list is ignored and the current rows stay. Otherwise the old rows are cleared
        // before the new ones are copied in.
        if (itemList != null) {
            assignList.clear();
            assignList.addAll(itemList);
            notifyDataSetChanged();
        }
    }
}
