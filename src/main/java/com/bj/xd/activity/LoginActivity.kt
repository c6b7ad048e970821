/*
 * Login screen that signs the user in with a phone number, an SMS code and an optional invite
 * code. Sending a code validates the number, calls the API and, on code 200, runs a 60-second
 * countdown on the send button. The agreement checkbox sets isCanLogin, which gates login. A
 * successful login stores the token and userId in shared preferences, opens MainActivity and
 * finishes. The scan icon requests permissions and opens ScanActivity, whose "scan" result fills
 * the invite field.
 */
package com.bj.xd.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent

import androidx.core.content.ContextCompat

import cn.jpush.android.api.JPushInterface

import com.bj.xd.R
import com.bj.xd.activity.protocol.PrivateProtocolActivity
import com.bj.xd.activity.protocol.UserProtocolActivity
import com.bj.xd.bean.BaseBean
import com.bj.xd.bean.LoginBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.ActivityManager
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.bj.xd.util.ValidateUtil

import com.yanzhenjie.permission.AndPermission

import kotlinx.android.synthetic.main.activity_login_layout.*

import rx.Observer

class LoginActivity : BaseActivity() {

    var isSend = false
    /**
     * Time in ms of the last Back press that showed the exit toast; 0 means none yet.
     */
    var lastTime: Long = 0
    /**
     * Built in onCreate before any listener can start it, and cancelled in onDestroy.
     */
    lateinit var timer: CountDownTimer
    /**
     * Mirrors the checkbox state; starts true, so login is allowed until the user unticks it.
     */
    var isCanLogin = true

