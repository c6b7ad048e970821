/*
 * Holds one page of topics: a status code, a message, a page count and a list of topic entries,
 * all on the same object. Because pagecount sits beside data rather than inside a wrapper, paging
 * code reads getPagecount() and getData() from the same instance. In TopicCommentEntity, by
 * contrast, both are nested under DataBeanX.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * Topic list response of /topic/list; pagecount and data are at the top level.
 */
public class TopicBean {

    private int code;
    private String msg;
    /**
     * An int defaulting to 0 when unset, in which case a loop bounded by it runs zero times.
     */
    private int pagecount;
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

        private String topic_id;
        private String topic_name;
        private String topic_desc;
        private String topic_icon;
        /**
         * discuss_count and like_count are Strings, so adding one like means parsing, adding and
         * writing back. For example "7" becomes 7, then 8, then setLike_count(String.valueOf(8)).
         */
        private String discuss_count;
        private String like_count;
        /**
         * An int flag beside String counts; it defaults to 0 when unset.
         */
        private int is_like;

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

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
