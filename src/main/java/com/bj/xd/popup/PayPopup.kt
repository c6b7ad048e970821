/*
 * Shows a full-width payment sheet where the user picks one of two payment channels, then pays for
 * the activity and organ ids it holds. Tapping the pay button asks the server for an order through
 * the chosen channel. A code of 200 hands the returned data to that channel's payment SDK, while
 * any other code shows the server message, and 202 also calls havePay first. Results go back to
 * the host through PayInterface. Call setActivityId before paying, since activityId starts at 0
 * and is sent as it stands.
 */
package com.bj.xd.popup

import android.app.Activity
import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.bj.xd.R
import com.bj.xd.bean.AliPayEntity
import com.bj.xd.bean.WechatPayEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.PayCallBack
import com.bj.xd.util.PayResult
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.bj.xd.util.WXPayUtils
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class PayPopup(context: Context?, payCallBack: PayInterface, organId: Int) : PopupWindow(context) {

    /**
     * Starts true, so WeChat is the default channel; the click handlers set both radio buttons by
     * hand so they keep matching this flag.
     */
    var isSelectWetchat = true
    var organId = organId
    private var activityId = 0
    lateinit var tv_pay_num: TextView
    var payCallBack = payCallBack


    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        val view = LayoutInflater.from(context).inflate(R.layout.popup_pay_layout, null)
        contentView = view
        val ll_cross = view.findViewById<LinearLayout>(R.id.ll_cross)
        val tv_pay = view.findViewById<TextView>(R.id.tv_pay)
        val radio_wechat_pay = view.findViewById<RadioButton>(R.id.radio_wechat_pay)
        val radio_ali_pay = view.findViewById<RadioButton>(R.id.radio_ali_pay)
        tv_pay_num = view.findViewById(R.id.tv_pay_num)

        // Each handler acts only when the flag disagrees with the tapped button, so tapping the
        // channel already selected changes nothing.
        radio_wechat_pay.setOnClickListener {
            if (!isSelectWetchat) {
                radio_ali_pay.isChecked = false
                radio_wechat_pay.isChecked = true
                isSelectWetchat = true
            }
        }

        radio_ali_pay.setOnClickListener {
            if (isSelectWetchat) {
                radio_ali_pay.isChecked = true
                radio_wechat_pay.isChecked = false
                isSelectWetchat = false
            }
        }

        // The flag is read at tap time, so the channel chosen last is the one charged.
        tv_pay.setOnClickListener {
            if (isSelectWetchat)
                wxPay(context)
            else
                aliPay(context)
        }

        ll_cross.setOnClickListener {
            dismiss()
        }
    }

    public fun setActivityId(activityid: Int) {
        activityId = activityid
    }

    /**
     * Only changes the text on screen; neither payment request sends this amount.
     */
    public fun setMoney(money: String) {
        tv_pay_num.text = money
    }

    fun wxPay(context: Context?) {
        // The stored user id is a string and is parsed here; a missing entry falls back to "0".
        val userId = SharePreferenceHelper.getInstance(context).getString("userId", "0")
        val id = Integer.parseInt(userId)
        val instance = NetWork.getInstance(context)
        instance.api.getWechatPay(activityId, id, 1, organId, object : Observer<WechatPayEntity> {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: WechatPayEntity?) {
                // On 200 the order number reaches the host before the WeChat SDK is launched with
                // the signed fields from the response; the SDK callback passed here does nothing.
                if (t!!.code == 200) {
                    payCallBack.setPayOrder(t.data.ordersn)
                    WXPayUtils.getInstance().startWxPay(context, t.data.appid, t.data.partnerid, t.data.prepayid, t.data.noncestr, t.data.timestamp, t.data.packageX, t.data.sign, object : PayCallBack {
                        override fun payCallBack(type: PayCallBack.CallBackType) {
                        }
                    })
                } else {
                    // For any code other than 200 the server message is shown, and for 202 the
                    // host is notified first.
                    if (t.code == 202) {
                        payCallBack.havePay()
                    }
                    ToastUtil.showToast(context, t.msg)
                }
            }

        })
    }

    fun aliPay(context: Context?) {
        val userId = SharePreferenceHelper.getInstance(context).getString("userId", "0")
        val id = Integer.parseInt(userId)
        val instance = NetWork.getInstance(context)
        instance.api.getAliPay(activityId, id, 1, organId, object : Observer<AliPayEntity> {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }


            override fun onNext(t: AliPayEntity?) {
                if (t!!.code == 200) {
                    // PayTask.payV2 blocks until the Alipay flow ends, so it runs on the io
                    // scheduler and its result map, wrapped in a Message, is read on the main
                    // thread. The cast means this path needs the popup to be built with an
                    // Activity context.
                    Observable.create<Message> { subscriber ->
                        val alipay = PayTask((context as Activity))
                        val result = alipay.payV2(t.data, true)
                        val message = Message()
                        message.obj = result
                        subscriber.onNext(message)
                    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Action1<Message>
                            {
                                @Suppress("UNCHECKED_CAST")
                                val result = it.obj as Map<String, String>
                                val payResult = PayResult(result)
                                // Only the resultStatus field decides the outcome; any other
                                // status shows the generic failure toast.
                                val resultStatus = payResult.getResultStatus()
                                if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                                    payCallBack.aliPaySuccess()
                                } else {
                                    ToastUtil.showToast(context, R.string.pay_failure)
                                }
                            })
                } else {
                    if (t.code == 202) {
                        payCallBack.havePay()
                    }
                    ToastUtil.showToast(context, t.msg)
                }
            }

        })
    }

    /**
     * Host callbacks: the order number after a WeChat order, Alipay success, and a 202 reply from
     * either channel.
     */
    interface PayInterface {
        fun setPayOrder(order: String)
        fun aliPaySuccess()
        fun havePay()
    }
}
