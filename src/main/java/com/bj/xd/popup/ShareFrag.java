/*
 * Bottom dialog offering five share targets that hands the configured content to ShareAction.
 * Callers set shareType and the fields that type reads through the setters before the user taps a
 * target. onAttach inflates and wires the view once and keeps it in rootView, and onCreateView
 * returns that same view. onStart stretches the dialog to full width at the bottom, and onDestroy
 * detaches the view from its parent. A tap maps the row id to a SHARE_MEDIA platform, checks that
 * the matching app is installed, builds text, image, web or video media according to shareType,
 * and uses the fragment itself as the callback that reports success or failure with a toast.
 */
package com.bj.xd.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bj.xd.R;
import com.bj.xd.util.BitmapUtil;
import com.bj.xd.util.ToastUtil;
import com.bj.xd.util.rx.RXScheduler;
import com.bj.xd.util.rx.UITask;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

public class ShareFrag extends DialogFragment implements View.OnClickListener, UMShareListener {
  /**
   * These are the values for shareType. Any other value, including the default 0, makes a tap do
   * nothing after the install check.
   */
  public static final int SHARE_TYPE_TEXT = 1001;//文字
  public static final int SHARE_TYPE_IMG = 1002;//图片
  public static final int SHARE_TYPE_LINK = 1003;//链接
  public static final int SHARE_TYPE_VIDEO = 1004;//视频
  //以上分享类型
  private int shareType;
  private View rootView;
  /**
   * Used as the body of text shares and as the description of link and video shares.
   */
  private String content;//分享内容
  private String linkUrl;//链接
  private String videoUrl;//视频
  /**
   * Used as the main image for image shares and as the thumbnail for video shares.
   */
  private String imgUrl;//服务器上的图片地址
  private int imgId;
  /**
   * Read only as the thumbnail of link shares.
   */
  private Bitmap bitmap;//图片
  /**
   * Used as the title of link and video shares.
   */
  private String title;//分享时标题

