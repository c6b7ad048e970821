/*
 * Shows the detail of one creator group entry. It reads the crewId and id strings from the intent,
 * shows a progress bar, and fetches the detail with both ids converted to integers. On a 200 reply
 * it fills the title, name, experiment and information texts and loads the avatar into two image
 * views; any other code shows the server message as a toast. The progress bar is hidden when the
 * request completes or fails.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bj.xd.R
import com.bj.xd.bean.CreatorEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.ToastUtil

import rx.Observer

/**
 * @description     创作组的详情界面
 */
class CreatorDetailActivity : BaseActivity() {
    private var crewId = ""
    private var detailId = ""//记录详情数据的id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_creater_desc_layout)

        // Both extras must be present, because the !! throws if either is missing, and toInt below
        // throws unless each is a plain integer string such as "12".
        crewId = intent.getStringExtra("crewId")!!
        detailId = intent.getStringExtra("id")!!

        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener { finish() }

        // The bar is hidden in onCompleted or in onError, whichever ends the request.
        showProgressBar()
        val manager = NetWork.getInstance(this)
        manager.api.getCreatorGroupDetail(crewId.toInt(), detailId.toInt(), object : Observer<CreatorEntity> {
            override fun onNext(t: CreatorEntity?) {
                if (t!!.code == 200) {
                    findViewById<TextView>(R.id.tv_title).text = t.detail.title
                    // The same avatar URL fills the foreground icon, with a placeholder while it
                    // loads, and the background image view without one.
                    GlideUtils.loadImageView(
                        this@CreatorDetailActivity, t
                            .detail.avatar, R.drawable
                            .img_teacher_placeholder, findViewById<ImageView>
                            (R.id.img_teacher_icon)
                    )
                    GlideUtils.loadImageView(this@CreatorDetailActivity, t
                        .detail.avatar, findViewById<ImageView>
                        (R.id.img_teacher_icon_bg))
                    findViewById<TextView>(R.id.tv_teacher_name).text = t.detail.name
                    findViewById<TextView>(R.id.tv_product).text = t.detail.experiment
                    findViewById<TextView>(R.id.tv_brief).text = t.detail.information
                } else {
                    ToastUtil.showToast(this@CreatorDetailActivity, t.msg)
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
}
