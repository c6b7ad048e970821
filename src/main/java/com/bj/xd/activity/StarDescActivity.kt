/*
 * Loads one star's details, using the crewId and starId string extras converted to Int, and fills
 * the avatar image, a background image with the same avatar, and the name, experiment and
 * information text. A code of 200 fills the views, and any other code shows the response msg as a
 * toast. The progress bar shown before the request is hidden on completion and on error.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bj.xd.R
import com.bj.xd.bean.StarEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.ToastUtil
import rx.Observer

class StarDescActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_star_desc_layout)
        val starId = intent.getStringExtra("starId")
        val crewId = intent.getStringExtra("crewId")
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).setText(getString(R.string.star_introduce))
        showProgressBar()
        // toInt throws if either extra is missing or not numeric, and that happens before any
        // request is made.
        NetWork.getInstance(this).api.getStarDetail(crewId.toInt(), starId.toInt(), object : Observer<StarEntity?> {
            override fun onCompleted() {
                hideProgressBar()
            }

            override fun onError(e: Throwable?) {
                // Errors are only logged; no message is shown to the user.
                Log.d("error", e.toString())
                hideProgressBar()
            }

            override fun onNext(t: StarEntity?) {
                if (t!!.code == 200) {
                    // The sex row is always hidden on this screen, whatever the response contains.
                    findViewById<LinearLayout>(R.id.ll_sex).visibility = View.GONE
                    GlideUtils.loadImageView(this@StarDescActivity, t.detail.avatar, R.drawable.img_teacher_placeholder, findViewById(R.id.img_teacher_icon))
                    GlideUtils.loadImageView(this@StarDescActivity, t.detail.avatar, findViewById(R.id.img_teacher_icon_bg))
                    findViewById<TextView>(R.id.tv_teacher_name).text = t.detail.name
                    findViewById<TextView>(R.id.tv_product).text = t.detail.experiment
                    findViewById<TextView>(R.id.tv_brief).text = t.detail.information
                } else {
                    ToastUtil.showToast(this@StarDescActivity, t.msg)
                }
            }
        })
    }
}
