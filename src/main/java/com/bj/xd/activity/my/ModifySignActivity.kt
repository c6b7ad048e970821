/*
 * Lets the user edit a sign text. The current value comes from the "sign" intent extra and is
 * prefilled into the edit field. Tapping the right title checks the input, then sends the user id
 * and the trimmed text as "user_desc" through modifyInfo. On a reply with code 200 it posts a
 * SignBean with the trimmed text over the default EventBus and closes, so any subscriber to
 * SignBean can show the new value without reloading.
 */
package com.bj.xd.activity.my

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.bj.xd.R
import com.bj.xd.activity.BaseActivity
import com.bj.xd.bean.BaseBean
import com.bj.xd.bean.eventbus.SignBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import kotlinx.android.synthetic.main.activity_modify_sign_layout.*
import org.greenrobot.eventbus.EventBus
import rx.Observer
import java.util.HashMap

/**
 * 功能：修改签名
 */
class ModifySignActivity : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_sign_layout)
        ll_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })

        // The extra is trimmed here, so the unchanged-value check further down compares against
        // the trimmed original.
        val sign = intent.getStringExtra("sign").trim()
        if(!TextUtils.isEmpty(sign)) {
            et_nick_name.setText(
                Editable.Factory.getInstance().newEditable(sign)
            )
            // Puts the cursor after the last character of the prefilled text.
            et_nick_name.setSelection(sign.length)
        }
        tv_right_title.visibility = View.VISIBLE
        tv_right_title.text = getString(R.string.finish)

        tv_title.text = getString(R.string.sign)

        tv_right_title.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                // The raw field text is used for both checks, and only the sent value is trimmed.
                // If the original is "hi" and the field holds "hi ", it counts as changed and "hi"
                // is sent.
                val newSign = et_nick_name.text.toString()
                if (TextUtils.isEmpty(newSign)) {
                    ToastUtil.showToast(this@ModifySignActivity, R.string.input_your_sign)
                    return
                }

                if(newSign == sign) {
                    ToastUtil.showToast(this@ModifySignActivity, R.string.modify_your_sign)
                    return
                }

                // The id is read from shared preferences at tap time, not when the screen opens.
                val userId = SharePreferenceHelper.getInstance(this@ModifySignActivity).getString("userId", "1")

                val props = HashMap<String, String>()
                props["uid"] = userId
                props["user_desc"] = newSign.trim()
                NetWork.getInstance(this@ModifySignActivity).api.modifyInfo(props, object : Observer<BaseBean> {
                    override fun onNext(t: BaseBean?) {
                        // The server message is shown for every reply, but only code 200 goes on
                        // to publish and close.
                        ToastUtil.showToast(this@ModifySignActivity, t!!.msg)
                        if (t.code == 200) {
                            val signBean = SignBean()
                            signBean.sign = newSign.trim()
                            // The event is posted before finish(), so subscribers get the trimmed
                            // text the server accepted.
                            EventBus.getDefault().post(signBean)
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
