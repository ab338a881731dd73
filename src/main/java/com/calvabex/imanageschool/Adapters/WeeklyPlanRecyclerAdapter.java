package com.calvabex.imanageschool.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.WeeklyPlanModel;

import java.util.ArrayList;

/**
 * Weekly-plan rows, drawn as the exam guide's rows. The download icon opens the plan's page and
 * tells the listener.
 */
public class WeeklyPlanRecyclerAdapter extends ExamGuidRecyclerAdapter {
    private Context context;
    private ArrayList<WeeklyPlanModel> planList;
    private onItemClickListener listener;

    public interface onItemClickListener {

        void onWeeklyPlanItemClick(WeeklyPlanModel item);
    }

    public WeeklyPlanRecyclerAdapter(Context context, ArrayList<WeeklyPlanModel> planList, onItemClickListener listener) {
        super(context, planList, null);
        this.context = context;
        this.planList = planList;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {
        super.onBindViewHolder(holder, i);
        final WeeklyPlanModel model = planList.get(i);
        holder.download_ic.setOnClickListener(view -> {
            // The site is the API address without "api/"; the week id is the last path segment.
            String uri = Utill.baseUrl.replace("api/", "") + "WeeklyPlan/PrintWeeklyPlanDetails/" + model.getWeekId();
            listener.onWeeklyPlanItemClick(model);
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        });
    }
}
