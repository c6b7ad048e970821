package com.bj.xd.activity

import android.os.Bundle
import android.view.KeyEvent
import com.bj.xd.R
import com.bj.xd.util.ActivityManager
import com.bj.xd.util.ToastUtil

/**
 * The main screen, where login and automatic sign-in land.
 */
class MainActivity : BaseActivity() {
    var lastTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_layout)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // As on the login screen: a second Back within 3 s closes the app.
            if (lastTime != 0L && (System.currentTimeMillis() - lastTime) <= 3000) {
                ActivityManager.getInstance().finishAllActivity()
            } else {
                lastTime = System.currentTimeMillis()
                ToastUtil.showToast(this, R.string.click_again_and_logout)
            }
        }
        return true
    }
}
