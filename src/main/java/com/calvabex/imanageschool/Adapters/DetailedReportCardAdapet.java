/*
 * Lists report cards by name and opens a printable report in an external viewer when one is
 * tapped. The report address is built from the app's base URL with "api/" removed. A route is
 * chosen by the card's exam-based or marks-based flag, and query parameters for the card, class
 * and student are added. After the viewer is started, the caller's listener is told which card was
 * opened.
 */
package com.calvabex.imanageschool.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.InterFaces.RecyclerViewClickLitner;
import com.calvabex.imanageschool.Model.ReportCardModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

public class DetailedReportCardAdapet extends RecyclerView.Adapter<DetailedReportCardAdapet.Holder> {

    public DetailedReportCardAdapet(Context context, ArrayList<ReportCardModel> list, UserModel userModel, RecyclerViewClickLitner listener) {
        this.context = context;
        this.list = list;
        this.userModel=userModel;
        this.listener=listener;
    }

    /**
     * Notified only after a report has been opened.
     */
    RecyclerViewClickLitner listener;
    /**
     * Supplies the studentId parameter through getUserRespectiveId.
     */
    UserModel userModel;
    private Context context;
    private ArrayList<ReportCardModel>list;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_report_card_layout,viewGroup,false);

        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {

        final ReportCardModel model=list.get(i);
        holder.reportCard_text.setText(model.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String uri="";
                String url= Utill.baseUrl;
                // String.replace removes every occurrence of "api/", not only a trailing one, so
                // the site root is the base URL with each such segment dropped.
                String siteRoot=url.replace("api/","");
                // Flags are compared as strings with equals("true"), so only that exact lowercase
                // text counts. The exam-based route is checked first and wins when both flags are
                // "true".
                if (model.getIsExamBased().equals("true"))
                {
                   uri = siteRoot+"gradelog/PrintExamBasedMergedStudentReport/?genericReportCardId="+model.getId()+"&classid="+model.getClassId()+"&studentId="+userModel.getUserRespectiveId();
                }
                else if (model.getIsMarksBased().equals("true"))
                {
                     uri = siteRoot+"gradelog/PrintStudentReportResult/?genericReportCardId="+model.getId()+"&classid="+model.getClassId()+"&studentId="+userModel.getUserRespectiveId();
                }
                // A card that is neither has no printable report, so the tap opens nothing and
                // the card is not marked read.
                if (uri.equals("")) return;

                // ACTION_VIEW with the built address lets the system choose an app that can show
                // it.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                context.startActivity(myIntent);
                // Called after startActivity, so the listener only hears about cards whose report
                // was actually requested.
                listener.ondetailItemClick(model);


            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected  class  Holder extends RecyclerView.ViewHolder{

        TextView reportCard_text;

        public Holder(@NonNull View itemView) {
            super(itemView);

            reportCard_text=itemView.findViewById(R.id.reportCard_text);
        }
    }

}
