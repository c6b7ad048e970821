/*
 * Entry screen that picks the first destination from stored preferences. If the isFirst flag is
 * missing or true, LaunchActivity opens. Otherwise an empty stored token leads to LoginActivity,
 * and a non-empty token is sent with the user id to checkToken. A 200 reply stores the returned
 * token and opens MainActivity with check set to true; any other code opens LoginActivity. Each
 * branch that navigates also finishes this activity, so back cannot return here.
 */
package com.bj.xd.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.bj.xd.R
import com.bj.xd.bean.UpdateTokenEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper

import rx.Observer

class WelcomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_welcome)
        // The default true sends a device with no stored flag to the launch screen; this activity
        // never writes the flag.
        if (SharePreferenceHelper.getInstance(this).getBoolean("isFirst", true)) {
            startActivity(Intent(this, LaunchActivity::class.java))
            finish()
        } else {
            var userToken = SharePreferenceHelper.getInstance(this).getString("token", "")
            var userid = SharePreferenceHelper.getInstance(this).getString("userId", "")
            if (TextUtils.isEmpty(userToken)) {
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            } else {
                // This screen stays shown until checkToken answers or fails. The stored userId must
                // parse as an Int.
                NetWork.getInstance(this) //校验用户凭证
                    .api.checkToken(userid.toInt(), userToken,
                        object : Observer<UpdateTokenEntity> {

                            override fun onNext(t: UpdateTokenEntity?) {
                                if (t == null) {
                                    throw NullPointerException()
                                }
                                // code must be non-null and is converted to Int before the
                                // comparison.
                                if (t.code!!.toInt() == 200) {
                                    var intent = Intent(this@WelcomeActivity, MainActivity::class.java)
                                    // The refreshed token replaces the stored one before
                                    // MainActivity starts, so later reads of "token" see the new
                                    // value.
                                    SharePreferenceHelper.getInstance(this@WelcomeActivity).put("token", t.data!!.user_token)
                                    intent.putExtra("check", true)
                                    startActivity(intent)
                                } else {
                                    var intent = Intent(this@WelcomeActivity, LoginActivity::class.java)
                                    startActivity(intent)
                                }
                                // Runs after either start, removing this screen from the back
                                // stack.
                                finish()
                            }

                            override fun onCompleted() {

                            }

                            override fun onError(e: Throwable?) {
                                Log.d("e", e.toString())
                                // Unchecked, the token counts as refused: the login screen opens.
                                startActivity(Intent(this@WelcomeActivity, LoginActivity::class.java))
                                finish()
                            }
                        })
            }

        }
    }
}
