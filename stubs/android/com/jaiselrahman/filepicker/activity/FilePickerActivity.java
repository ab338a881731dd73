/* Stand-in for FilePickerActivity of com.jaiselrahman:filepicker (not served by any registry here):
 * lists the plain files on shared storage that the Configurations under CONFIGS ask for, lets the
 * user tick up to maxSelection of them, and "Done" returns them under MEDIA_FILES with RESULT_OK. */
package com.jaiselrahman.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FilePickerActivity extends Activity {
    public static final String CONFIGS = "CONFIGS";
    public static final String MEDIA_FILES = "MEDIA_FILES";
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov");
    private final ArrayList<File> files = new ArrayList<>();
    private Configurations configs;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configs = getIntent().getParcelableExtra(CONFIGS);
        if (configs == null) configs = new Configurations.Builder().build();
        // Walks every folder of shared storage itself, where the library's activity reads the
        // device's media store.
        collect(Environment.getExternalStorageDirectory());
        Collections.sort(files);
        ArrayList<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());

        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            int max = configs.getMaxSelection();
            if (max > 0 && list.getCheckedItemCount() > max) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "No more than " + max + " files", Toast.LENGTH_SHORT).show();
            }
        });
        TextView empty = new TextView(this);
        empty.setText("No files found");
        list.setEmptyView(empty);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> {
            ArrayList<MediaFile> chosen = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < files.size(); i++) {
                if (checked.get(i)) chosen.add(new MediaFile(files.get(i).getAbsolutePath(), files.get(i).getName()));
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(MEDIA_FILES, chosen));
            finish();
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(empty);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }

    private void collect(File dir) {
        File[] all = dir.listFiles();
        if (all == null) return;
        for (File f : all) {
            if (f.isDirectory()) collect(f);
            else if (f.isFile() && wanted(f)) files.add(f);
        }
    }

    private boolean wanted(File f) {
        if (configs.isSkipZeroSizeFiles() && f.length() == 0) return false;
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if (IMAGES.contains(ext)) return configs.isShowImages();
        if (VIDEOS.contains(ext)) return configs.isShowVideos();
        return configs.isShowFiles();
    }
}
