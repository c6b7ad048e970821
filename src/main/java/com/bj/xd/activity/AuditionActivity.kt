/*
 * Shows the fee step for one activity stage and lets the user pay it. onCreate reads the extras,
 * wires the pay and result buttons and draws a first paid or unpaid state from the extras alone.
 * onStart then fetches the activity detail, which fills in the title and fee, replaces the user
 * stage and redraws that state. At the audition stage the pay button hands the name and fee to a
 * separate pay screen. At the final stage it places the order here and reloads on success.
 * activityStage stays fixed for the screen's life, while userStage, projectName and fee are
 * replaced on each successful reload.
 */
package com.bj.xd.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bj.xd.R
import com.bj.xd.bean.ActivityDetailEntity
import com.bj.xd.bean.BaseBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil

import rx.Observer

/**
 * The audition ("3") and final ("8") stage step of an activity. Extras "activityId",
 * "activity_stage", "user_stage". The audition fee is due at user_stage 1 and is paid through
 * AuditionPayActivity; the final fee is due at user_stage 4 and is ordered through creatFinalOrder.
 * The final stage also leads to the finals result (RolePublishActivity).
 */
class AuditionActivity : BaseActivity() {

    /**
     * Defaults to 0 when the extra is missing; it is sent with every request and passed to each
     * screen opened from here.
     */
    private var activityId = 0
    private var activityStage = ""
    /**
     * Starts from the extra and is then overwritten by each successful detail load that carries a
     * stage; the default "0" counts as not due at either stage.
     */
    private var userStage = ""
    /**
     * Set only by getData, so it stays empty until the first successful load, and a pay tap before
     * then passes an empty name on.
     */
    private var projectName = ""
    /**
     * The fee for the current stage as text, passed to AuditionPayActivity as "num"; empty until
     * the first successful load.
     */
    private var fee = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audition_layout)
        activityId = intent.getIntExtra("activityId", 0)
        activityStage = intent.getStringExtra("activity_stage") ?: ""
        userStage = intent.getStringExtra("user_stage") ?: "0"
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text =
            getString(if (isFinal()) R.string.final_match_pay else R.string.audition_and_pay)
        findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            if (isFinal()) {
                createFinalOrder()
            } else {
                val intent = Intent(this, AuditionPayActivity::class.java)
                intent.putExtra("name", projectName)
                intent.putExtra("num", fee)
                intent.putExtra("activityId", activityId)
                startActivity(intent)
            }
        }
        val tvResult = findViewById<TextView>(R.id.tv_result)
        tvResult.visibility = if (isFinal()) View.VISIBLE else View.GONE
        tvResult.setOnClickListener {
            val intent = Intent(this, RolePublishActivity::class.java)
            intent.putExtra("activityId", activityId)
            startActivity(intent)
        }
        // Draws the state from the extras so the screen is right before the network reply; onStart
        // runs next and redraws it from the server's values.
        showState()
    }

    /** Reloads on each return, so a fee paid meanwhile shows as paid. */
    override fun onStart() {
        super.onStart()
        getData()
    }

    /**
     * Any other stage, including an empty one from a missing extra, is handled as the audition
     * step.
     */
    private fun isFinal(): Boolean = activityStage == "8"

    private fun showState() {
        // Example: stage "8" with user stage "4" is due, so the not-paid text and the pay button
        // show. Stage "3" with user stage "4" is not due, so the screen shows paid and hides the
        // button.
        val due = if (isFinal()) userStage == "4" else userStage == "1"
        findViewById<TextView>(R.id.tv_state).text = getString(if (due) R.string.not_pay else R.string.pay_success)
        findViewById<TextView>(R.id.tv_pay).visibility = if (due) View.VISIBLE else View.GONE
    }

    private fun getData() {
        showProgressBar()
        // The id is stored as text, with "0" when none is saved, and is converted to Int for the
        // request.
        val userId = SharePreferenceHelper.getInstance(this).getString("userId", "0").toInt()
        NetWork.getInstance(this).api.getActivityDetail(userId, activityId, object : Observer<ActivityDetailEntity> {
            override fun onNext(t: ActivityDetailEntity?) {
                if (t!!.code == 200) {
                    projectName = t.activity.activity_title ?: ""
                    // Keeps the last known stage when the reply carries none, so showState below
                    // still has a value to work from.
                    userStage = t.activity.user_stage ?: userStage
                    // Example: at stage "8" the final_fee is shown, and at any other stage the
                    // auditions_fee; a missing fee becomes empty, so the label shows only the
                    // unit.
                    fee = (if (isFinal()) t.activity.final_fee else t.activity.auditions_fee) ?: ""
                    findViewById<TextView>(R.id.tv_project_name).text = projectName
                    findViewById<TextView>(R.id.tv_fee).text = fee + getString(R.string.unit)
                    showState()
                } else {
                    ToastUtil.showToast(this@AuditionActivity, t.msg)
                }
            }

            // An error leaves the screen on its previous values with no message; only the dialog
            // is closed.
            override fun onError(e: Throwable?) {
                hideProgressBar()
            }

            override fun onCompleted() {
                hideProgressBar()
            }
        })
    }

    private fun createFinalOrder() {
        showProgressBar()
        val userId = SharePreferenceHelper.getInstance(this).getString("userId", "0").toInt()
        NetWork.getInstance(this).api.creatFinalOrder(userId, activityId, object : Observer<BaseBean> {
            override fun onNext(t: BaseBean?) {
                // The server's message is shown whatever the code, so the user sees the reason for
                // a failure.
                ToastUtil.showToast(this@AuditionActivity, t!!.msg)
                if (t.code == 200) {
                    // Reloading picks up the new user stage from the server, which is what hides
                    // the pay button after a successful order.
                    getData()
                }
            }

            override fun onError(e: Throwable?) {
                hideProgressBar()
            }

            override fun onCompleted() {
                hideProgressBar()
            }
        })
    }
}
