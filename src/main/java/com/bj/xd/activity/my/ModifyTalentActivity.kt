/*
 * Lets the user edit a talent text, reusing the sign screen's layout and views. The "talent" extra
 * is trimmed and prefilled. Tapping the right title rejects empty input, then sends the user id
 * and the trimmed text as "talent" through modifyInfo. Text equal to the original is still sent. A
 * reply with code 200 only closes the screen, with no event posted.
 */
package com.bj.xd.activity.my

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bj.xd.R
import com.bj.xd.activity.BaseActivity
import com.bj.xd.bean.BaseBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import kotlinx.android.synthetic.main.activity_modify_sign_layout.*
import rx.Observer
import java.util.HashMap

/**
 * 功能：修改才艺
 */
class ModifyTalentActivity : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view ids used below (et_nick_name, tv_title, tv_right_title, ll_back) come from this
        // shared layout through the synthetic import.
        setContentView(R.layout.activity_modify_sign_layout)
        ll_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })

        // The extra is trimmed before prefilling, so the cursor lands after the last non-blank
        // character.
        val talent = intent.getStringExtra("talent").trim()
        if(!TextUtils.isEmpty(talent)) {
            et_nick_name.setText(talent)
            et_nick_name.setSelection(talent.length)
        }
        tv_right_title.visibility = View.VISIBLE
        tv_right_title.text = getString(R.string.finish)

        tv_title.text = getString(R.string.talent)

        tv_right_title.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                // The untrimmed text only decides whether the field counts as empty. The trimmed
                // form is what goes into the request.
                val newTalent = et_nick_name.text.toString()
                if (TextUtils.isEmpty(newTalent)) {
                    ToastUtil.showToast(this@ModifyTalentActivity, R.string.input_your_talent)
                    return
                }

                val userId = SharePreferenceHelper.getInstance(this@ModifyTalentActivity).getString("userId", "1")

                val props = HashMap<String, String>()
                props["uid"] = userId
                props["talent"] = newTalent.trim()
                NetWork.getInstance(this@ModifyTalentActivity).api.modifyInfo(props, object : Observer<BaseBean> {
                    override fun onNext(t: BaseBean?) {
                        // The server message is shown on every reply, and only code 200 closes the
                        // screen.
                        ToastUtil.showToast(this@ModifyTalentActivity, t!!.msg)
                        if (t.code == 200) {
                            finish()
                        }
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                    }
                })
            }
        })
    }
}
