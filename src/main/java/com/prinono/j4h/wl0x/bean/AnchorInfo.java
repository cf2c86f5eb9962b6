/*
 * Holds a view's on-screen position and size so they can travel through an Intent as a Parcelable.
 * The four ints go into the parcel as one array and come back out by index.
 */
package com.prinono.j4h.wl0x.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Where a tapped view sits on screen, handed to the preview.
 */
public class AnchorInfo implements Parcelable {
    public int x;
    public int y;
    public int width;
    public int height;

    public AnchorInfo() {
    }

    public static AnchorInfo fromView(View view) {
        AnchorInfo info = new AnchorInfo();
        int[] location = new int[2];
        // Screen coordinates, so y includes the status bar height.
        view.getLocationOnScreen(location);
        info.x = location[0];
        info.y = location[1];
        info.width = view.getWidth();
        // A view not yet laid out gives width and height 0.
        info.height = view.getHeight();
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fixed order x, y, width, height; createFromParcel reads by the same indexes, so both
        // sides must change together.
        dest.writeIntArray(new int[]{x, y, width, height});
    }

    public static final Creator<AnchorInfo> CREATOR = new Creator<AnchorInfo>() {
        @Override
        public AnchorInfo createFromParcel(Parcel in) {
            int[] values = in.createIntArray();
            AnchorInfo info = new AnchorInfo();
            info.x = values[0];
            info.y = values[1];
            info.width = values[2];
            info.height = values[3];
            return info;
        }

        @Override
        public AnchorInfo[] newArray(int size) {
            return new AnchorInfo[size];
        }
    };
}
