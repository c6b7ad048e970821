/*
 * Plays one video whose URL and title arrive as intent extras. onCreate sets the status bar
 * colour, reports a play count to the server when a baseId extra is present, then builds a
 * PlayerView over the inflated root view and starts playback. The pause, resume, destroy,
 * configuration-change and back callbacks all go to that player, so it must already exist when
 * they run, which holds because onCreate assigns it.
 */
package com.bj.xd.activity

import android.content.res.Configuration
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils

import com.bj.xd.R
import com.bj.xd.bean.BaseBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.PlayerView
import com.bj.xd.util.ToastUtil

import java.io.IOException

import rx.Observer

class WatchQuestionVideoActivity : AppCompatActivity() {

    lateinit var player: PlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The root is inflated by hand and kept in view because the PlayerView below is built on
        // it.
        val view =
            layoutInflater.inflate(R.layout.activity_vedio_watch_question_layout, null)
        setContentView(view)
        setStatusBar(statusBarColor)
        var title = intent.getStringExtra("title")
        var videoURL = intent.getStringExtra("url")
        var baseId = intent.getStringExtra("baseId")

        // The play count is sent only for a non-empty baseId, which must parse as an Int. A reply
        // code other than 200 shows its message as a toast, and network errors are silently
        // ignored.
        if (!TextUtils.isEmpty(baseId)) {
            NetWork.getInstance(this@WatchQuestionVideoActivity)
                .api
                .AddPlayCount(baseId.toInt(), object : Observer<BaseBean> {
                    override fun onNext(t: BaseBean?) {
                        if (t == null) {
                            throw NullPointerException()
                        }
                        if (t.code != 200) {
                            ToastUtil.showToast(this@WatchQuestionVideoActivity, t.msg)
                        }
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                    }
                })
        }

        // Builder chain with scale type 0, touch not forbidden, the menu hidden and the given URL
        // as source; the player's back control finishes this activity.
        player = PlayerView(this, view)
            .setScaleType(0)
            .setTitle(title)
            .forbidTouch(false)
            .hideMenu(true)
            .showThumbnail { }
            .setPlaySource(videoURL)
            .setPlayerBackListener {
                finish()
            }
            .startPlay()
    }

    @Throws(IOException::class)
    fun getNetVideoBitmap(videoUrl: String): Bitmap? {
        var bitmap: Bitmap? = null
        var retriever = MediaMetadataRetriever()
        try {
            // Opens the remote URL with an empty header map. The finally block releases the
            // retriever even when setDataSource throws, and an IllegalArgumentException leaves the
            // result null.
            retriever.setDataSource(videoUrl, HashMap())
            bitmap = retriever.frameAtTime as Bitmap
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        return bitmap
    }

    override fun onPause() {
        super.onPause()
        player.onPause()
    }

    override fun onResume() {
        super.onResume()
        player.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.onDestroy()
    }

    /**
     * 设置状态栏颜色
     *
     * @param color 需要设置的颜色
     */
    fun setStatusBar(@ColorInt color: Int) {
        // The light-status-bar flag exists only from API 23, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) // 由窗口绘制系统栏背景
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) // 取消半透明状态栏
            window.statusBarColor = color // 设置自定义状态栏颜色
            if (isLightColor(color)) { // 判断是否是浅色
                // This assignment replaces all system UI flags. A light colour such as white gets
                // dark status bar icons, a dark one gets the default light icons.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR //还需要设置这个 flag 才能修改状态栏字体颜色
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }
    }

    /**
     * 判断颜色是不是亮色
     */
    private fun isLightColor(@ColorInt color: Int): Boolean {
        // calculateLuminance returns a value from 0 to 1; for example, white gives 1.0 (light) and
        // black gives 0.0 (dark).
        return ColorUtils.calculateLuminance(color) >= 0.5
    }

    /**
     * @return the color integer of the status bar.
     */
    @get:ColorInt
    protected val statusBarColor: Int
        /**
         * Read from resources on every access.
         */
        protected get() = resources.getColor(R.color.video_status_color)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        player.onConfigurationChanged(newConfig)
    }

    override fun onBackPressed() {
        // When the player reports that it handled back itself, the activity stays open.
        if (player.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }
}
