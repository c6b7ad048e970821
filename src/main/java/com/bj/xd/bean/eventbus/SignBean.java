package com.bj.xd.bean.eventbus;

/**
 * EventBus event carrying the user's new signature.
 */
public class SignBean {

    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
