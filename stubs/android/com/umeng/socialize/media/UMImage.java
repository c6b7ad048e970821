// Stand-in for Umeng share (not served): an image by address or bitmap; its address is what a text share carries.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
    }

    /** Text shares carry no thumbnail. */
    public void setThumb(UMImage thumb) {
    }

    public String getUrl() {
        return url;
    }
}
