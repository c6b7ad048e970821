/*
 * Holds a status code, a message and a DataBeanX that nests a page count with a list of comment
 * entries. Each entry combines the comment itself (author, time, content, reply target) with
 * fields of the topic it belongs to, so a single entry carries both. Paging reads
 * getData().getPagecount() and items are read through getData().getData(), so both go through the
 * same DataBeanX, which may be null.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * My topic comments response of /my/comment (type 2).
 */
public class TopicCommentEntity {

    private int code;
    private String msg;
    /**
     * Null until setData is called.
     */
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
         * Nested one level deeper than TopicBean's pagecount; defaults to 0 when unset.
         */
        private int pagecount;
        private List<DataBean> data;

        public int getPagecount() {
            return pagecount;
        }

        public void setPagecount(int pagecount) {
            this.pagecount = pagecount;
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
            private String createtime;
            /**
             * Typed as List<Object>, so elements come back as plain Object. Any use beyond
             * counting needs an instanceof check or cast, and a wrong cast throws
             * ClassCastException.
             */
            private List<Object> reply;
            private String content;
            /**
             * A single String separate from the reply list; nothing here keeps the two consistent.
             */
            private String reply_nickname;
            private String topic_icon;
            private String topic_desc;
            /**
             * A String count, like the topic fields beside it; parse it before doing arithmetic.
             */
            private String like_count;
            /**
             * Text; compare it to an id from TopicBean.DataBean with equals, not ==.
             */
            private String topic_id;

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

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public List<Object> getReply() {
                return reply;
            }

            public void setReply(List<Object> reply) {
                this.reply = reply;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getReply_nickname() {
                return reply_nickname;
            }

            public void setReply_nickname(String reply_nickname) {
                this.reply_nickname = reply_nickname;
            }

            public String getTopic_icon() {
                return topic_icon;
            }

            public void setTopic_icon(String topic_icon) {
                this.topic_icon = topic_icon;
            }

            public String getTopic_desc() {
                return topic_desc;
            }

            public void setTopic_desc(String topic_desc) {
                this.topic_desc = topic_desc;
            }

            public String getLike_count() {
                return like_count;
            }

            public void setLike_count(String like_count) {
                this.like_count = like_count;
            }

            public String getTopic_id() {
                return topic_id;
            }

            public void setTopic_id(String topic_id) {
                this.topic_id = topic_id;
            }
        }
    }
}
