/* Stand-in for Configurations of com.jaiselrahman:filepicker (not served by any registry here):
 * which files FilePickerActivity lists and how many may be chosen. Permission checking and image
 * capture need a device: their flags are accepted and not acted on. */
package com.jaiselrahman.filepicker.config;

import android.os.Parcel;
import android.os.Parcelable;

public class Configurations implements Parcelable {
    private boolean showImages = true, showVideos = true, showFiles, skipZeroSizeFiles;
    private int maxSelection = -1;

    public boolean isShowImages() {
        return showImages;
    }

    public boolean isShowVideos() {
        return showVideos;
    }

    public boolean isShowFiles() {
        return showFiles;
    }

    public boolean isSkipZeroSizeFiles() {
        return skipZeroSizeFiles;
    }

    /** At most this many files may be chosen; -1 means no limit. */
    public int getMaxSelection() {
        return maxSelection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{showImages, showVideos, showFiles, skipZeroSizeFiles});
        dest.writeInt(maxSelection);
    }

    public static final Creator<Configurations> CREATOR = new Creator<Configurations>() {
        @Override
        public Configurations createFromParcel(Parcel in) {
            boolean[] b = new boolean[4];
            in.readBooleanArray(b);
            Configurations c = new Configurations();
            c.showImages = b[0];
            c.showVideos = b[1];
            c.showFiles = b[2];
            c.skipZeroSizeFiles = b[3];
            c.maxSelection = in.readInt();
            return c;
        }

        @Override
        public Configurations[] newArray(int size) {
            return new Configurations[size];
        }
    };

    public static class Builder {
        private final Configurations c = new Configurations();

        /**
         * Ignored here, whereas in the library true makes the picker ask for storage permission
         * before listing.
         */
        public Builder setCheckPermission(boolean checkPermission) {
            return this;
        }

        /**
         * Ignored here, so no camera entry appears, whereas the library's picker offers taking a
         * photo when this is true.
         */
        public Builder enableImageCapture(boolean imageCapture) {
            return this;
        }

        public Builder setShowImages(boolean show) {
            c.showImages = show;
            return this;
        }

        public Builder setShowVideos(boolean show) {
            c.showVideos = show;
            return this;
        }

        public Builder setShowFiles(boolean show) {
            c.showFiles = show;
            return this;
        }

        public Builder setSkipZeroSizeFiles(boolean skip) {
            c.skipZeroSizeFiles = skip;
            return this;
        }

        public Builder setMaxSelection(int max) {
            c.maxSelection = max;
            return this;
        }

        public Configurations build() {
            return c;
        }
    }
}
