/*
 * Holds a list of activity entries under a field named mlist rather than data, so the path is
 * getMlist().getData() with a null check at each step. Each entry has activity_picurl, a title, a
 * stage and an id, all strings passed through unchanged. The outer code and message are plain
 * accessors as well.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * My activities response of /activity/mlist.
 */
public class MyActivityEntity {

    private int code;
    private String msg;
    /**
     * The wrapper has no page count, unlike the other list replies here, so this type alone gives
     * no way to know whether more entries exist.
     */
    private MlistBean mlist;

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

    public MlistBean getMlist() {
        return mlist;
    }

    public void setMlist(MlistBean mlist) {
        this.mlist = mlist;
    }

    public static class MlistBean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String activity_picurl;
            private String activity_title;
            /**
             * A string, so a check on the stage has to compare text with equals. Switching on it
             * needs a null guard, because a switch on a null String throws NullPointerException.
             */
            private String show_stage;
            private String activity_id;

            public String getActivity_picurl() {
                return activity_picurl;
            }

            public void setActivity_picurl(String activity_picurl) {
                this.activity_picurl = activity_picurl;
            }

            public String getActivity_title() {
                return activity_title;
            }

            public void setActivity_title(String activity_title) {
                this.activity_title = activity_title;
            }

            public String getShow_stage() {
                return show_stage;
            }

            public void setShow_stage(String show_stage) {
                this.show_stage = show_stage;
            }

            public String getActivity_id() {
                return activity_id;
            }

            public void setActivity_id(String activity_id) {
                this.activity_id = activity_id;
            }
        }
    }
}
