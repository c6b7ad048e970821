/*
 * Holds a page of user entries: code and message on the outside, then a wrapper with a page count
 * and a list. Each entry has an avatar, nickname, user_desc, uid and a follow flag. All entry
 * fields are strings with plain accessors. Flipping the flag in place is a setIs_follow call on
 * that entry, and the list then shows the change because it holds the same object.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * Fans list response of /news/fans, /my/fans and /my/otherFans; is_follow is "0" or "1".
 */
public class MyFansEntity {

    private int code;
    private String msg;
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        /**
         * Has a getter but no setter, so code working through the accessors cannot change it, and
         * it reads 0 unless the field itself is written.
         */
        private int pagecount;
        private List<DataBean> data;

        public int getPagecount() {
            return pagecount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String avatar;
            private String nickname;
            private String user_desc;
            private String uid;
            /**
             * Text rather than boolean, so toggling means replacing "0" with "1" or back. A test
             * should use "1".equals(getIs_follow()), which also returns false when the flag is
             * null.
             */
            private String is_follow;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getUser_desc() {
                return user_desc;
            }

            public void setUser_desc(String user_desc) {
                this.user_desc = user_desc;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getIs_follow() {
                return is_follow;
            }

            public void setIs_follow(String is_follow) {
                this.is_follow = is_follow;
            }
        }
    }
}
