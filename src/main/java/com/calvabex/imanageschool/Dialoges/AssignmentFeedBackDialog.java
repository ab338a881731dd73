/*
 * Collects a comment and attached files, then passes them to the listener as an
 * AssignmentFeedbckModel. Files travel through Utill's shared LiveData: the attach button posts to
 * openPicker, and whatever the picker puts into filePath is listed here by name. navigetor must be
 * called before the dialog is shown.
 */
package com.calvabex.imanageschool.Dialoges;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.AssignmentFeedbckModel;
import com.calvabex.imanageschool.R;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.ArrayList;

/**
 * Homework feedback: a comment and files picked through the detail screen's file picker.
 */
public class AssignmentFeedBackDialog extends DialogFragment {

    public interface onClickListner {
        void onItemClick(AssignmentFeedbckModel model);
    }

    private onClickListner listener;
    private ArrayList<MediaFile> files = new ArrayList<>();

    /**
     * Sets the listener that submit reports to; without it, onCreate closes the dialog.
     */
    public void navigetor(onClickListner listener) {
        this.listener = listener;
    }

    /**
     * Made again by the system after a rotation, it has no listener to report to, so it closes.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null)
            dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_assignment_feedback, container, false);
        EditText comment = view.findViewById(R.id.comment);
        TextView fileNames = view.findViewById(R.id.fileNames);
        // files picked for an earlier dialog must not come back here
        Utill.filePath.setValue(null);
        // The dialog is the lifecycle owner here, so updates stop once it is destroyed. A null
        // value, such as the reset just above, is skipped.
        Utill.filePath.observe(this, picked -> {
            if (picked == null)
                return;
            files = picked;
            StringBuilder names = new StringBuilder();
            for (MediaFile file : picked)
                names.append(file.getName()).append("\n");
            // Names are shown one per line, and trim drops the final newline; files a.pdf and
            // b.jpg show as two lines with nothing after the second.
            fileNames.setText(names.toString().trim());
        });
        view.findViewById(R.id.attach).setOnClickListener(v -> Utill.openPicker.postValue("open"));
        view.findViewById(R.id.submit).setOnClickListener(v -> {
            // files starts as an empty list and is only replaced by a non-null pick, so the model
            // never carries null for its files.
            listener.onItemClick(new AssignmentFeedbckModel(comment.getText().toString(), files));
            dismiss();
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
