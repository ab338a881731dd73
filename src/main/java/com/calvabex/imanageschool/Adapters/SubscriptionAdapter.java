/*
 * Binds a list of SkuDetails into RecyclerView cells. onCreateViewHolder inflates a cell, and its
 * Holder looks up the title and price views once. onBindViewHolder fills those views from the
 * product at the given position and connects the tap to the listener. The constructor keeps the
 * caller's list by reference, so the caller must notify the adapter after changing that list.
 */
package com.calvabex.imanageschool.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

/**
 * One grid cell per billing product: its title and price. Tapping a cell reports the product.
 */
public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.Holder> {
    public interface onClickListener {
        /**
         * Receives the SkuDetails of the tapped cell; click listeners run on the main thread.
         */
        void pekagesitemClicked(SkuDetails item);
    }

    private Context context;
    private ArrayList<SkuDetails> list;
    private onClickListener listener;

    public SubscriptionAdapter(Context context, ArrayList<SkuDetails> list, onClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cell is inflated with the parent so it gets the parent's layout params, but it is
        // not attached; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_adapter_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final SkuDetails item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.price.setText(item.getPrice());
        // This is set on every bind because holders are reused. The lambda must capture the
        // product now at this position, not the one the holder showed before.
        holder.itemView.setOnClickListener(v -> listener.pekagesitemClicked(item));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        TextView title, price;

        public Holder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
        }
    }
}
