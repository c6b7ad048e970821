package com.bj.xd.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bj.xd.R;

/**
 * Player controller over a layout's views: the VideoView {@code video_view} and, when present,
 * the title {@code app_video_title}, the back control {@code app_video_finish} and the thumbnail
 * {@code img_video_thumb}, shown until the video is ready. Not a View itself; the activity
 * forwards its lifecycle to it.
 */
public class PlayerView {

    public interface OnShowThumbnailListener {
        void onShowThumbnail(ImageView ivThumbnail);
    }

    public interface OnPlayerBackListener {
        void onPlayerBack();
    }

    private final Activity activity;
    private final VideoView videoView;
    private final TextView titleView;
    private final View backView;
    private final ImageView thumbnailView;
    private String url;
    private int pausedPosition;
    private boolean playingWhenPaused;

    public PlayerView(Activity activity, View rootView) {
        this.activity = activity;
        videoView = rootView.findViewById(R.id.video_view);
        titleView = rootView.findViewById(R.id.app_video_title);
        backView = rootView.findViewById(R.id.app_video_finish);
        thumbnailView = rootView.findViewById(R.id.img_video_thumb);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (thumbnailView != null) {
                    thumbnailView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * VideoView always fits the whole video into its bounds, which is type 0 (fit parent); it has
     * no other scaling.
     */
    public PlayerView setScaleType(int type) {
        return this;
    }

    public PlayerView setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Without forbidding, a tap on the video shows the play/pause and seek controls.
     */
    public PlayerView forbidTouch(boolean forbidTouch) {
        videoView.setMediaController(forbidTouch ? null : new MediaController(activity));
        return this;
    }

    /**
     * VideoView has no options menu to hide.
     */
    public PlayerView hideMenu(boolean isHide) {
        return this;
    }

    public PlayerView showThumbnail(OnShowThumbnailListener listener) {
        if (thumbnailView != null) {
            thumbnailView.setVisibility(View.VISIBLE);
            listener.onShowThumbnail(thumbnailView);
        }
        return this;
    }

    public PlayerView setPlaySource(String url) {
        this.url = url;
        return this;
    }

    public PlayerView setPlayerBackListener(final OnPlayerBackListener listener) {
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPlayerBack();
                }
            });
        }
        return this;
    }

    /**
     * Plays the source set before; without one nothing plays.
     */
    public PlayerView startPlay() {
        if (!TextUtils.isEmpty(url)) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
        return this;
    }

    public void onPause() {
        playingWhenPaused = videoView.isPlaying();
        pausedPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    /**
     * Goes on where onPause left off, playing again if it was playing.
     */
    public void onResume() {
        if (pausedPosition > 0) {
            videoView.seekTo(pausedPosition);
        }
        if (playingWhenPaused) {
            videoView.start();
            playingWhenPaused = false;
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    /**
     * Landscape plays full screen, without the status bar.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Back in landscape (full screen) turns to portrait and returns true; otherwise false, and the
     * activity handles back.
     */
    public boolean onBackPressed() {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }
}
