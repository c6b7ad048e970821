/*
 * Models the order reply for a WeChat payment: a numeric code and msg, then a data object holding
 * ordersn and the fields appid through sign, all kept as strings. Gson fills the fields by their
 * names, except packageX, which is mapped from the JSON key "package".
 */
package com.bj.xd.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat order response of /pay/acdorsPay; code 202 means paid.
 */
public class WechatPayEntity {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String ordersn;
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * timestamp is kept as a string, so it is passed on exactly as received, with no number
         * conversion.
         */
        private String timestamp;
        /**
         * package is a Java keyword and cannot name a field, so the field is packageX and this
         * annotation makes Gson read and write it under the key "package".
         */
        @SerializedName("package")
        private String packageX;
        /**
         * sign is stored as received; nothing in this bean computes or checks it.
         */
        private String sign;

        public String getOrdersn() {
            return ordersn;
        }

        public void setOrdersn(String ordersn) {
            this.ordersn = ordersn;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
