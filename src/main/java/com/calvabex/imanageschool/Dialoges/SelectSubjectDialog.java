/*
 * Shows the SubjectModel list in a vertical RecyclerView through SelectSubjectAdapter. The
 * anonymous callback passes the tapped subject to this dialog's listener and then dismisses the
 * dialog. Callers must use the two-argument constructor; the empty one is left for the system.
 */
package com.calvabex.imanageschool.Dialoges;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Adapters.SelectSubjectAdapter;
import com.calvabex.imanageschool.Model.SubjectModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

/**
 * Lists the subjects; the picked one is reported to the listener and the dialog closes.
 */
public class SelectSubjectDialog extends DialogFragment {

    public interface onClickListener {
        void onItemClick(SubjectModel subModel);
    }

    private ArrayList<SubjectModel> sublist;
    private onClickListener listener;

    /**
     * The system uses this constructor when it re-creates the dialog. It leaves sublist and
     * listener null.
     */
    public SelectSubjectDialog() {
    }

    /**
     * The list is kept by reference, not copied.
     */
    public SelectSubjectDialog(ArrayList<SubjectModel> sublist, onClickListener listener) {
        this.sublist = sublist;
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
        View view = inflater.inflate(R.layout.dialog_select_subject, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new SelectSubjectAdapter(getActivity(), sublist, new SelectSubjectAdapter.onClickListener() {
            @Override
            public void onItemClick(SubjectModel item) {
                // The listener runs before dismiss, while the dialog is still attached.
                listener.onItemClick(item);
                dismiss();
            }
        }));
        return view;
    }
}
