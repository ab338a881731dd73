/* Stand-in for ImagePicker of net.alhazmy13.media:imagepicker (not served by any registry here):
 * build() starts ImageActivity for result on the given Activity with the chosen size, format and
 * compression. The camera is a device and is not rebuilt: every mode picks from stored pictures. */
package net.alhazmy13.mediapicker.Image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

public class ImagePicker {
    public static final int IMAGE_PICKER_REQUEST_CODE = 42141;
    public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";

    /**
     * Each enum has a single constant here, while the library also offers other modes, compression
     * levels and extensions.
     */
    public enum Mode { CAMERA_AND_GALLERY }

    public enum ComperesLevel {
        MEDIUM(50);
        final int quality;

        ComperesLevel(int quality) {
            this.quality = quality;
        }
    }

    public enum Directory { DEFAULT }

    public enum Extension {
        PNG(Bitmap.CompressFormat.PNG, ".png");
        final Bitmap.CompressFormat format;
        final String suffix;

        Extension(Bitmap.CompressFormat format, String suffix) {
            this.format = format;
            this.suffix = suffix;
        }
    }

    public static class Builder {
        private final Activity activity;
        private final Intent intent;

        public Builder(Activity activity) {
            this.activity = activity;
            intent = new Intent(activity, ImageActivity.class);
        }

        /**
         * Ignored, so pictures always come from storage, while the library opens the camera, the
         * gallery or a choice of both.
         */
        public Builder mode(Mode mode) {
            return this;
        }

        public Builder compressLevel(ComperesLevel level) {
            intent.putExtra(ImageActivity.COMPRESS, level);
            return this;
        }

        public Builder directory(Directory directory) {
            return this;
        }

        public Builder extension(Extension extension) {
            intent.putExtra(ImageActivity.EXTENSION, extension);
            return this;
        }

        public Builder scale(int width, int height) {
            intent.putExtra(ImageActivity.WIDTH, width).putExtra(ImageActivity.HEIGHT, height);
            return this;
        }

        public Builder allowMultipleImages(boolean allow) {
            return this;
        }

        public Builder enableDebuggingMode(boolean debug) {
            return this;
        }

        public void build() {
            activity.startActivityForResult(intent, IMAGE_PICKER_REQUEST_CODE);
        }
    }
}
