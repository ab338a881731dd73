/*
 * Lists online classes, with a teacher name, subject and teacher photo on each row. Rows are added
 * through setItemList, and the click listener is set separately through navigotor. navigotor must
 * be called before any row is tapped, because each row's click handler calls the listener
 * directly.
 */
package com.calvabex.imanageschool.Adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Model.OnlineClassModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

public class OnlineClassesAdapter extends RecyclerView.Adapter<OnlineClassesAdapter.Holder> {
    public interface onClickListener {
        void onItemClick(OnlineClassModel item);
    }

    private onClickListener listener;
    private ArrayList<OnlineClassModel> list = new ArrayList<>();
    private Activity context;

    public OnlineClassesAdapter(Activity context) {
        this.context = context;
    }

    /**
     * The field is read when a row is tapped, so rows bound before this call still use the new
     * listener.
     */
    public void navigotor(onClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.online_classes_adapter_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        final OnlineClassModel model = list.get(position);

        holder.teacher_name.setText(model.getTeacherName());
        holder.subject_name.setText(model.getSubjectName());

        // The photo arrives as a Base64 string, and a null or empty value falls back to the grey
        // placeholder. Base64.decode throws IllegalArgumentException on malformed input.
        // decodeByteArray returns null when the bytes are not an image.
        if (model.getImg() != null && !model.getImg().isEmpty()) {
            byte[] decodedString = Base64.decode(model.getImg(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.teacher_image.setImageBitmap(decodedByte);
        } else
            holder.teacher_image.setImageResource(R.drawable.person_gray_photo);


        // A new handler is set on every bind, so a recycled holder always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(model);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        CardView joinClass;
        TextView teacher_name, subject_name;
        ImageView teacher_image;

        public Holder(View itemView) {
            super(itemView);
            joinClass = itemView.findViewById(R.id.joinClass);
            teacher_name = itemView.findViewById(R.id.teacher_name);
            subject_name = itemView.findViewById(R.id.subject_name);
            teacher_image = itemView.findViewById(R.id.teacher_image);
        }
    }

    public void setItemList(ArrayList<OnlineClassModel> itemList) {
        // Items are added after those already held, not swapped in, so two calls show both lists.
        // A null list changes nothing.
        if (itemList != null) {


            list.addAll(itemList);
            notifyDataSetChanged();
        }
    }
}
