/*
 * Settings screen with back, about, help and logout actions. Logout sends the stored user id to
 * the server. A code-200 reply clears stored preferences, opens LoginActivity and closes this
 * screen; any other code shows the server message. Completion and network errors are ignored, so a
 * failed logout leaves the screen as it was with no message.
 */
package com.bj.xd.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bj.xd.R
import com.bj.xd.activity.protocol.Standard1Activity
import com.bj.xd.bean.BaseBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import kotlinx.android.synthetic.main.activity_my_setting_layout.*
import rx.Observer

class MySettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_setting_layout)
        ll_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        tv_title.setText(getString(R.string.setting))
        tv_logout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // userId is parsed to Int with "1" as fallback when nothing is stored; a
                // non-numeric value makes toInt throw.
                val uid =
                    SharePreferenceHelper.getInstance(this@MySettingActivity).getString("userId", "1")
                        .toInt()
                NetWork.getInstance(this@MySettingActivity).api.logout(uid,
                    object : Observer<BaseBean> {
                        override fun onCompleted() {
                        }

                        // A network failure shows nothing, and the user stays logged in on this
                        // screen.
                        override fun onError(e: Throwable?) {
                        }

                        override fun onNext(t: BaseBean?) {
                            if (t!!.code == 200) {
                                // Preferences are cleared only after the server accepts the
                                // logout, so a refused logout keeps the stored user data.
                                SharePreferenceHelper.getInstance(this@MySettingActivity).clear()
                                startActivity(
                                    Intent(
                                        this@MySettingActivity,
                                        LoginActivity::class.java
                                    )
                                )
                                // Finishing here means Back from the login screen does not return
                                // to settings.
                                finish()
                            } else {
                                ToastUtil.showToast(this@MySettingActivity, t.msg)
                            }
                        }
                    })
            }
        })

        rl_about_us.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(
                    Intent(
                        this@MySettingActivity,
                        AboutUsActivity::class.java
                    )
                )
            }
        })
        // The help row opens Standard1Activity.
        rl_use_help.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(
                    Intent(
                        this@MySettingActivity,
                        Standard1Activity::class.java
                    )
                )
            }
        })
    }
}
