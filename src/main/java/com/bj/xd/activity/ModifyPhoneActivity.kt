/*
 * Lets the user change their phone number: the current number from the launching intent is shown,
 * a verification code is requested for a newly typed number, and the number and code are then
 * submitted together. The send button validates the number with checkPhone and calls
 * sendPhoneCode. A 200 reply starts a 60-second CountDownTimer that relabels the button each
 * second. The finish button posts the stored user id, number and code to modifyPhone and closes
 * the page on a 200 reply.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.bj.xd.R
import com.bj.xd.bean.BaseBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.bj.xd.util.ValidateUtil
import kotlinx.android.synthetic.main.activity_modify_phone_layout.*
import rx.Observer

/**
 * 修改手机号码页
 */
class ModifyPhoneActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_phone_layout)

        ll_back.setOnClickListener { finish() }

        tv_right_title.visibility = View.VISIBLE
        tv_title.text = getString(R.string.phone)
        // The intent's "phone" extra is only displayed; what goes to the server is the number
        // typed into et_input_phone_num.
        var phone = intent.getStringExtra("phone")
        tv_phone.text = phone

        tv_send_identity_code.setOnClickListener {
        }

        // Counts 60,000 ms in 1,000 ms steps; onTick shows whole seconds by integer division, so
        // 59,400 ms left becomes "59s".
        timer = object : CountDownTimer(1000 * 60, 1000) {
            override fun onFinish() {
                tv_send_identity_code.text = getString(R.string.get_identity_code)
                tv_send_identity_code.background = ContextCompat.getDrawable(this@ModifyPhoneActivity, R.drawable.shape_red_rectf)
                isSend = false
            }

            override fun onTick(millisUntilFinished: Long) {
                var time = (millisUntilFinished / 1000).toInt()
                tv_send_identity_code.text = "" + time + "s"
            }
        }

        // A view keeps one click listener, so this replaces the empty one set above; the request
        // is sent only when checkPhone accepts the typed number.
        tv_send_identity_code.setOnClickListener {
            if (checkPhone()) {
                showProgressBar()
                NetWork.getInstance(this).getApi().sendPhoneCode(et_input_phone_num.text.toString(), object : Observer<BaseBean> {
                    override fun onError(e: Throwable?) {
                        hideProgressBar()
                    }

                    override fun onCompleted() {
                        hideProgressBar()
                    }

                    override fun onNext(t: BaseBean?) {
                        // Only code 200 grays the button and starts the countdown; any other code
                        // shows the server message and leaves the button unchanged.
                        if (t!!.code == 200) {
                            tv_send_identity_code.background = ContextCompat.getDrawable(this@ModifyPhoneActivity, R.drawable.shape_gray_rectf)
                            timer.start()
                            isSend = false
                        } else {
                            ToastUtil.showToast(this@ModifyPhoneActivity, t.msg)
                        }
                    }

                })
            }
        }


        //完成
        tv_login_btn.setOnClickListener {
            var phoneNum = et_input_phone_num.text.toString()
            // Here the number is only checked for emptiness, not passed through checkPhone as it
            // is for the code request.
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtil.showToast(this, R.string.input_your_phone)
                return@setOnClickListener
            }

            var identityCode = et_input_identity_code.text.toString()
            if (TextUtils.isEmpty(identityCode)) {
                ToastUtil.showToast(this, R.string.input_your_code)
                return@setOnClickListener
            }

            // The user id is stored as a string with "1" as the fallback; toInt throws
            // NumberFormatException if the stored value is not a whole number.
            var userId = SharePreferenceHelper.getInstance(this).getString("userId", "1")
            NetWork.getInstance(this).getApi().modifyPhone(userId.toInt(), phoneNum, identityCode, object : Observer<BaseBean> {
                override fun onError(e: Throwable?) {

                }

                override fun onNext(t: BaseBean?) {
                    ToastUtil.showToast(this@ModifyPhoneActivity, t!!.msg)
                    if (t.code == 200) {
                        ToastUtil.showToast(this@ModifyPhoneActivity, R.string.modify_success)
                        finish()
                    } else {
                        ToastUtil.showToast(this@ModifyPhoneActivity, t.msg)
                    }
                }

                override fun onCompleted() {

                }


            })
        }

    }

    var isSend: Boolean = false
    lateinit var timer: CountDownTimer

    /**
     * Returns true only for a non-empty number that ValidateUtil.checkMobileNumber accepts; the
     * empty and invalid cases share one toast and return false.
     */
    fun checkPhone(): Boolean {
        if (TextUtils.isEmpty(et_input_phone_num.text.toString())) {

        } else {
            if (ValidateUtil.checkMobileNumber(et_input_phone_num.text.toString())) {

                return true
            }
        }
        ToastUtil.showToast(this, resources.getString(R.string.please_input_correct_phone_num))
        return false
    }

}
