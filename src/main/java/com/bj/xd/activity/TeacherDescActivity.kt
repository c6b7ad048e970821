/*
 * Fetches one teacher's profile, using the tid string extra converted to Int, and fills the avatar
 * images, the title, the sex, profession, creation and content. The progress bar is shown before
 * the request and hidden on both completion and error. A reply with a code other than 200 shows
 * its msg as a toast and leaves the views empty.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bj.xd.R
import com.bj.xd.bean.TeacherDescBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.ToastUtil
import rx.Observer

class TeacherDescActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_desc_layout)
        val tid = intent.getStringExtra("tid")
        // toInt throws if tid is missing or not numeric, so the screen depends on the caller
        // always passing a numeric string.
        val teacherId = tid.toInt()
        showProgressBar()
        NetWork.getInstance(this).api.getTeacherDesc(teacherId, object : Observer<TeacherDescBean?> {
            override fun onCompleted() {
                hideProgressBar()
            }

            override fun onNext(t: TeacherDescBean?) {
                if (t!!.code == 200) {
                    val data = t.data
                    GlideUtils.loadImageView(this@TeacherDescActivity, data.avatar, R.drawable.image_placeholder, findViewById(R.id.img_teacher_icon))
                    GlideUtils.loadImageView(this@TeacherDescActivity, data.avatar, findViewById(R.id.img_teacher_icon_bg))
                    // The title bar shows the teacher's name instead of a fixed string.
                    findViewById<TextView>(R.id.tv_title).text = data.name
                    // Only gender "1" shows man; every other value, including null, shows woman.
                    if (data.gender == "1") {
                        findViewById<TextView>(R.id.tv_sex).setText(getString(R.string.man))
                    } else {
                        findViewById<TextView>(R.id.tv_sex).setText(getString(R.string.woman))
                    }
                    findViewById<TextView>(R.id.tv_profession).text = data.profession
                    findViewById<TextView>(R.id.tv_product).text = data.creation
                    findViewById<TextView>(R.id.tv_brief).text = data.content
                } else {
                    ToastUtil.showToast(this@TeacherDescActivity, t.msg)
                }
            }

            // Errors only hide the progress bar; nothing is shown to the user.
            override fun onError(e: Throwable?) {
                hideProgressBar()
            }
        })
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(View.OnClickListener { finish() })
    }
}
