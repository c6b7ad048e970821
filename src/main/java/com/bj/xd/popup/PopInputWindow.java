/*
 * Wraps a PopupWindow holding a one-line reply field and a send button, shown at the bottom of an
 * activity's screen above the soft keyboard. The constructor inflates the layout and configures
 * input-method handling, focus and outside-touch dismissal, then installs a dismiss listener.
 * Callers register the send listener, call show, read the typed text with getInputContent when
 * send is tapped, and close the popup with dismiss. While the popup is open, backgroundAlpha can
 * dim the activity window, and the dismiss listener sets the alpha back to 1 on each close.
 */
package com.bj.xd.popup;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bj.xd.R;
import com.bj.xd.util.DensityUtil;

/**
 * 描述：回复评论时的输入弹出框
 */

public class PopInputWindow {
  private AppCompatActivity activity;
  private LayoutInflater layoutInflater;
  private PopupWindow pop;
  private EditText inputContent;
  private TextView btnYes;

  public PopInputWindow(final AppCompatActivity activity) {
    this.activity = activity;
    layoutInflater = LayoutInflater.from(activity);
    View popView = layoutInflater.inflate(R.layout.pop_comment_reply_layout, null);

    inputContent = popView.findViewById(R.id.et_comment);
    btnYes = popView.findViewById(R.id.bt_send);
    pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // 背景点击事件
    pop.setBackgroundDrawable(new BitmapDrawable());
    // 解决被软键盘遮挡问题
    pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    // INPUT_METHOD_NEEDED lets the popup take keyboard input, and ADJUST_RESIZE makes room for the
    // keyboard when it opens, so the bottom-anchored bar stays above it.
    pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    //设置点击popWindow外屏幕其它地方弹窗消失
    pop.setTouchable(true);
    pop.setOutsideTouchable(true);
    // Focusability is what lets the EditText receive key input and the back key close the popup.
    pop.setFocusable(true);
    //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
    pop.setOnDismissListener(new PopupDismissListener());
    // The DensityUtil.dip2px result for 45 replaces the WRAP_CONTENT height given at construction.
    pop.setHeight(DensityUtil.dip2px(activity, 45));
    // ACTION_OUTSIDE closes the popup and is consumed; all other touches return false so the field
    // and the send button still get them.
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
  public void setOnClickListener(View.OnClickListener onClickListener) {
    // The send listener receives only the clicked view, not the text, so it has to call
    // getInputContent to read the text.
    btnYes.setOnClickListener(onClickListener);
  }

  //输入的内容
  public String getInputContent() {
    // Returns the field's current text, which is an empty string when nothing is typed. The field
    // is not cleared here, so the text remains if the same popup is shown again.
    return inputContent.getText().toString();
  }

  public void dismiss() {
    pop.dismiss();
  }

  /**
   * 更改背景色
   *
   * @param bgAlpha 透明度
   */
  public void backgroundAlpha(float bgAlpha) {
    // Changes the alpha of the whole activity window; 0.7 fades everything behind the popup and 1
    // restores it.
    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
    lp.alpha = bgAlpha;
    activity.getWindow().setAttributes(lp);
  }

  //显示弹窗
  public void show(View view, boolean isTransparent) {
    //设置背景色
    if (isTransparent) {
      // Only the transparent case lowers the alpha, but the dismiss listener sets it back to 1
      // either way.
      backgroundAlpha(0.7f);
    }
    // The anchor only supplies the window token; the popup sits at the bottom edge with zero
    // offsets.
    pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    pop.update();
  }

  //关闭pop窗口时恢复主页面的透明度
  class PopupDismissListener implements PopupWindow.OnDismissListener {
    /**
     * Called on every dismissal, including outside touches and the back key, so the window never
     * stays dimmed after the popup closes.
     */
    @Override
    public void onDismiss() {
      backgroundAlpha(1f);
    }
  }
}
