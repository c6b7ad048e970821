/*
 * Plays one video, chosen by the "videoId" intent extra, on a loop, and shows its author, text,
 * like count and follow state from the network API. onCreate starts getData and getShareUrl at the
 * same time. getData fills the views through initView, keeps the response in videobean and then
 * loads the cover bitmap on an IO thread for sharing. The like, comment, share, follow, avatar and
 * tap handlers ignore input until videobean is set, and the like and follow paths write their new
 * state back into its videoinfo fields. Taps on the video are settled 600 ms later: one tap
 * toggles pause and two or more like the video with a scaling heart animation.
 */
package com.bj.xd.activity

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.bj.xd.R
import com.bj.xd.bean.BaseBean
import com.bj.xd.bean.ShareEntity
import com.bj.xd.bean.VideoBean
import com.bj.xd.http.NetWork
import com.bj.xd.popup.CommentPopup
import com.bj.xd.popup.PopDeleteVideoWindow
import com.bj.xd.popup.ShareFrag
import com.bj.xd.util.BitmapUtil
import com.bj.xd.util.DensityUtil
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.LoadingUtil
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.bj.xd.util.rx.IOTask
import com.bj.xd.util.rx.RXScheduler

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_vedio_layout.*

import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class VideoActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Link from getShareUrl; it stays empty until that request succeeds and is passed to the share
     * dialog as it is at the moment of the tap.
     */
    private var shareUrl = ""
    /**
     * Count of ACTION_UP events on the video that no delayed check has resolved yet; each check
     * reads it and resets it to 0 once it has acted.
     */
    var clickCount: Int = 0
    private var isSingleClick: Boolean = false
    /**
     * Sent to getVideo as the page argument; nothing here changes it from 1.
     */
    private var page = 1
    private var videobean: VideoBean? = null
    /**
     * The pagecount from the video response, handed on to CommentPopup.
     */
    private var totalPage: Int = 0
    /**
     * Created on the first share tap and reused, with its fields set again on every tap.
     */
    private var sharePopup: ShareFrag? = null
    private var hasPraised: Boolean = false
    /**
     * Created lazily by showProgressBar.
     */
    private var loadingUtil: LoadingUtil? = null
    /**
     * Replaced in onCreate by the parsed intent extra before any request uses it.
     */
    private var videoId: Int = 1
    /**
     * Cover image loaded in the background after getData succeeds; it is null until then, and the
     * share dialog gets whatever value it holds at tap time.
     */
    private var bitmap: Bitmap? = null

    /**
     * True after a pausing tap or onPause; the single-tap branch flips it to choose between pause
     * and start.
     */
    var isPause = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vedio_layout)
        // The extra must be a decimal string, because a missing or non-numeric value makes toInt
        // throw inside onCreate.
        videoId = intent.getStringExtra("videoId").toInt()
        // Used later by the delete request; "1" is used when no id is stored.
        var userId = SharePreferenceHelper.getInstance(this).getString("userId", "1").toInt()
        getData()
        getShareUrl()
        // Returning false reports the info event as not handled.
        videoView.setOnInfoListener(object : MediaPlayer.OnInfoListener {
            override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                when (what) {
                    MediaPlayer.MEDIA_INFO_BUFFERING_END -> ToastUtil.showToast(this@VideoActivity, "end")
                }
                return false
            }
        })
        // Restarting on completion makes the video play in a loop.
        videoView.setOnCompletionListener(object : MediaPlayer.OnCompletionListener{
            override fun onCompletion(mp: MediaPlayer) {
                videoView.start()
            }
        })
        img_praise.setOnClickListener(this)
        rl_container.setOnClickListener(this)
        img_comment.setOnClickListener(this)
        img_share.setOnClickListener(this)
        videoView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        // Each release adds one and schedules its own check 600 ms later. For a
                        // double tap at 0 ms and 300 ms, the check at 600 ms sees 2, likes and
                        // resets to 0, so the check at 900 ms sees 0 and does nothing. A lone
                        // tap's check sees 1 and toggles pause.
                        clickCount++
                        Observable.create(
                            Observable.OnSubscribe<String> {
                                // The single empty value only carries the timing; its content is
                                // ignored.
                                it.onNext("")
                        }).delay(600, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Action1<String>{
                                    override fun call(t: String?) {
                                        if (videobean != null) {
                                            //最后一次点击，判断是双击还是单击
                                            if (clickCount >= 2) {
                                                clickCount = 0
                                                // A double tap always shows the praised icon but
                                                // raises the count and calls praise(1) only when
                                                // is_like was 0, so double taps never remove a like.
                                                GlideUtils.loadImageView(
                                                    this@VideoActivity,
                                                    R.drawable.video_praised,
                                                    img_praise
                                                )
                                                if (videobean!!.videoinfo!!.is_like === 0) {//没有点赞过
                                                    videobean!!.videoinfo!!.like_count = (videobean!!.videoinfo!!.like_count.toInt() + 1).toString()
                                                    tv_praise_num.text = videobean!!.videoinfo!!.like_count
                                                }
                                                if (videobean!!.videoinfo!!.is_like === 0) {
                                                    praise(1)
                                                }
                                                // Set after both checks so that they see the state
                                                // from before this tap.
                                                videobean!!.videoinfo!!.is_like = 1
                                                // The cast needs the heart view's parent to use
                                                // margin layout params. The heart is centered on the
                                                // release point: with width 180 px and x = 300,
                                                // leftMargin is 210.
                                                var layoutParams = img_animate_praise.layoutParams as (ViewGroup.MarginLayoutParams)
                                                var height = DensityUtil.dip2px(this@VideoActivity, 60.0f)
                                                var width = DensityUtil.dip2px(this@VideoActivity, 60.0f)
                                                //判断x和y值，动画播放位置
                                                layoutParams.leftMargin = (event.x - width / 2).toInt()
                                                layoutParams.topMargin = (event.y - height / 2).toInt()
                                                img_animate_praise.layoutParams = layoutParams
                                                img_animate_praise.visibility = View.VISIBLE
                                                // The value goes 1.0 → 0.7 → 1.3 over 1000 ms with
                                                // an anticipating curve. Each frame resizes the
                                                // heart to the 60 dp size times the value and
                                                // re-centers it on the release point.
                                                var valueAnimator = ValueAnimator.ofFloat(1.0f, 0.7f, 1.3f)
                                                valueAnimator.setDuration(1000)
                                                valueAnimator.setInterpolator(AnticipateInterpolator())
                                                valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                                                    override fun onAnimationUpdate(animation: ValueAnimator) {
                                                        var value: Float = animation.animatedValue as Float
                                                        Log.d("value", "--------------------->" + value)
                                                        var heightValue = height * value
                                                        var widthValue = width * value
                                                        layoutParams.leftMargin = (event.x - widthValue / 2).toInt()
                                                        layoutParams.topMargin = (event.y - heightValue / 2).toInt()
                                                        layoutParams.width = widthValue.toInt()
                                                        layoutParams.height = heightValue.toInt()
                                                        img_animate_praise.layoutParams = layoutParams
                                                        if (value > 1) {
                                                            // The heart fades only while growing past full size:
                                                            // alpha is 1 at value 1.0, 0.5 at 1.15 and 0 at 1.3,
                                                            // and the view is hidden from 1.29.
                                                            img_animate_praise.alpha = (1 - (value - 1) / 0.3).toFloat()

                                                            if (value >= 1.29f) {
                                                                img_animate_praise.visibility = View.GONE
                                                            }
                                                        }
                                                    }
                                                })
                                                valueAnimator.start()
                                            }

                                            // Only an exact count of 1 pauses or resumes, and the
                                            // pause icon follows the new state.
                                            if (clickCount == 1) {
                                                clickCount = 0

                                                if (!isPause) {
                                                    img_pause.visibility = View.VISIBLE
                                                    videoView.pause()
                                                } else {
                                                    img_pause.visibility = View.GONE
                                                    videoView.start()
                                                }
                                                isPause = !isPause
                                            }
                                        }
                                    }
                                })
                    }
                }

                // Consuming every touch event keeps the view's own tap handling from also
                // reacting.
                return true
            }
        })
        ll_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        img_head.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (videobean != null) {
                    var intent = Intent(this@VideoActivity, OtherPersonActivity::class.java)
                    // The author's uid is a string and is parsed to Int for the next screen.
                    intent.putExtra("fansId", videobean!!.videoinfo!!.uid.toInt())
                    startActivity(intent)
                }
            }
        })
        tv_focus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (videobean != null) {
                    /**
                     * 关注部分
                     */
                    var status = if (videobean!!.videoinfo!!.is_follow === 0) 1 else 0
                    var userId = SharePreferenceHelper.getInstance(this@VideoActivity).getString("userId", "1")
                    NetWork.getInstance(this@VideoActivity).api.follow(videobean!!.videoinfo!!.uid.toInt(),
                        userId.toInt(), status, object : Observer<BaseBean> {
                        override fun onNext(t: BaseBean?) {
                            if (t?.code == 200) {
                                // Unlike the like button, the button and is_follow change only
                                // after the server answers 200, and they toggle from the local
                                // is_follow.
                                if (videobean!!.videoinfo!!.is_follow === 0) {
                                    tv_focus.setBackgroundResource(R.drawable.shape_has_focus)
                                    tv_focus.text = getString(R.string.has_focused)
                                    videobean!!.videoinfo!!.is_follow = 1
                                } else {
                                    tv_focus.setBackgroundResource(R.drawable.shape_not_focus)
                                    tv_focus.text = getString(R.string.add_focus)
                                    videobean!!.videoinfo!!.is_follow = 0
                                }
                            } else {
                                ToastUtil.showToast(this@VideoActivity, t!!.msg)
                            }
                        }

                        override fun onCompleted() {
                        }

                        // Errors are ignored, so the follow button keeps its old state.
                        override fun onError(e: Throwable?) {
                        }
                    })
                }
            }
        })
        // Deletion takes two steps: a bottom popup and then a confirmation dialog. The request
        // uses the userId read in onCreate.
        ll_delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val deleteVideoWindow = PopDeleteVideoWindow(this@VideoActivity)
                deleteVideoWindow.show(window.decorView, false)
                deleteVideoWindow.setDeleteClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        AlertDialog.Builder(this@VideoActivity).setMessage(R.string.be_sure_to_delete_vedio)
                                .setPositiveButton(R.string.sure, object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        // On 200 the dialog and popup are closed and the screen
                                        // finishes; on any other code a toast shows and both stay
                                        // open.
                                        NetWork.getInstance(this@VideoActivity).api.deleteVideo(userId, videoId, object : Observer<BaseBean> {
                                            override fun onNext(t: BaseBean?) {
                                                if (t?.code == 200) {
                                                    dialog!!.dismiss()
                                                    deleteVideoWindow.dismiss()
                                                    this@VideoActivity.finish()
                                                } else {
                                                    ToastUtil.showToast(this@VideoActivity, t!!.msg)
                                                }
                                            }

                                            override fun onCompleted() {
                                            }

                                            override fun onError(e: Throwable?) {
                                            }
                                        })
                                    }
                                }).setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        dialog!!.dismiss()
                                        deleteVideoWindow.dismiss()
                                    }

                                }).create().apply {
                                    show()
                                    // AlertDialog buttons exist only after show(), so the color is
                                    // set after it.
                                    getButton(DialogInterface.BUTTON_NEGATIVE).apply {
                                        setTextColor(Color.parseColor("#181818"))
                                    }
                                }
                    }
                })
                deleteVideoWindow.setCancelClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        deleteVideoWindow.dismiss()
                    }
                })
            }
        })
    }

    private fun getShareUrl() {
        val params = HashMap<String, String>()
        // The stored user id, or "1" when none is stored, goes with the video id as "did".
        params.put("uid", SharePreferenceHelper.getInstance(this).getString("userId", "1"))
        params.put("did", videoId.toString())
        NetWork.getInstance(this).api.getShareUrl(params, object : Observer<ShareEntity> {
            override fun onNext(t: ShareEntity?) {
                if (t!!.code == 200) {
                    shareUrl = t.data
                } else {
                    ToastUtil.showToast(this@VideoActivity, t.msg)
                }
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {

            }

        })
    }

    /**
     * Shows the loader, which onCompleted or onError hides again.
     */
    private fun getData() {
        showProgressBar()
        val userId = SharePreferenceHelper.getInstance(this).getString("userId", "1")
        val uid = userId.toInt()
        NetWork.getInstance(this).api.getVideo(uid, page, videoId, object : Observer<VideoBean> {
            override fun onNext(t: VideoBean?) {
                if (t?.code == 200) {
                    // initView takes the bean as an argument, so it can run before the field is
                    // set. The handlers that check videobean start working only after the next
                    // line.
                    initView(t!!)
                    videobean = t
                    totalPage = t.pagecount
                    tv_comment_num.text = t.videoinfo!!.discuss_count
                    // The delete entry shows only when the author uid string equals the stored id
                    // string, which defaults to "1".
                    if (t.videoinfo!!.uid.equals(userId)) {
                        ll_delete.visibility = View.VISIBLE
                    } else {
                        ll_delete.visibility = View.GONE
                    }
                    // Fetching the bitmap runs off the main thread. A share tap before it finishes
                    // passes a null bitmap.
                    RXScheduler.doOnIOThread(object : IOTask<Any?> {
                        override fun doOnIOThread() {
                            bitmap = BitmapUtil.getBitmap(videobean!!.videoinfo!!.image_src)
                        }

                    })
                } else {
                    ToastUtil.showToast(this@VideoActivity, t!!.msg)
                }
            }

            override fun onCompleted() {
                hideProgressBar()
            }

            override fun onError(e: Throwable?) {
                hideProgressBar()
            }

        })
    }

    /**
     * Fills the author, text, like and follow views from the response and sets the video source.
     * The follow button is hidden when the stored user is the author.
     */
    fun initView(videoBean: VideoBean) {
        GlideUtils.loadRoundImg(this, videoBean.videoinfo!!.avatar,
            R.drawable.avatar_placeholder, img_head)
        tv_name.text = videoBean.videoinfo!!.nickname
        tv_praise_num.text = videoBean.videoinfo!!.like_count
        tv_content.text = videoBean.videoinfo!!.video_info
        if (videoBean.videoinfo!!.is_follow == 0) {
            tv_focus.setBackgroundResource(R.drawable.shape_not_focus)
            tv_focus.text = getString(R.string.add_focus)
        } else {
            tv_focus.setBackgroundResource(R.drawable.shape_has_focus)
            tv_focus.text = getString(R.string.has_focused)
        }
        if (videoBean.videoinfo!!.is_like == 1) {
            GlideUtils.loadImageView(this, R.drawable.video_praised, img_praise)
        } else {
            GlideUtils.loadImageView(this, R.drawable.video_not_praise, img_praise)
        }
        //视频详情部分
        videoView.setVideoURI(Uri.parse(videoBean.videoinfo!!.video_src))

        videoView.requestFocus()
        // The default here is "0", not "1" as elsewhere, so with no stored id the follow button
        // stays visible even for author uid "1".
        var userId = SharePreferenceHelper.getInstance(this).getString("userId", "0")
        if (userId == videoBean.videoinfo!!.uid) {
            tv_focus.visibility = View.GONE
        } else {
            tv_focus.visibility = View.VISIBLE
        }
    }

    /**
     * Dispatches like, comment and share taps by identity against the three views.
     */
    @SuppressLint("WrongConstant")
    override fun onClick(v: View?) {
        // Like, comment and share need the video's details, which come with getData.
        if (videobean == null) return
        if (v === img_praise) {
            //点赞，取消点赞
            var liking = if (videobean!!.videoinfo!!.is_like == 0) true else false
            if (liking) {
                GlideUtils.loadImageView(this, R.drawable.video_praised, img_praise)
                videobean!!.videoinfo!!.is_like = 1
                videobean!!.videoinfo!!.like_count =
                        (videobean!!.videoinfo!!.like_count.toInt() + 1).toString()
                tv_praise_num.text = videobean!!.videoinfo!!.like_count
            } else {
                GlideUtils.loadImageView(this, R.drawable.video_not_praise, img_praise)
                videobean!!.videoinfo!!.is_like = 0
                videobean!!.videoinfo!!.like_count =
                        (videobean!!.videoinfo!!.like_count.toInt() - 1).toString()
                tv_praise_num.text = videobean!!.videoinfo!!.like_count
            }
            praise(if (liking) 1 else 0)
        } else if (v === img_comment) {
            // Comments open as a separate activity that gets the whole bean, the video's did and
            // the page count.
            val intent = Intent(this, CommentPopup::class.java)
            intent.putExtra("videoBean", videobean)
            intent.putExtra("did", videobean!!.videoinfo!!.did)
            intent.putExtra("totalPage", totalPage)
            startActivity(intent)
        } else if (v === img_share) {
            if (sharePopup == null) {
                sharePopup = ShareFrag()
            }
            // All fields are set again on each tap, so a share URL or bitmap that arrives after
            // the first tap is used on the next one.
            sharePopup!!.setShareType(ShareFrag.SHARE_TYPE_LINK)
            sharePopup!!.setTitle(videobean!!.videoinfo!!.video_info)
            sharePopup!!.setLinkUrl(shareUrl)
            sharePopup!!.setImgUrl(videobean!!.videoinfo!!.image_src)
            sharePopup!!.setBitmap(bitmap)
            sharePopup!!.setContent(getString(R.string.app_flag))
            sharePopup!!.show(supportFragmentManager, "")
        }
    }

    /**
     * 点赞，取消点赞
     */
    fun praise(type: Int) {
        var useridstr = SharePreferenceHelper.getInstance(applicationContext)
                .getString("userId", "")
        NetWork.getInstance(this).api.clickAndPraise(useridstr.toInt(), videobean!!.videoinfo!!.did.toInt(),
            type, object : Observer<BaseBean> {
            override fun onError(e: Throwable) {
            }

            override fun onNext(baseBean: BaseBean) {
                // Failures are only logged, and the local is_like and count are not rolled back.
                if (baseBean.code != 200) {
                    Log.d("praise", baseBean.msg)
                }
            }

            override fun onCompleted() {

            }
        })
    }

    /**
     * Runs on first display too, before the URI is set by getData, and clears the pause state so
     * the next single tap pauses.
     */
    override fun onResume() {
        super.onResume()
        videoView.start()
        isPause = false
        img_pause.visibility = View.GONE
    }

    /**
     * Marks the video paused so that a single tap after returning would resume it, though onResume
     * clears this first.
     */
    override fun onPause() {
        super.onPause()
        videoView.pause()
        isPause = true
        img_pause.visibility = View.VISIBLE
    }

    /**
     * Creates the loader on first use and reuses it afterward.
     */
    fun showProgressBar() {
        if (null == loadingUtil) {
            loadingUtil = LoadingUtil()
        }
        loadingUtil!!.showLoading(this)
    }

    /**
     * Relies on showProgressBar having created the loader; getData always calls it before starting
     * the request.
     */
    fun hideProgressBar() {
        loadingUtil!!.hideProgressbar()
    }
}