  @Override
  public void onAttach(Activity context) {
    super.onAttach(context);
    // rootView survives re-attachment, so the layout is inflated and its listeners set only the
    // first time. Later attaches reuse the same view, which is why onDestroy must detach it.
    if (rootView == null) {
      rootView = LayoutInflater.from(context).inflate(R.layout.popup_share_layout, null, false);
      LinearLayout llBack = rootView.findViewById(R.id.ll_back);
      LinearLayout llFriendCircle = rootView.findViewById(R.id.ll_friend_circle);
      LinearLayout llWeChat = rootView.findViewById(R.id.ll_wechat);
      LinearLayout llQQ = rootView.findViewById(R.id.ll_qq);
      LinearLayout llQzone = rootView.findViewById(R.id.ll_qzone);
      LinearLayout llSina = rootView.findViewById(R.id.ll_sina);

      // All five target rows share this fragment's onClick, which tells them apart by view id.
      llFriendCircle.setOnClickListener(this);
      llWeChat.setOnClickListener(this);
      llQQ.setOnClickListener(this);
      llQzone.setOnClickListener(this);
      llSina.setOnClickListener(this);
      llBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
        }
      });
    }
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * 分享时的内容
   *
   * @param content
   */
  public void setContent(String content) {
    this.content = content;
  }

  public void setShareType(int shareType) {
    this.shareType = shareType;
  }

  public void setLinkUrl(String linkUrl) {
    this.linkUrl = linkUrl;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public void setImgId(int imgId) {
    this.imgId = imgId;
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    Window window = dialog.getWindow();
    dialog.setCanceledOnTouchOutside(true);
    DisplayMetrics dm = new DisplayMetrics();
    // The width comes from the activity's display metrics, so on a 1080-pixel-wide display the
    // window becomes 1080 wide by WRAP_CONTENT high.
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    window.setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);//宽为屏幕宽度，高度自适应
    window.setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.BottomDialog);
    // A transparent window background removes the default dialog frame and inset, so the layout's
    // own background reaches the screen edges.
    window.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.color.transparent));
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The no-title feature must be requested before the dialog gets its content, which is why it
    // is done here and not in onStart.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A view can have only one parent, and rootView outlives this dialog, so it is detached here
    // so that a later dialog can add it again.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    parent.removeView(rootView);
  }

  @Override
  public void onClick(View v) {
    SHARE_MEDIA platform = null;
    switch (v.getId()) {
      case R.id.ll_wechat:
        platform = SHARE_MEDIA.WEIXIN;
        break;
      case R.id.ll_friend_circle:
        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
        break;
      case R.id.ll_qq:
        platform = SHARE_MEDIA.QQ;
        break;
      case R.id.ll_qzone:
        platform = SHARE_MEDIA.QZONE;
        break;
      case R.id.ll_sina:
        platform = SHARE_MEDIA.SINA;
        break;
    }

    /*检验是否安装好应用*/
    if ((platform == SHARE_MEDIA.WEIXIN) || (platform == SHARE_MEDIA.WEIXIN_CIRCLE)) {
      // Each platform group shows its own install message. A missing app shows that toast and ends
      // the tap without sharing.
      if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), platform)) {
        ToastUtil.showToast(getActivity(), R.string.please_install_wechat);
        return;
      }
    } else if ((platform == SHARE_MEDIA.QQ) || (platform == SHARE_MEDIA.QZONE)) {
      if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), platform)) {
        ToastUtil.showToast(getActivity(), R.string.please_install_qq);
        return;
      }
    } else if (platform == SHARE_MEDIA.SINA) {
      if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), platform)) {
        ToastUtil.showToast(getActivity(), R.string.please_install_sina);
        return;
      }
    }
    // shareType picks the fields used: text reads content; image reads imgUrl; link reads linkUrl,
    // title, content and bitmap; video reads videoUrl, title, content and imgUrl.
    if (shareType == SHARE_TYPE_TEXT) {
      // getContext is cast to Activity here and in the other branches, so the host context has to
      // be an Activity.
      new ShareAction((Activity) getContext()).setPlatform(platform).withText(content).setCallback(this).share();
    } else if (shareType == SHARE_TYPE_IMG) {
      UMImage umImage = new UMImage(getActivity(), imgUrl);
      // The thumbnail comes from BitmapUtil.getBitmap on the same imgUrl and is attached to the
      // main image.
      Bitmap thumbBitmap = BitmapUtil.getBitmap(imgUrl);
      UMImage thumb = new UMImage(getActivity(), thumbBitmap);
      umImage.setThumb(thumb);
      new ShareAction((Activity) getContext()).withMedia(umImage).setPlatform(platform).setCallback(this).share();
    } else if (shareType == SHARE_TYPE_LINK) {
      UMImage umImage = new UMImage(getActivity(), bitmap);
      UMWeb web = new UMWeb(linkUrl);
      web.setTitle(title);//标题
      web.setThumb(umImage);  //缩略图
      web.setDescription(content);//描述
      new ShareAction((Activity) getContext()).withMedia(web).setPlatform(platform).setCallback(this).share();
    } else if (shareType == SHARE_TYPE_VIDEO) {
      UMVideo video = new UMVideo(videoUrl);
      video.setTitle(title);//视频的标题
      video.setThumb(new UMImage(getActivity(), imgUrl));
      video.setDescription(content);//视频的描述
      new ShareAction((Activity) getContext()).setPlatform(platform).withMedia(video).setCallback(this).share();
    }
  }

  /**
   * The start and cancel callbacks do nothing, so a cancelled share shows no message.
   */
  @Override
  public void onStart(SHARE_MEDIA share_media) {
  }

  @Override
  public void onResult(SHARE_MEDIA share_media) {
    // The success toast goes through RXScheduler.doOnUiThread, not straight from the callback as
    // in onError.
    RXScheduler.doOnUiThread(new UITask<String>() {
      @Override
      public void doOnUIThread() {
        ToastUtil.showToast(getActivity(), R.string.share_success);
      }
    });

  }

  @Override
  public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    // Only the platform name is logged under the share_error tag; the throwable itself is not
    // logged.
    Log.d("share_error", share_media.toString());
    ToastUtil.showToast(getActivity(), R.string.share_failure);
  }

  @Override
  public void onCancel(SHARE_MEDIA share_media) {
  }
}
