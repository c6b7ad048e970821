/*
 * Loads banner images with a centre crop and rounded corners: GlideUtils.fullUrl resolves the
 * path, and GlideUtils.load loads it with the options built by corners.
 */
package com.bj.xd.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner pages with rounded corners: the image path (relative to {@link GlideUtils#imgUrl}, or
 * absolute).
 */
public class GlideRoundImageLoader extends ImageLoader {

    /**
     * Corner radius in dp.
     */
    static final int RADIUS = 5;

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtils.load(context, GlideUtils.fullUrl(path == null ? null : path.toString()),
                corners(context), imageView);
    }

    /**
     * CenterCrop runs first, so the corners are rounded on the cropped image; at density 2.0,
     * RADIUS 5 dp becomes 10 px (5 × 2 + 0.5, truncated).
     */
    static RequestOptions corners(Context context) {
        return new RequestOptions().transform(new CenterCrop(),
                new RoundedCorners(DensityUtil.dip2px(context, RADIUS)));
    }
}
