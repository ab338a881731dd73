/*
 * Puts the ReportCardModel list in a vertical RecyclerView through ReportCardAdapter. The
 * anonymous callback turns each tap into a call to this dialog's listener, followed by dismiss.
 * Callers must use the two-argument constructor, because only it sets the list and the listener.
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

import com.calvabex.imanageschool.Adapters.ReportCardAdapter;
import com.calvabex.imanageschool.Model.ReportCardModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

/**
 * Lists the report cards; the picked one is reported to the listener and the dialog closes.
 */
public class ReportCardDialog extends DialogFragment {

    public interface onClickListener {
        void onItemClick(ReportCardModel model);
    }

    private ArrayList<ReportCardModel> viewCardlist;
    private onClickListener listener;

    /**
     * The system uses this constructor to re-create the dialog after a configuration change; both
     * fields stay null here.
     */
    public ReportCardDialog() {
    }

    /**
     * The list is kept by reference rather than copied.
     */
    public ReportCardDialog(ArrayList<ReportCardModel> viewCardlist, onClickListener listener) {
        this.viewCardlist = viewCardlist;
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
        View view = inflater.inflate(R.layout.dialog_report_card, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new ReportCardAdapter(getActivity(), viewCardlist, new ReportCardAdapter.onClickListener() {
            @Override
            public void onItemClick(ReportCardModel item) {
                // The card is reported before dismiss, so the listener gets it while the dialog is
                // still attached.
                listener.onItemClick(item);
                dismiss();
            }
        }));
        return view;
    }
}
