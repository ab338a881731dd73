/*
 * Shows a dialog whose list has one row per link in the files list. Tapping a row starts an
 * ACTION_VIEW intent on that link, so the device opens it in an app that handles it. The list
 * travels in the fragment arguments under "files" and is read back from there when the view is
 * built.
 */
package com.calvabex.imanageschool.Fragments.homeworks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Adapters.FilesAdapter;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

/**
 * Lists a homework's files; a tap opens that file's link.
 */
public class ViewMultiFilesPopup extends DialogFragment {

    private ArrayList<String> files;

    public ViewMultiFilesPopup() {
    }

    /**
     * Also puts the list into the arguments, because the framework rebuilds a restored dialog
     * through the empty constructor and only the arguments survive that.
     */
    public ViewMultiFilesPopup(ArrayList<String> files) {
        this.files = files;
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("files", files);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        files = requireArguments().getStringArrayList("files");
        View view = inflater.inflate(R.layout.view_multi_files_popup, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        FilesAdapter adapter = new FilesAdapter(getActivity());
        adapter.navigotor(item -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item))));
        adapter.setItemList(files);
        recyclerView.setAdapter(adapter);
        return view;
    }
}
