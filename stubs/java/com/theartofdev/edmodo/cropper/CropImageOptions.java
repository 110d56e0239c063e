/*
 * Stand-in (stubs/, README) for the options of the image cropper com.theartofdev.edmodo:android-image-cropper,
 * which is not served: only the members MainActivity sets, written from that caller.
 */
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

/** How CropImageActivity crops: flips, and a fixed width:height ratio. */
public class CropImageOptions implements Parcelable {
    public boolean horizontalFlip;
    public boolean verticalFlip;
    public int ratioX = 1;
    public int ratioY = 1;
    public boolean fixedRatio;
    /** Kept for the caller; the stand-in shows the whole picture and has no zoom. */
    public boolean autoZoom = true;

    public CropImageOptions() {
    }

    /** Throws when a fixed ratio has a side that is not positive. */
    public void validate() {
        if (fixedRatio && (ratioX <= 0 || ratioY <= 0)) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
    }

    protected CropImageOptions(Parcel in) {
        horizontalFlip = in.readInt() != 0;
        verticalFlip = in.readInt() != 0;
        ratioX = in.readInt();
        ratioY = in.readInt();
        fixedRatio = in.readInt() != 0;
        autoZoom = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(horizontalFlip ? 1 : 0);
        dest.writeInt(verticalFlip ? 1 : 0);
        dest.writeInt(ratioX);
        dest.writeInt(ratioY);
        dest.writeInt(fixedRatio ? 1 : 0);
        dest.writeInt(autoZoom ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
