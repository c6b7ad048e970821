/*
 * Holds a status code, a message and a flat list of entries, each pairing a nickname with a name.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * Final results response of /activity/finalsResult.
 */
public class RolePublishEntity {

    private int code;
    private String msg;
    /**
     * Returned as stored, with no copy, so callers that modify it change this object; null if
     * never set.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Two independent Strings; nothing links a nickname to a name beyond sharing an entry.
         */
        private String nickname;
        private String name;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
