/*
 * Holds one partner's detail: status code and message plus a DataBean with partner_src and
 * partner_info, both plain Strings that are null until set.
 */
package com.bj.xd.bean;

/**
 * Partner detail response of /xidou/partners.
 */
public class PartnerDescBean {

    /**
     * An int, so an absent value reads as 0.
     */
    private int code;
    private String msg;
    /**
     * A single object, not a list; check it for null before reading partner_src or partner_info.
     */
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

        private String partner_src;
        private String partner_info;

        public String getPartner_src() {
            return partner_src;
        }

        public void setPartner_src(String partner_src) {
            this.partner_src = partner_src;
        }

        public String getPartner_info() {
            return partner_info;
        }

        public void setPartner_info(String partner_info) {
            this.partner_info = partner_info;
        }
    }
}
