/*
 * Holds another user's profile: status code and message plus one DataBean with avatar, name, id,
 * counts, description and a follow flag. The DataBean repeats MyInfoEntity.DataBean field for
 * field and adds is_follow, but the two classes share no type, so code cannot pass one where the
 * other is expected.
 */
package com.bj.xd.bean;

/**
 * Another user's profile, response of /my/other.
 */
public class OtherPersonEntity {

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

        private String avatar;
        private String nickname;
        private String uid;
        /**
         * Counts are Strings; parse them before changing, e.g. after a follow, parse fans_count,
         * add 1 and set it back as text.
         */
        private String follow_count;
        private String fans_count;
        private String daily_count;
        private String user_desc;
        /**
         * An int here, while MyFollowEntity keeps is_follow as a String, so the same flag needs ==
         * 1 here and "1".equals there; an absent value reads as 0.
         */
        private int is_follow;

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

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getFollow_count() {
            return follow_count;
        }

        public void setFollow_count(String follow_count) {
            this.follow_count = follow_count;
        }

        public String getFans_count() {
            return fans_count;
        }

        public void setFans_count(String fans_count) {
            this.fans_count = fans_count;
        }

        public String getDaily_count() {
            return daily_count;
        }

        public void setDaily_count(String daily_count) {
            this.daily_count = daily_count;
        }

        public String getUser_desc() {
            return user_desc;
        }

        public void setUser_desc(String user_desc) {
            this.user_desc = user_desc;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
}
