package com.calvabex.imanageschool.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.WeeklyPlanModel;
import com.calvabex.imanageschool.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Weekly-plan rows with a title and a date range, on the exam guide's row layout. The download
 * icon opens the plan's page and tells the listener.
 */
public class WeeklyPlanRecyclerAdapter extends RecyclerView.Adapter<WeeklyPlanRecyclerAdapter.Holder> {
    private Context context;
    private ArrayList<WeeklyPlanModel> planList;
    private onItemClickListener listener;

    public interface onItemClickListener {

        void onWeeklyPlanItemClick(WeeklyPlanModel item);
    }

    public WeeklyPlanRecyclerAdapter(Context context, ArrayList<WeeklyPlanModel> planList, onItemClickListener listener) {
        this.context = context;
        this.planList = planList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.examguid_layout, viewGroup, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {
        final WeeklyPlanModel model = planList.get(i);
        holder.week.setText(model.getTitle());
        holder.start_date.setText(parsTime(model.getStartDate()));
        holder.end_date.setText(parsTime(model.getEndDate()));
        holder.download_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The site is the API address without "api/"; the week id is the last path segment.
                String uri = Utill.baseUrl.replace("api/", "") + "WeeklyPlan/PrintWeeklyPlanDetails/" + model.getWeekId();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                listener.onWeeklyPlanItemClick(model);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return planList.size();
    }

    /**
     * "yyyy-MM-dd'T'HH:mm:ss" to "yyyy-MM-dd", or "" when the text does not match.
     */
    private String parsTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(date);
        }
        return "";
    }

    protected class Holder extends RecyclerView.ViewHolder {
        TextView week, start_date, end_date;
        ImageView download_ic;

        public Holder(@NonNull View itemView) {
            super(itemView);
            week = itemView.findViewById(R.id.week);
            start_date = itemView.findViewById(R.id.start_date);
            end_date = itemView.findViewById(R.id.end_date);
            download_ic = itemView.findViewById(R.id.download_ic);
        }
    }
}
