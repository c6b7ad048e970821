package com.bj.xd.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts WeChat Pay with the order data the server signed.
 */
public class WXPayUtils {

    private static WXPayUtils instance;

    private PayCallBack callBack;

    public static synchronized WXPayUtils getInstance() {
        if (instance == null) {
            instance = new WXPayUtils();
        }
        return instance;
    }

    /**
     * Registers appid with the WeChat app and sends it the pay request. Without a context, without
     * the WeChat app, or when the request is refused, callBack gets FAIL at once; otherwise the
     * WeChat result arrives through {@link #onPayResult(int)}.
     */
    public void startWxPay(Context context, String appid, String partnerid, String prepayid, String noncestr,
                           String timestamp, String packageX, String sign, PayCallBack callBack) {
        this.callBack = callBack;
        if (context == null) {
            onPayResult(-1);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appid);
        if (!api.isWXAppInstalled() || !api.registerApp(appid)) {
            onPayResult(-1);
            return;
        }
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageX;
        req.sign = sign;
        if (!api.sendReq(req)) {
            onPayResult(-1);
        }
    }

    /**
     * For the WeChat pay result screen: errCode of the BaseResp (0 paid, -2 cancelled, else failed).
     */
    public void onPayResult(int errCode) {
        PayCallBack target = callBack;
        callBack = null;
        if (target == null) {
            return;
        }
        if (errCode == 0) {
            target.payCallBack(PayCallBack.CallBackType.SUCCESS);
        } else if (errCode == -2) {
            target.payCallBack(PayCallBack.CallBackType.CANCEL);
        } else {
            target.payCallBack(PayCallBack.CallBackType.FAIL);
        }
    }
}
