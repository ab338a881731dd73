/*
 * Shows a BloodGroupModel list in a vertical RecyclerView through BloodGroupAdaptre. The adapter's
 * tap callback forwards the item to this dialog's listener and then dismisses the dialog. The list
 * and the listener are set only by the two-argument constructor.
 */
package com.calvabex.imanageschool.Dialoges;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Adapters.BloodGroupAdaptre;
import com.calvabex.imanageschool.Model.BloodGroupModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

/**
 * Lists the blood groups; a pick is reported to the listener and closes the dialog.
 */
public class BloodGroupDialog extends DialogFragment {
    private ArrayList<BloodGroupModel> list;
    private onClickListener listener;

    /**
     * The system uses this constructor to re-create the dialog. It leaves list and listener null,
     * and onCreate answers that by closing the dialog.
     */
    public BloodGroupDialog() {
    }

    /**
     * The list is kept by reference, not copied.
     */
    public BloodGroupDialog(ArrayList<BloodGroupModel> list, onClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    public interface onClickListener {
        void onItemClick(BloodGroupModel item);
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_blood_group, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new BloodGroupAdaptre(getActivity(), list, item -> {
            // The listener is told before dismiss, so it receives the pick while the dialog is
            // still attached.
            listener.onItemClick(item);
            dismiss();
        }));
        return view;
    }
}
