/*
 * Holds one page of a topic's comments together with the topic's own header: a status code, a
 * message, a page count, a list of comments and a TopicinfoBean. Each comment carries its own like
 * fields and a list of ReplyBean replies, so a thread is two levels deep, as in
 * getData().get(i).getReply().get(j). The header is a separate object from the comment list, so
 * changing a like field on one never touches the other. Nothing sorts, merges or bounds the lists,
 * and each getter returns the stored reference.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * Topic with its comments, response of /topic/getTopic.
 */
public class TopicDetailBean {

    private int code;
    private String msg;
    /**
     * Top-level, like TopicBean, not nested as in TopicCommentEntity; 0 when unset.
     */
    private int pagecount;
    /**
     * Comments for the current page; null if never set, so check before iterating.
     */
    private List<DataBean> data;
    /**
     * Header of the topic itself; null until setTopicinfo is called, whether or not data is
     * present.
     */
    private TopicinfoBean topicinfo;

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

    public TopicinfoBean getTopicinfo() {
        return topicinfo;
    }

    public void setTopicinfo(TopicinfoBean topicinfo) {
        this.topicinfo = topicinfo;
    }

    public static class DataBean {

        /**
         * Each ReplyBean below has its own comment_id field; no link between the two is enforced
         * here.
         */
        private String comment_id;
        private String uid;
        private String nickname;
        private String avatar;
        private String createtime;
        private String content;
        /**
         * Kept as an int beside the String like_count; the two are separate fields, so code that
         * changes one must set the other itself.
         */
        private int is_like;
        private String like_count;
        /**
         * May be null as well as empty; check for null before iterating.
         */
        private List<ReplyBean> reply;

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

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public String getLike_count() {
            return like_count;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public void setReply(List<ReplyBean> reply) {
            this.reply = reply;
        }

        public static class ReplyBean {

            /**
             * c_nickname, c_uid and reply_name are independent Strings; nothing here derives one
             * from another.
             */
            private String c_nickname;
            private String reply_name;
            private String reply_content;
            private String c_uid;
            private String comment_id;

            public String getC_nickname() {
                return c_nickname;
            }

            public void setC_nickname(String c_nickname) {
                this.c_nickname = c_nickname;
            }

            public String getReply_name() {
                return reply_name;
            }

            public void setReply_name(String reply_name) {
                this.reply_name = reply_name;
            }

            public String getReply_content() {
                return reply_content;
            }

            public void setReply_content(String reply_content) {
                this.reply_content = reply_content;
            }

            public String getC_uid() {
                return c_uid;
            }

            public void setC_uid(String c_uid) {
                this.c_uid = c_uid;
            }

            public String getComment_id() {
                return comment_id;
            }

            public void setComment_id(String comment_id) {
                this.comment_id = comment_id;
            }
        }
    }

    public static class TopicinfoBean {

        private String topic_name;
        private String topic_desc;
        private String topic_icon;
        /**
         * discuss_count and like_count are Strings, so parse them before doing arithmetic. For
         * example "10" parsed and incremented gives 11, written back as "11".
         */
        private String discuss_count;
        private String like_count;
        /**
         * An int flag at topic level, named like the one on each comment; this code never links
         * the two.
         */
        private int is_like;

        public String getTopic_name() {
            return topic_name;
        }

        public void setTopic_name(String topic_name) {
            this.topic_name = topic_name;
        }

        public String getTopic_desc() {
            return topic_desc;
        }

        public void setTopic_desc(String topic_desc) {
            this.topic_desc = topic_desc;
        }

        public String getTopic_icon() {
            return topic_icon;
        }

        public void setTopic_icon(String topic_icon) {
            this.topic_icon = topic_icon;
        }

        public String getDiscuss_count() {
            return discuss_count;
        }

        public void setDiscuss_count(String discuss_count) {
            this.discuss_count = discuss_count;
        }

        public String getLike_count() {
            return like_count;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }
    }
}
