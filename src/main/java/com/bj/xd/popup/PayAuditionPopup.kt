/*
 * Shows a full-width payment popup where the user picks WeChat Pay or Alipay for an activity and
 * then starts that payment. The constructor inflates the layout and wires the views: the two radio
 * buttons update the single flag isSelectWetchat, and the pay button sends control to wxPay or
 * aliPay based on that flag. Both methods ask the server for an order using activityId, the stored
 * user id, a fixed 2 and organId. A code of 200 hands the order to the matching payment SDK, while
 * other codes show the server message. Callers should call setActivityId before the user taps pay,
 * because activityId otherwise stays 0.
 */
package com.bj.xd.popup

import android.app.Activity
import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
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
import rx.schedulers.Schedulers

class PayAuditionPopup(context: Context?, var payCallBack: PayInterface, var organId:Int) :
    PopupWindow(context) {
    /**
     * Decides which payment path the pay button takes; the click listeners below set both buttons'
     * checked state by hand so they stay consistent with this flag.
     */
    var isSelectWetchat = true
    lateinit var tv_pay_num: TextView
    /**
     * Sent unchanged in both order requests; it stays 0 until setActivityId is called.
     */
    private var activityId = 0
    init {

        val mView = LayoutInflater.from(context).inflate(R.layout.popup_pay_layout, null)
        width =  WindowManager.LayoutParams.MATCH_PARENT
        contentView = mView
        val ll_cross = mView.findViewById<LinearLayout>(R.id.ll_cross)
        val tv_pay = mView.findViewById<TextView>(R.id.tv_pay)
        val radio_wechat_pay = mView.findViewById<RadioButton>(R.id.radio_wechat_pay)
        val radio_ali_pay = mView.findViewById<RadioButton>(R.id.radio_ali_pay)
        tv_pay_num = mView.findViewById(R.id.tv_pay_num)
        radio_wechat_pay.setOnClickListener{
            // Clicking the option that is already selected changes nothing.
            if(!isSelectWetchat){
                radio_ali_pay.isChecked = false
                radio_wechat_pay.isChecked = true
                isSelectWetchat = true
            }

        }
        radio_ali_pay.setOnClickListener{

            if(isSelectWetchat){
                radio_ali_pay.isChecked = true
                radio_wechat_pay.isChecked = false
                isSelectWetchat = false
            }
        }
        tv_pay.setOnClickListener{
            if (isSelectWetchat) {
                wxPay(context)
            } else {
                aliPay(context)
            }
        }
        ll_cross.setOnClickListener { dismiss() }
    }

    /**
     * Shows the text exactly as given, with no formatting or currency added.
     */
    fun setMoney(money: String) {
        tv_pay_num.text = money
    }

    fun setActivityId(activityid: Int) {
        activityId = activityid
    }

    /**
     * setPayOrder is only called on the WeChat path and aliPaySuccess only on the Alipay path,
     * while havePay is called from both when the server returns 202.
     */
    interface PayInterface {
        fun setPayOrder(order: String)
        fun aliPaySuccess()
        fun havePay()
    }


    fun wxPay(context: Context?) {
        // The user id defaults to "0" when it is not stored; parseInt throws NumberFormatException
        // if the stored value is not an integer.
        var userId = SharePreferenceHelper.getInstance(context).getString("userId", "0")
        var uId = Integer.parseInt(userId)
        NetWork.getInstance(context)!!.api.getWechatPay(activityId, uId, 2, organId ,
            object : Observer<WechatPayEntity?> {
                override fun onCompleted() {}
                // On this path a request error is only logged, and the user sees nothing.
                override fun onError(e: Throwable?) {
                    Log.d("Throwable", e.toString())
                }

                override fun onNext(t: WechatPayEntity?) {
                    if (t != null) {
                        if (t.code == 200) {
                            // The server's order number reaches the caller before the WeChat SDK
                            // starts, and the empty callback below means this popup ignores the
                            // SDK's own result.
                            payCallBack.setPayOrder(t.data.ordersn)
                            WXPayUtils.getInstance().startWxPay(
                                context, t.data.appid,
                                t.data.partnerid, t.data.prepayid, t.data.noncestr,
                                t.data.timestamp, t.data.packageX, t.data.sign,
                                object : PayCallBack {
                                    override fun payCallBack(type: PayCallBack.CallBackType) {

                                    }
                                }
                            )
                        } else {
                            // A 202 triggers havePay, and every non-200 code, 202 included, also
                            // shows the server's msg as a toast.
                            if(t.code == 202){
                                payCallBack.havePay()
                            }
                            ToastUtil.showToast(context, t.msg )
                        }
                    } else {
                        throw NullPointerException()
                    }
                }
            })
    }

    fun aliPay(context: Context?) {
        var userId = SharePreferenceHelper.getInstance(context).getString("userId", "0")
        var uId = Integer.parseInt(userId)
        NetWork.getInstance(context)!!.api.getAliPay(activityId, uId, 2,organId ,
            object : Observer<AliPayEntity> {
                override fun onCompleted() {

                }

                // On the Alipay path a request error produces neither a log entry nor a toast.
                override fun onError(e: Throwable?) {

                }

                override fun onNext(t: AliPayEntity?) {
                    if (t != null) {
                        if (t.code == 200) {
                            val aliPayEntity = t
                            // PayTask.payV2 blocks while the Alipay flow runs, so it runs on the
                            // io scheduler and its result is observed on the main thread. The cast
                            // requires that the context passed in is an Activity.
                            Observable.create(Observable.OnSubscribe<Message> {
                                val alipay = PayTask(context as Activity?)
                                val result = alipay.payV2(aliPayEntity.data, true)
                                val msg = Message()
                                msg.obj = result
                                if (it != null) {
                                    it.onNext(msg)
                                } else {
                                    throw NullPointerException()
                                }
                            }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    // payV2 returns a Map<String, String>, and PayResult reads
                                    // resultStatus from that map.
                                    val body = it.obj as Map<String, String>
                                    val payResult = PayResult(body)
                                    val resultStatus = payResult.resultStatus
                                    when {
                                        // "9000" is the status the Alipay SDK reports for a paid
                                        // order; any other status, including a cancelled payment,
                                        // shows the generic failure toast.
                                        TextUtils.equals(resultStatus, "9000") -> {
                                            payCallBack.aliPaySuccess()
                                        }
                                        else -> {
                                            ToastUtil.showToast(context, R.string.pay_failure)
                                        }
                                    }

                                }
                        } else {
                            // Works the same as the WeChat branch: havePay runs on 202, then the
                            // server message is always shown.
                            if(t.code == 202){
                                payCallBack.havePay()
                            }
                            ToastUtil.showToast(context, t.msg )
                        }
                    } else {
                        throw NullPointerException()
                    }
                }

            })
    }
}
