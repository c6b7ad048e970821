/*
 * Offers the GlideUtils loads for absolute URLs. Each method turns its url into a model and hands
 * it, with options from the GlideUtils helpers, to GlideUtils.load. That call skips null contexts
 * or views and destroyed activities.
 */
package com.bj.xd.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * The same loads as {@link GlideUtils}, for URLs that are already absolute: nothing is prefixed.
 */
public class GlideUtilNoBaseUrl {

    public static void loadImageView(Context context, String url, ImageView imageView) {
        GlideUtils.load(context, model(url), new RequestOptions(), imageView);
    }

    public static void loadImageView(Context context, String url, int placeholder, ImageView imageView) {
        GlideUtils.load(context, model(url), GlideUtils.placeholder(placeholder), imageView);
    }

    public static void loadRoundImg(Context context, String url, int placeholder, ImageView imageView) {
        GlideUtils.load(context, model(url), GlideUtils.placeholder(placeholder).circleCrop(), imageView);
    }

    /**
     * radius, width and height are in dp.
     */
    public static void loadRoundedCornerImg(Context context, String url, int placeholder, ImageView imageView,
                                            int radius, int width, int height) {
        GlideUtils.load(context, model(url),
                GlideUtils.roundedCorners(context, placeholder, radius, width, height), imageView);
    }

    private static String model(String url) {
        // An empty url becomes null, so Glide starts no request and shows the error drawable if
        // one is set, such as the one GlideUtils.placeholder adds.
        return TextUtils.isEmpty(url) ? null : url;
    }
}
