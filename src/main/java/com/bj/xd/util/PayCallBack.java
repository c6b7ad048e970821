package com.bj.xd.util;

/**
 * The outcome of a WeChat payment started by {@link WXPayUtils}.
 */
public interface PayCallBack {

    void payCallBack(CallBackType type);

    enum CallBackType {
        SUCCESS, FAIL, CANCEL
    }
}
