/*
 * Shows upcoming events with a title and with localized from and to labels before the start and
 * end values. Tapping a row opens the event's link in an external viewer and then informs the
 * caller's listener. Rows without a usable link do nothing when tapped.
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

import com.calvabex.imanageschool.Model.UpComingEventsModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

public class EventsPlanAdapter extends RecyclerView.Adapter<EventsPlanAdapter.Holder> {
    private Context context;
    private ArrayList<UpComingEventsModel> eventslist;
    private  onItemClickListener listener;

    public interface  onItemClickListener{

        void onEventsPlanItemClick(UpComingEventsModel item);
    }

    public EventsPlanAdapter(Context context, ArrayList<UpComingEventsModel> eventslist, onItemClickListener listener) {
        this.context = context;
        this.eventslist = eventslist;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.events_plan_adapter_layout,viewGroup,false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {
        final UpComingEventsModel model=eventslist.get(i);
        // Label and value are joined with one space: the from label, a space, then getStart()
        // exactly as stored.
        holder.from_date.setText(context.getResources().getString(R.string.from)+" "+model.getStart());
        holder.to_date.setText(context.getResources().getString(R.string.to)+" "+model.getEnd());
        holder.text.setText(model.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url=model.getUrl();
                // A link counts as missing when it is null, empty, or the literal text "null",
                // which is what a null value turned into text looks like. In those cases neither
                // the viewer nor the listener is called.
                if (url!=null&&!url.equals("")&&!url.equals("null")) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(myIntent);

                    // The listener runs only after the viewer was started.
                    listener.onEventsPlanItemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return eventslist.size();
    }


    protected   class  Holder extends RecyclerView.ViewHolder{

        private TextView to_date,from_date,text;

        public Holder(@NonNull View itemView) {
            super(itemView);
            from_date=itemView.findViewById(R.id.from_date);
            to_date=itemView.findViewById(R.id.to_date);
            text=itemView.findViewById(R.id.text);
        }
    }
}
