/*
 * Holds a page of shows: status code, message and page count at the top level, and DataBeanX
 * wrapping the list of DataBean rows, each with a video source, title, play count and id.
 * DataBeanX has no page count of its own, unlike the other list replies in this package.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * Show list response of /activity/show; pagecount is at the top level.
 */
public class NetShowEntity {

    private int code;
    private String msg;
    /**
     * A String here, unlike the int pagecount elsewhere in this package; parse it with
     * Integer.parseInt before comparing it with a page number, and handle null or non-numeric
     * text.
     */
    private String pagecount;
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

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String video_src;
            private String base_title;
            /**
             * Play count as text; parse it before formatting or comparing.
             */
            private String played_count;
            private String id;

            public String getVideo_src() {
                return video_src;
            }

            public void setVideo_src(String video_src) {
                this.video_src = video_src;
            }

            public String getBase_title() {
                return base_title;
            }

            public void setBase_title(String base_title) {
                this.base_title = base_title;
            }

            public String getPlayed_count() {
                return played_count;
            }

            public void setPlayed_count(String played_count) {
                this.played_count = played_count;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
