package com.bj.xd.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bj.xd.util.ActivityManager
import com.bj.xd.util.LoadingUtil

/**
 * Base of the app's screens: registers each open screen with ActivityManager and owns one loading
 * dialog.
 */
open class BaseActivity : AppCompatActivity() {
    private val loadingUtil = LoadingUtil()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManager.getInstance().addActivity(this)
    }

    fun showProgressBar() {
        loadingUtil.showLoading(this)
    }

    // Callers may hide from a worker thread (upload callbacks).
    fun hideProgressBar() {
        runOnUiThread { loadingUtil.hideProgressbar() }
    }

    override fun onDestroy() {
        loadingUtil.hideProgressbar()
        ActivityManager.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
