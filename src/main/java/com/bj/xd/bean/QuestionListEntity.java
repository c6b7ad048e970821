/*
 * Wraps a status code and message around a DataBeanX, which carries an upload flag and a list of
 * question entries. Each entry has its own upload flag, a video source and text fields. Reaching
 * an entry takes getData().getData().get(i), and both the DataBeanX and its list may be null when
 * unset.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * Question list response of /activity/baseList.
 */
public class QuestionListEntity {

    private int code;
    private String msg;
    /**
     * The outer data and the inner data list share a name but differ in type; this one is a single
     * DataBeanX.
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
         * A list-level int flag, separate from the is_uploaded on each DataBean; setting one never
         * changes the other.
         */
        private int is_uploaded;
        /**
         * The setter keeps the given List reference, so later changes to that list show through
         * getData().
         */
        private List<DataBean> data;

        public int getIs_uploaded() {
            return is_uploaded;
        }

        public void setIs_uploaded(int is_uploaded) {
            this.is_uploaded = is_uploaded;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String video_src;
            private String base_key;
            private String base_title;
            /**
             * Per-entry int, defaulting to 0 when unset.
             */
            private int is_uploaded;
            private String base_id;
            private String base_rule;

            public String getVideo_src() {
                return video_src;
            }

            public void setVideo_src(String video_src) {
                this.video_src = video_src;
            }

            public String getBase_key() {
                return base_key;
            }

            public void setBase_key(String base_key) {
                this.base_key = base_key;
            }

            public String getBase_title() {
                return base_title;
            }

            public void setBase_title(String base_title) {
                this.base_title = base_title;
            }

            public int getIs_uploaded() {
                return is_uploaded;
            }

            public void setIs_uploaded(int is_uploaded) {
                this.is_uploaded = is_uploaded;
            }

            public String getBase_id() {
                return base_id;
            }

            public void setBase_id(String base_id) {
                this.base_id = base_id;
            }

            public String getBase_rule() {
                return base_rule;
            }

            public void setBase_rule(String base_rule) {
                this.base_rule = base_rule;
            }
        }
    }
}
