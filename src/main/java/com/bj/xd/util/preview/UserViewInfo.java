/*
 * Carries one preview image through a Parcel: an address fixed at construction and thumbnail
 * bounds that are set later through setBounds. writeToParcel writes the address and then the
 * bounds, and CREATOR reads them back in that same order, so the two methods must change together.
 */
package com.bj.xd.util.preview;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One image for the full-screen preview: its address and the on-screen bounds of its thumbnail.
 */
public class UserViewInfo implements IThumbViewInfo {
    private final String url;
    private Rect bounds;

    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /** Pictures only. */
    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        // writeParcelable takes a null Rect, so an item whose bounds were never set still
        // round-trips, coming back with null bounds.
        dest.writeParcelable(bounds, flags);
    }

    public static final Parcelable.Creator<UserViewInfo> CREATOR = new Parcelable.Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel source) {
            UserViewInfo info = new UserViewInfo(source.readString());
            // Assigned straight to the field after the address; it is read second because
            // writeToParcel wrote it second.
            info.bounds = source.readParcelable(Rect.class.getClassLoader());
            return info;
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
