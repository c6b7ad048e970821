/*
 * Holds a status code, a message and one nested record for a single published comment, with the
 * same nine String fields as PublishCommentBean.ParamsBean. The two nested classes are distinct
 * types, so an instance of one cannot be passed where the other is expected without copying field
 * by field. No setter validates its input.
 */
package com.bj.xd.bean;

/**
 * Response of /xidou/comment; position is the index of the replied comment.
 */
public class PublishVideoCommentBean {

    /**
     * Defaults to 0 when never set.
     */
    private int code;
    private String msg;
    /**
     * Null until setParams is called.
     */
    private ParamsBean params;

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

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {

        private String task_id;
        /**
         * Kept as a String, so using it as a list index first needs Integer.parseInt, which throws
         * NumberFormatException on empty or non-numeric text.
         */
        private String position;
        /**
         * Stored as plain text with no parsing; its format is whatever the caller supplied.
         */
        private String createtime;
        private String content;
        private String comment_id;
        private String uid;
        private String nickname;
        private String avatar;
        private String reply_nickname;

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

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

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public void setReply_nickname(String reply_nickname) {
            this.reply_nickname = reply_nickname;
        }
    }
}
