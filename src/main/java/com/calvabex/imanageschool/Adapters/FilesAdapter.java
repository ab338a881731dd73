/*
 * Displays a numbered list of file names and reports the tapped name to a listener. The adapter
 * owns its list: setItemList appends the given names and refreshes the view, while navigotor
 * installs the listener that each row's card calls with its name.
 */
package com.calvabex.imanageschool.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.R;

import java.util.ArrayList;

public class FilesAdapter  extends RecyclerView.Adapter<FilesAdapter.Holder> {
    /**
     * Starts empty and only grows; setItemList appends, so calling it twice shows both batches.
     */
    private ArrayList<String> list=new ArrayList<>();
    private onClickListener listener;
    private  Context context;
    private  int index=-1;

    public FilesAdapter(Context context) {
        this.context = context;
    }

    public interface  onClickListener{

        void onItemClick(String item);
    }

    /**
     * Must be called before any row is tapped, since the click handler calls listener without a
     * null check.
     */
    public void navigotor(onClickListener listener)
    {
        this.listener=listener;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.file_view_adapter_layout,parent,false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        final String model=list.get(position);
        holder.fileName.setText(model);
        // Numbers start at 1: position 0 shows 1.
        holder.count.setText(String.valueOf(position+1));
        holder.view_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the card view reacts to taps, and the name passed is the one bound to this
                // row.
                listener.onItemClick(model);

            }
        });

        }



    @Override
    public int getItemCount() {
        return list.size();
    }


    public  void setItemList( ArrayList<String> list)
    {
        // A null list is ignored and leaves the current items and display unchanged.
        if (list!=null)
        {
            this.list.addAll(list);

            notifyDataSetChanged();

        }
    }

   protected class Holder extends RecyclerView.ViewHolder{

        TextView count,fileName;
        CardView view_file;

        public Holder(@NonNull View itemView) {
            super(itemView);
            count=itemView.findViewById(R.id.count);
            fileName=itemView.findViewById(R.id.fileName);
            view_file=itemView.findViewById(R.id.view_file);
        }
    }
}
