package com.bj.xd.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner pages: the image path (relative to {@link GlideUtils#imgUrl}, or absolute).
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtils.loadImageView(context, path == null ? null : path.toString(), imageView);
    }
}
