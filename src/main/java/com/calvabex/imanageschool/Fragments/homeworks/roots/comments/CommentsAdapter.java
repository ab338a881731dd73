/*
 * Binds a list of CommentModel objects to comment_row views, one row per element, and copies the
 * name, date and text into the row's three text views.
 */
package com.calvabex.imanageschool.Fragments.homeworks.roots.comments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.R;

import java.util.ArrayList;

/**
 * Comment rows: the writer's name, the date and the comment.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.Holder> {

    private ArrayList<CommentModel> list;

    /**
     * Keeps the caller's list itself, so the row count follows that list's size; CommentsFragment
     * hands over a fresh list on each load.
     */
    public CommentsAdapter(ArrayList<CommentModel> list) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CommentModel model = list.get(position);
        holder.fullName.setText(model.getFullName());
        holder.date.setText(model.getDate());
        holder.comment.setText(model.getComment());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three text views once per inflated row, so rebinding a recycled row only sets
     * their text.
     */
    protected class Holder extends RecyclerView.ViewHolder {
        TextView fullName, date, comment;

        public Holder(View itemView) {
            super(itemView);
            fullName = itemView.findViewById(R.id.fullName);
            date = itemView.findViewById(R.id.date);
            comment = itemView.findViewById(R.id.comment);
        }
    }
}
