/*
 * Holds four message counts under a data block next to the usual code and message. All four counts
 * are strings, and each accessor passes its value through unchanged, so summing them for one badge
 * needs each one parsed to a number first.
 */
package com.bj.xd.bean;

/**
 * Message centre counts, response of /news/newsIndex.
 */
public class MessageEntity {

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
         * For example, counts "2", "0", "5" and "1" give 8 after Integer.parseInt on each. A null
         * or empty count throws NumberFormatException, so it needs a default before parsing.
         */
        private String system_count;
        private String like_count;
        private String comment_count;
        private String fans_count;

        public String getSystem_count() {
            return system_count;
        }

        public void setSystem_count(String system_count) {
            this.system_count = system_count;
        }

        public String getLike_count() {
            return like_count;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getFans_count() {
            return fans_count;
        }

        public void setFans_count(String fans_count) {
            this.fans_count = fans_count;
        }
    }
}
