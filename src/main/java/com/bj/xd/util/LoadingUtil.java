package com.bj.xd.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * One reusable loading dialog: showing it again while shown does not stack, hiding it when nothing
 * shows does nothing, and Back cancels it.
 */
public class LoadingUtil {
    private Dialog dialog;

    public void showLoading(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(new ProgressBar(activity));
            dialog.setCancelable(true);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideProgressbar() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
