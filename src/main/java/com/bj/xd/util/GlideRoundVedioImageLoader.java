package com.bj.xd.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bj.xd.util.rx.IOTask;
import com.bj.xd.util.rx.RXScheduler;
import com.bj.xd.util.rx.UITask;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner pages for videos: path is the full video URL, and the page shows the video's first
 * frame with rounded corners.
 */
public class GlideRoundVedioImageLoader extends ImageLoader {

    @Override
    public void displayImage(final Context context, Object path, final ImageView imageView) {
        if (context == null || imageView == null || path == null || TextUtils.isEmpty(path.toString())) {
            return;
        }
        final String url = path.toString();
        // Reading the frame fetches the video, so it runs on an io thread.
        RXScheduler.doOnIOThread(new IOTask<Bitmap>() {
            @Override
            public void doOnIOThread() {
                Bitmap frame = null;
                try {
                    frame = VideoImageUtil.INSTANCE.getNetVideoBitmap(url);
                } catch (RuntimeException e) {
                    Log.w("VedioImageLoader", "no frame for " + url, e);
                }
                if (frame == null) {
                    return;
                }
                final Bitmap bitmap = frame;
                RXScheduler.doOnUiThread(new UITask<Bitmap>() {
                    @Override
                    public void doOnUIThread() {
                        GlideUtils.load(context, bitmap, GlideRoundImageLoader.corners(context), imageView);
                    }
                });
            }
        });
    }
}
