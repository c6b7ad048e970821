/*
 * Keeps a status code and message at the top level and, separately, defines the shape of one
 * comment entry as a static nested type. The outer object has no field of the nested type, so a
 * CommentBean instance carries only code and msg. Entries are built and held as
 * CommentBean.DataBean objects on their own.
 */
package com.bj.xd.bean;

/**
 * Response of /xidou/getCommentList.
 */
public class CommentBean {

    private int code;
    private String msg;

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

    /**
     * Holds one entry's createtime, content and avatar strings, comment_count as text and is_like
     * as an int defaulting to 0. Each accessor passes its value through unchanged, so formatting
     * the time or the count is left to the caller.
     */
    public static class DataBean {

        private String createtime;
        private String content;
        private String avatar;
        private String comment_count;
        private int is_like;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }
    }
}
