/*
 * Lists exam study guides with a title and with start and end dates shortened to year-month-day.
 * Only the download icon reacts to taps. It builds a print URL from the app's base URL with "api/"
 * removed plus the guide's id, notifies the listener, then opens that URL in an external viewer.
 * parsTime converts the server's timestamp text for the two date fields.
 */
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

public class ExamGuidRecyclerAdapter extends RecyclerView.Adapter<ExamGuidRecyclerAdapter.Holder> {
    private Context context;
    private  ArrayList<WeeklyPlanModel> examList;
    private  onItemClickListener listener;

    public interface  onItemClickListener{

        void onExamGuidItemClick(WeeklyPlanModel item);
    }

    public ExamGuidRecyclerAdapter(Context context, ArrayList<WeeklyPlanModel> examList,onItemClickListener listener) {
        this.context = context;
        this.examList = examList;
        this.listener=listener;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.examguid_layout,viewGroup,false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull  Holder holder, int i) {
        final WeeklyPlanModel model=examList.get(i);
        holder.week.setText(model.getTitle());
        holder.start_date.setText(parsTime(model.getStartDate()));
        holder.end_date.setText(parsTime(model.getEndDate()));
        // The click is attached to the icon rather than the whole row, so tapping elsewhere on a
        // row does nothing.
        holder.download_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String id= model.getStudyGuideId();
                String uri="";
                String url=Utill.baseUrl;
                // replace drops every "api/" occurrence in the base URL to reach the site root.
                String siteRoot=url.replace("api/","");

                // The guide id is appended as the last path segment, with no encoding.
                uri = siteRoot+"StudyGuide/PrinStudyGuidePlanDetails/"+id;

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // Here the listener is told before the viewer starts, the opposite order from the
                // report-card adapter.
                listener.onExamGuidItemClick(model);
                context.startActivity(intent);




            }
        });

    }

    @Override
    public int getItemCount() {
        return examList.size();
    }

    /**
     * Parses a timestamp of the form yyyy-MM-ddTHH:mm:ss and returns only its yyyy-MM-dd part.
     * Text that does not start with that form is logged and yields an empty string.
     */
    private String parsTime(String time)
    {
        // DateFormat.parse need not consume the whole string, so any trailing text after the
        // seconds, such as a fractional part, is ignored.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date=null;
        try {
            date=format.parse(time);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date!=null)
        {
            // Both formats use the default time zone, so the calendar date stays as written in the
            // input.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(date);
        }

        return "";
    }

    protected   class Holder extends RecyclerView.ViewHolder{
        TextView week,start_date,end_date;
        ImageView download_ic;

        public Holder(@NonNull View itemView) {
            super(itemView);
            week=itemView.findViewById(R.id.week);
            start_date=itemView.findViewById(R.id.start_date);
            end_date=itemView.findViewById(R.id.end_date);
            download_ic=itemView.findViewById(R.id.download_ic);
        }
    }

}
