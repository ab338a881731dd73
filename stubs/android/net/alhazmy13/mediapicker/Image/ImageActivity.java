/* Stand-in for ImageActivity of net.alhazmy13.media:imagepicker (not served by any registry here):
 * lists the pictures on shared storage; a tap scales the picture to fit the asked size, saves it in
 * the app's pictures folder with the asked format and compression, and returns its path. */
package net.alhazmy13.mediapicker.Image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ImageActivity extends Activity {
    static final String WIDTH = "width", HEIGHT = "height", EXTENSION = "extension", COMPRESS = "compress";
    private final ArrayList<File> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lists pictures found by walking shared storage, where the library's activity lets the
        // user take a photo or choose one from the gallery.
        collect(Environment.getExternalStorageDirectory());
        Collections.sort(pictures);
        ArrayList<String> names = new ArrayList<>();
        for (File f : pictures) names.add(f.getName());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> pick(pictures.get(position)));
        setContentView(list);
        if (pictures.isEmpty()) Toast.makeText(this, "No pictures found", Toast.LENGTH_SHORT).show();
    }

    private void collect(File dir) {
        File[] all = dir.listFiles();
        if (all == null) return;
        for (File f : all) {
            if (f.isDirectory()) collect(f);
            else if (f.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|webp|gif|bmp)")) pictures.add(f);
        }
    }

    private void pick(File picture) {
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getAbsolutePath());
        if (bitmap == null) {
            Toast.makeText(this, "Cannot read " + picture.getName(), Toast.LENGTH_SHORT).show();
            return;
        }
        int width = getIntent().getIntExtra(WIDTH, bitmap.getWidth());
        int height = getIntent().getIntExtra(HEIGHT, bitmap.getHeight());
        float ratio = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        if (ratio < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        }
        ImagePicker.Extension extension = (ImagePicker.Extension) getIntent().getSerializableExtra(EXTENSION);
        if (extension == null) extension = ImagePicker.Extension.PNG;
        ImagePicker.ComperesLevel level = (ImagePicker.ComperesLevel) getIntent().getSerializableExtra(COMPRESS);
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = getFilesDir();
        dir.mkdirs();
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + extension.suffix);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(extension.format, level == null ? 100 : level.quality, stream);
        } catch (IOException e) {
            Toast.makeText(this, "Cannot save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(out.getAbsolutePath());
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_IMAGE_PATH, paths));
        finish();
    }
}
