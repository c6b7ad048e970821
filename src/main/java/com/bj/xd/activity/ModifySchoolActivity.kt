/*
 * Lets the user change their school. The right-hand title button is relabelled as finish. It
 * rejects empty input with a toast, then sends the stored user id and the typed school to
 * modifyInfo and closes the page on a 200 reply.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bj.xd.R
import com.bj.xd.bean.BaseBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_modify_school_layout.*
import rx.Observer

/**
 * 修改学校页
 */
class ModifySchoolActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_school_layout)
        ll_back.setOnClickListener { finish() }
        tv_right_title.visibility = View.VISIBLE
        tv_right_title.text = getString(R.string.finish)
        tv_title.text = getString(R.string.school)

        tv_right_title.setOnClickListener {
            var inputSchool = et_nick_name.text.toString()
            if (TextUtils.isEmpty(inputSchool)) {
                ToastUtil.showToast(this, R.string.input_your_school)
                return@setOnClickListener
            }

            // The id stays a string here, with "1" as the fallback, and goes into the request map
            // under "uid" beside "school".
            var userId = SharePreferenceHelper.getInstance(this).getString("userId", "1")
            var map = HashMap<String, String>()
            map.put("uid", userId)
            map.put("school", inputSchool)
            NetWork.getInstance(this).getApi().modifyInfo(map, object : Observer<BaseBean> {
                override fun onError(e: Throwable?) {

                }

                // The server message is shown for every reply; only code 200 closes the page, so
                // the user can edit and retry otherwise.
                override fun onNext(t: BaseBean?) {
                    ToastUtil.showToast(this@ModifySchoolActivity, t!!.msg)
                    if (t.code == 200) {
                        finish()
                    }
                }

                override fun onCompleted() {

                }


            })
        }
    }
}
