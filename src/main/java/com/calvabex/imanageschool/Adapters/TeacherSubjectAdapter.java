/*
 * Shows a list of TeacherAndSubjectModel rows. onCreateViewHolder inflates a row, and the Holder
 * looks up its three views once. onBindViewHolder then copies the two names and turns the Base64
 * photo text into a Bitmap for each position it is asked to show. No tap listener is set, so the
 * rows do not react to taps.
 */
package com.calvabex.imanageschool.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Model.TeacherAndSubjectModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

/**
 * One row per subject: teacher name, subject name and the teacher's photo.
 */
public class TeacherSubjectAdapter extends RecyclerView.Adapter<TeacherSubjectAdapter.Holder> {
    private Context context;
    private ArrayList<TeacherAndSubjectModel> list;

    public TeacherSubjectAdapter(Context context, ArrayList<TeacherAndSubjectModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.teacher_subject_adapter_layout, viewGroup, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {
        TeacherAndSubjectModel model = list.get(i);
        holder.teacher_name.setText(model.getTeacherName());
        holder.subject_name.setText(model.getSubjectName());
        // The photo comes as Base64; null or empty shows the placeholder.
        if (model.getTeacherImageString() != null && !model.getTeacherImageString().isEmpty()) {
            // With Base64.DEFAULT, line breaks inside the text are accepted; text that is not
            // valid Base64 makes decode throw IllegalArgumentException.
            byte[] decodedString = Base64.decode(model.getTeacherImageString(), Base64.DEFAULT);
            // The decode runs on the main thread each time the row is bound. decodeByteArray
            // returns null when the bytes are not an image, which leaves the view without a
            // picture.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            // Each branch sets the image because holders are reused. Without the placeholder
            // branch, a row with no photo would keep the photo of the row the holder showed last.
            holder.teacher_image.setImageBitmap(decodedByte);
        } else
            holder.teacher_image.setImageResource(R.drawable.person_gray_photo);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        TextView teacher_name, subject_name;
        ImageView teacher_image;

        public Holder(@NonNull View itemView) {
            super(itemView);
            teacher_name = itemView.findViewById(R.id.teacher_name);
            subject_name = itemView.findViewById(R.id.subject_name);
            teacher_image = itemView.findViewById(R.id.teacher_image);
        }
    }
}
