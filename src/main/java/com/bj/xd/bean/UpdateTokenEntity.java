/*
 * Holds the token-check reply: a status code, a message and a nested data object whose user_token
 * is the refreshed token, so callers read it through getData().getUser_token().
 */
package com.bj.xd.bean;

/**
 * Response of /sms/checkToken; code is read as text ("200").
 */
public class UpdateTokenEntity {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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
         * The field keeps the response key's underscore, so its accessors are getUser_token and
         * setUser_token.
         */
        private String user_token;

        public String getUser_token() {
            return user_token;
        }

        public void setUser_token(String user_token) {
            this.user_token = user_token;
        }
    }
}
