package com.bj.xd.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bj.xd.http.ConstantUrl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Image loading through Glide. Relative paths are loaded from {@link #imgUrl}; absolute URLs and
 * local files as they are. A null context or view loads nothing.
 */
public class GlideUtils {

    /**
     * The base of the server's relative image paths.
     */
    public static String imgUrl = ConstantUrl.host("https://media-bucket.example") + "/";

    public static void loadImageView(Context context, String url, ImageView imageView) {
        load(context, fullUrl(url), new RequestOptions(), imageView);
    }

    public static void loadImageView(Context context, int resId, ImageView imageView) {
        load(context, resId, new RequestOptions(), imageView);
    }

    public static void loadImageView(Context context, String url, int placeholder, ImageView imageView) {
        load(context, fullUrl(url), placeholder(placeholder), imageView);
    }

    public static void loadRoundImg(Context context, String url, ImageView imageView) {
        load(context, fullUrl(url), new RequestOptions().circleCrop(), imageView);
    }

    public static void loadRoundImg(Context context, String url, int placeholder, ImageView imageView) {
        load(context, fullUrl(url), placeholder(placeholder).circleCrop(), imageView);
    }

    /**
     * radius, width and height are in dp.
     */
    public static void loadRoundedCornerImg(Context context, String url, int placeholder, ImageView imageView,
                                            int radius, int width, int height) {
        load(context, fullUrl(url), roundedCorners(context, placeholder, radius, width, height), imageView);
    }

    public static void loadLocalImageView(Context context, String localPath, ImageView imageView) {
        load(context, TextUtils.isEmpty(localPath) ? null : new File(localPath), new RequestOptions(), imageView);
    }

    static String fullUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // "://" covers http(s), file and content URIs; a leading "/" is a local file.
        if (path.contains("://") || path.startsWith("/")) {
            return path;
        }
        return imgUrl + path;
    }

    static RequestOptions placeholder(int placeholder) {
        return new RequestOptions().placeholder(placeholder).error(placeholder);
    }

    static RequestOptions roundedCorners(Context context, int placeholder, int radius, int width, int height) {
        return placeholder(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(context, radius)))
                .override(DensityUtil.dip2px(context, width), DensityUtil.dip2px(context, height));
    }

    static void load(Context context, Object model, RequestOptions options, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        // Glide refuses loads for a destroyed activity; a late server answer may still arrive.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).load(model).apply(options).into(imageView);
    }
}
