/*
 * Builds a test screen that loads a rounded image into img and logs one delayed RxJava emission.
 * Tapping the image opens a ShareFrag dialog. Activity results are forwarded to UMShareAPI so the
 * Umeng share SDK can handle results from share screens opened from here.
 */
package com.bj.xd.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.bj.xd.R
import com.bj.xd.popup.ShareFrag
import com.bj.xd.util.GlideUtils
import com.umeng.socialize.UMShareAPI
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.test_layout.*
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class TestActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_layout)

        GlideUtils.loadRoundImg(
                this,
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1544699371180&di=dec38488a895d9213d4360fafb903d0b&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimgad%2Fpic%2Fitem%2Fb03533fa828ba61e9e7f8cd94b34970a314e59b6.jpg",
                img
        )

        // The source emits a single empty string and then completes, so the log action below runs
        // exactly once.
        val observable = Observable.create(Observable.OnSubscribe<String> { subscriber ->
            subscriber.onStart()
            subscriber.onNext("")
            subscriber.onCompleted()
        })

        val logAction = Action1<String> { t -> Log.d("onNext", "---------->$t") }

        // subscribeOn runs the emitting block on the io scheduler, and delay pushes both emission
        // and completion back 5000 ms. observeOn then moves delivery to the main thread, so the
        // "onNext" log appears about five seconds after onCreate.
        observable
            .delay(5000,TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(logAction)


        img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var shareFrag = ShareFrag()
                shareFrag.show(supportFragmentManager, "")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result to the Umeng share SDK after the normal activity handling, so share
        // flows launched through ShareFrag get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
