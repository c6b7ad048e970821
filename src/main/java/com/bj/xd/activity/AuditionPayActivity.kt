/*
 * Runs the trial-training payment screen: it shows the project name and amount from the intent,
 * gates the pay button behind a protocol checkbox, and opens a PayAuditionPopup at the bottom of
 * the window once the user agrees. The popup reports back through the PayInterface methods here,
 * handing over the order id through setPayOrder and signalling Alipay success or an existing
 * payment. WeChat success instead arrives as a PaySuccessEntity event on EventBus. Every success
 * path dismisses the popup, posts an AuditonInfo event and finishes, and the WeChat path also
 * reports the stored order id to the server.
 */
package com.bj.xd.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bj.xd.R
import com.bj.xd.activity.protocol.EnrollProtocolActivity
import com.bj.xd.bean.AuditonInfo
import com.bj.xd.bean.BaseBean
import com.bj.xd.bean.PaySuccessEntity
import com.bj.xd.http.NetWork
import com.bj.xd.popup.PayAuditionPopup
import com.bj.xd.util.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observer

/**
 * @description     试训支付界面
 */
class AuditionPayActivity : BaseActivity(), PayAuditionPopup.PayInterface {
    /**
     * Mirrors the checkbox state and starts false, so until the box is ticked the pay button only
     * shows a toast.
     */
    private var isAgree: Boolean = false
    /**
     * Order id received from the popup through setPayOrder; paySuccess sends it to the server.
     */
    private var wxOrder = ""
    /**
     * A new popup is created on each tap of the pay button while agreed, and the success callbacks
     * dismiss the instance shown last.
     */
    lateinit var payPopup: PayAuditionPopup
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_audition_pay_layout)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.audition_and_pay)
        val name = intent.getStringExtra("name")
        val money = intent.getStringExtra("num")
        // Defaults to 0 when the intent carries no activityId; the same value goes to the popup
        // and to the protocol screen.
        var activityId = intent.getIntExtra("activityId", 0)
        findViewById<TextView>(R.id.tv_project_name).text = name + getString(R.string.audition_train_pay)
        findViewById<TextView>(R.id.tv_pay_num).text = money
        findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            if (isAgree) {
                payPopup = PayAuditionPopup(this, this, 0)
                payPopup.setBackgroundDrawable(null) //设置正常显示
                payPopup.showAtLocation(
                    window.decorView.rootView,
                    Gravity.BOTTOM,
                    0,
                    0
                ) //显示在底部
                payPopup.setMoney(money)
                payPopup.setActivityId(activityId)//设置报名的Id
            } else {
                ToastUtil.showToast(this, R.string.read_pay_protocol_title)
            }
        }
        //协议复选框点击事件
        findViewById<LinearLayout>(R.id.ll_checkbox).setOnClickListener {
            // The whole row toggles the checkbox, and isAgree is read back from the box rather
            // than flipped on its own, so the two stay in step.
            findViewById<CheckBox>(R.id.checkbox).isChecked = !findViewById<CheckBox>(R.id.checkbox).isChecked
            isAgree = findViewById<CheckBox>(R.id.checkbox).isChecked
            if (isAgree) {
                findViewById<CheckBox>(R.id.checkbox).background = ContextCompat.getDrawable(this, R.drawable.checkbox_selected)
            } else {
                findViewById<CheckBox>(R.id.checkbox).background = ContextCompat.getDrawable(this, R.drawable.checkbox_unselected)
            }
            setCanEnroll(isAgree)//设置报名按钮的显示样式
        }
        findViewById<TextView>(R.id.tv_protocol).setOnClickListener {
            //查看协议
            var intent = Intent(this, EnrollProtocolActivity::class.java)
            intent.putExtra("activityId", activityId)
            intent.putExtra("type", 2)
            startActivity(intent)
        }
    }

    /**
     * 设置是否可以报名
     */
    private fun setCanEnroll(agree: Boolean) {
        // Red background with white text marks the button as usable, gray on gray otherwise; only
        // the look changes, because the click handler checks isAgree itself.
        if (agree) {
            findViewById<TextView>(R.id.tv_pay).background = resources.getDrawable(R.drawable.shape_red_login_btn)
            findViewById<TextView>(R.id.tv_pay).setTextColor(resources.getColor(R.color.white))
        } else {
            findViewById<TextView>(R.id.tv_pay).background = resources.getDrawable(R.drawable.shape_gray_login_btn)
            findViewById<TextView>(R.id.tv_pay).setTextColor(Color.parseColor("#9c9c9c"))
        }
    }

    /**
     * 微信支付成功的回调
     * eventbus监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(entity: PaySuccessEntity) {
        // payPopup is assigned only in the pay button handler, so this event is expected after the
        // popup has been shown.
        payPopup.dismiss()
        // Posts an empty AuditonInfo event to EventBus subscribers, as every success path in this
        // class does.
        EventBus.getDefault().post(AuditonInfo())
        //通知后台服务器支付成功
        val manager = NetWork.getInstance(applicationContext)
        // Reports the WeChat order id to the server; only a reply code other than 200 shows its
        // message, while errors and completion are ignored.
        manager.api.payCallBack(wxOrder, object : Observer<BaseBean> {
            override fun onNext(t: BaseBean?) {
                if (t!!.code != 200) {
                    ToastUtil.showToast(applicationContext, t.msg)
                }
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

        })
        // finish is called without waiting for the reply, and the toast in onNext uses the
        // application context, which outlives this activity.
        finish()
    }

    /**
     * 设置支付订单id
     */
    override fun setPayOrder(order: String) {
        wxOrder = order
    }

    /**
     * Alipay success skips the server call made on the WeChat path; it only dismisses, notifies
     * and closes.
     */
    override fun aliPaySuccess() {
        payPopup.dismiss()
        EventBus.getDefault().post(AuditonInfo())
        finish()
    }

    /**
     * Handled the same way as Alipay success.
     */
    override fun havePay() {
        payPopup.dismiss()
        EventBus.getDefault().post(AuditonInfo())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate; without it EventBus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
