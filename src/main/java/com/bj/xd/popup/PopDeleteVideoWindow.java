/*
 * Wraps a PopupWindow that shows a delete/cancel bar at the bottom of an activity's screen,
 * optionally dimming the activity window while it is open. The constructor inflates the layout,
 * makes the popup full width, focusable and closable by outside touches, and installs a dismiss
 * listener. Callers attach the two button listeners, then call show with any view of the activity
 * as anchor. Dimming writes the activity window's alpha through backgroundAlpha, and the dismiss
 * listener sets it back to 1 on each dismissal, whether that comes from dismiss, an outside touch
 * or the back key.
 */
package com.bj.xd.popup;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bj.xd.R;
import com.bj.xd.util.DensityUtil;

/**
 * 描述：删除视频时的弹出框
 */

public class PopDeleteVideoWindow {
  private AppCompatActivity activity;
  private LayoutInflater layoutInflater;
  private PopupWindow pop;
  private final TextView deleteBtn;
  private final TextView cancelBtn;

  public PopDeleteVideoWindow(final AppCompatActivity activity) {
    this.activity = activity;
    layoutInflater = LayoutInflater.from(activity);
    View popView = layoutInflater.inflate(R.layout.pop_video_delete_layout, null);

    deleteBtn = popView.findViewById(R.id.tv_delete);
    cancelBtn = popView.findViewById(R.id.tv_cancel);
    pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // 背景点击事件
    pop.setBackgroundDrawable(new BitmapDrawable());
    //设置点击popWindow外屏幕其它地方弹窗消失
    pop.setTouchable(true);
    // The background drawable set just above is needed as well: on older platform versions
    // PopupWindow only closes on outside touches and the back key when it has a background.
    pop.setOutsideTouchable(true);
    pop.setFocusable(true);
    //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
    pop.setOnDismissListener(new PopupDismissListener());
    // The DensityUtil.dip2px result for 100 replaces the WRAP_CONTENT height given at
    // construction.
    pop.setHeight(DensityUtil.dip2px(activity, 100));
    // The interceptor sees touches before the content does. ACTION_OUTSIDE closes the popup and is
    // consumed, while every other event returns false so the delete and cancel buttons still
    // receive it.
    pop.setTouchInterceptor(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
          pop.dismiss();
          return true;
        } else {
          return false;
        }
      }
    });
  }

  /**
   * 设置监听
   *
   * @param onClickListener
   */
  public void setDeleteClickListener(View.OnClickListener onClickListener) {
    deleteBtn.setOnClickListener(onClickListener);
  }

  /**
   * 设置监听
   *
   * @param onClickListener
   */
  public void setCancelClickListener(View.OnClickListener onClickListener) {
    cancelBtn.setOnClickListener(onClickListener);
  }

  /**
   * Goes through the same dismiss listener, so the window alpha is restored here too.
   */
  public void dismiss() {
    pop.dismiss();
  }

  /**
   * 更改背景色
   *
   * @param bgAlpha 透明度
   */
  public void backgroundAlpha(float bgAlpha) {
    // The alpha applies to the whole activity window, so 0.7 fades everything behind the popup and
    // 1 restores it. The attributes must be written back with setAttributes for the change to take
    // effect.
    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
    lp.alpha = bgAlpha;
    activity.getWindow().setAttributes(lp);
  }

  //显示弹窗
  public void show(View view, boolean isTransparent) {
    //设置背景色
    if (isTransparent) {
      // Only the transparent case lowers the alpha, but the dismiss listener sets it to 1 in
      // either case, which leaves an undimmed window unchanged.
      backgroundAlpha(0.7f);
    }
    // The anchor view only supplies the window token; the popup is pinned to the bottom edge with
    // zero offsets.
    pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    pop.update();
  }

  //关闭pop窗口时恢复主页面的透明度
  class PopupDismissListener implements PopupWindow.OnDismissListener {
    /**
     * Runs on each dismissal and sets the activity window back to full opacity after show may have
     * lowered it.
     */
    @Override
    public void onDismiss() {
      backgroundAlpha(1f);
    }
  }
}
