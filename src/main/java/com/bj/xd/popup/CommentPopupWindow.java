/*
 * Builds a full-width comment popup whose content view comes from a layout resource, and toggles
 * the soft keyboard when the comment field is tapped. The one- and two-argument constructors pass
 * null and 0 on to the three-argument one. That constructor sets the width, inflates and attaches
 * the content, looks up the views and wires the field's click listener. The looked-up views are
 * only held in locals, so nothing outside the constructor can reach them.
 */
package com.bj.xd.popup;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bj.xd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */

public class CommentPopupWindow extends PopupWindow {
  public CommentPopupWindow(Context context) {
    this(context, null);
  }

  public CommentPopupWindow(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CommentPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    // Inflating with a null root and attachToRoot false means no parent layout params are applied,
    // so the popup's own MATCH_PARENT width governs.
    View inflate = LayoutInflater.from(context).inflate(R.layout.popup_comment_layout, null, false);
    setContentView(inflate);

    TextView tvCommentNumber = inflate.findViewById(R.id.tv_comment_number);//评论人数
    LinearLayout llBack = inflate.findViewById(R.id.ll_back);
    RecyclerView recyclerView = inflate.findViewById(R.id.comment_recycler_view);
    TextView btSend = inflate.findViewById(R.id.bt_send);// 发送评论
    final EditText etComment = inflate.findViewById(R.id.et_comment);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    List<String> list = new ArrayList<>();

    etComment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Every tap on the field goes through showSoft, so repeated taps reach the keyboard toggle
        // each time.
        showSoft(etComment);
      }
    });
  }

  //将输入法显示
  private void showSoft(final EditText editText) {
    // A zero-delay post runs the toggle on a later pass of this thread's looper, after the current
    // click has been fully handled.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling shows the keyboard when it is hidden and hides it when it is showing, so
        // successive taps alternate between the two.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }, 0);
  }

}
