/*
 * Holds a login reply: a status code and message plus a data block with the user token and user
 * id. Both values are strings, set and returned as given. getData() is null until assigned, so
 * reading the token needs a null check on the block first.
 */
package com.bj.xd.bean;

/**
 * Response of /sms/login; data holds the token and the user id (digits).
 */
public class LoginBean {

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

        /**
         * The token is returned unchanged. Nothing here stores, refreshes or expires it, so
         * keeping it for later requests is the caller's job.
         */
        private String user_token;
        private String uid;

        public String getUser_token() {
            return user_token;
        }

        public void setUser_token(String user_token) {
            this.user_token = user_token;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