    /**
     * Matched in onActivityResult to recognise the scanner's result.
     */
    val SCAN_REQUEST_CODE = 1001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_layout)
        // 60 s total with 1 s ticks; onTick shows whole seconds left, e.g. 59400 ms shows "59s".
        timer = object : CountDownTimer(60 * 1000, 1 * 1000) {
            override fun onFinish() {
                // Restores the label and the red background so the user can request a new code.
                tv_send_identity_code.text = getString(R.string.get_identity_code)
                tv_send_identity_code.background = ContextCompat.getDrawable(this@LoginActivity, R.drawable.shape_red_rectf)
                isSend = false
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_send_identity_code.text = "${(millisUntilFinished / 1000).toInt()}s"
            }
        }
        tv_send_identity_code.setOnClickListener {
            if (checkPhone()) {
                showProgressBar()
                NetWork.getInstance(this).getApi().sendPhoneCode(et_input_phone_num.text.toString(),object : Observer<BaseBean>{
                    override fun onNext(t: BaseBean?) {
                        // Only code 200 counts as sent: the button turns gray and the countdown
                        // starts. Any other code shows the server message.
                        if (200 == t!!.code) {
                            tv_send_identity_code.background = ContextCompat.getDrawable(this@LoginActivity, R.drawable.shape_gray_rectf)
                            timer.start()
                            isSend = false
                        } else {
                            ToastUtil.showToast(this@LoginActivity, t.msg)
                        }
                    }

                    // The progress bar is hidden on both completion and error, so it comes down
                    // however the request ends.
                    override fun onCompleted() {
                        hideProgressBar()
                    }

                    override fun onError(e: Throwable?) {
                        hideProgressBar()
                    }

                })
            }

        }

        ll_checkbox.setOnClickListener {
            // The tap lands on the surrounding layout, so the checkbox is toggled by hand. Both
            // backgrounds then follow the new state.
            checkbox.isChecked = !checkbox.isChecked
            isCanLogin = checkbox.isChecked
            if (isCanLogin) {
                checkbox.background = ContextCompat.getDrawable(this@LoginActivity, R.drawable.checkbox_selected)
                tv_login_btn.background = ContextCompat.getDrawable(this@LoginActivity, R.drawable.shape_red_login_btn)
            } else {
                checkbox.background = ContextCompat.getDrawable(this@LoginActivity, R.drawable.checkbox_unselected)
                tv_login_btn.background = ContextCompat.getDrawable(this@LoginActivity, R.drawable.shape_gray_login_btn)
            }

        }

        tv_user_protocol.setOnClickListener {
            startActivity(Intent(this, UserProtocolActivity::class.java))
        }

        tv_private_protocol.setOnClickListener {
            startActivity(Intent(this, PrivateProtocolActivity::class.java))
        }

        tv_login_btn.setOnClickListener {
            // Checks run in order: agreement, phone number, non-empty code. The first failure
            // shows a toast and stops.
            if (!isCanLogin) {
                ToastUtil.showToast(this, getString(R.string.please_agree_user_protocol))
                return@setOnClickListener
            }
            if (checkPhone()) {
                if (TextUtils.isEmpty(et_input_identity_code.text.toString())) {
                    ToastUtil.showToast(this, getString(R.string.please_input_identify_code))
                    return@setOnClickListener
                }
                showProgressBar()
                // The JPush registration ID is sent with the login request.
                val registrationID = JPushInterface.getRegistrationID(this)

                // Arguments go in this order: code, phone, registration ID, trimmed invite code.
                NetWork.getInstance(this).getApi().login(et_input_identity_code.text.toString(),
                        et_input_phone_num.text.toString(),
                        registrationID,
                        et_invite_code.text.toString().trim(),object :Observer<LoginBean>{
                    override fun onNext(t: LoginBean?) {
                        // On 200 the token and uid are saved before MainActivity opens. The server
                        // message is shown as a toast whatever the code.
                        if (200 == t!!.code) {
                            SharePreferenceHelper.getInstance(this@LoginActivity)
                                    .put("token",t.data.user_token)
                            SharePreferenceHelper.getInstance(this@LoginActivity)
                                    .put("userId",t.data.uid)
                            startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                            finish()
                        }
                        ToastUtil.showToast(this@LoginActivity, t.msg)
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


        img_scan.setOnClickListener {
            // Both permissions are requested together. If granted, the scanner opens for a result.
            // If denied with "never ask again", the app settings page opens; otherwise nothing
            // happens.
            AndPermission.with(this).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .onGranted {
                        startActivityForResult(Intent(this, ScanActivity::class.java), SCAN_REQUEST_CODE)
                    }
                    .onDenied {
                        if (AndPermission.hasAlwaysDeniedPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                            AndPermission.permissionSetting(this).execute()
                        }
                    }
                    .start()
        }
    }

    /**
     * 校验手机号有效性
     */
    fun checkPhone(): Boolean {
        // Fails on an empty number or one rejected by ValidateUtil, showing a toast. Callers stop
        // on false.
        if (TextUtils.isEmpty(et_input_phone_num.text.toString()) || !ValidateUtil.checkMobileNumber(et_input_phone_num.text.toString())) {
            ToastUtil.showToast(this, resources.getString(R.string.please_input_correct_phone_num))
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to the scanner's request code with RESULT_OK, copying its "scan" extra into
        // the invite field.
        if (requestCode == SCAN_REQUEST_CODE && resultCode == RESULT_OK) {
            val inviteCode = data!!.getStringExtra("scan")
            et_invite_code.setText(Editable.Factory.getInstance().newEditable(inviteCode))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks from writing to the button after the screen is destroyed.
        timer.cancel()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Exits only on a second Back within 3000 ms of the first. E.g. presses at 10000 and
            // 12500 differ by 2500, so every activity is finished. A first press, or a later one,
            // records the time and shows the toast.
            if (lastTime != 0L && (System.currentTimeMillis() - lastTime) <= 3000) {
                ActivityManager.getInstance().finishAllActivity()
            } else {
                lastTime = System.currentTimeMillis()
                ToastUtil.showToast(this, R.string.click_again_and_logout)
            }
        }
        // Returns true for every key, so Back does not finish this activity by itself.
        return true
    }
}
