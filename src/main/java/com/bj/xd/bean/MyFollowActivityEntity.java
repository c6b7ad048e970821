/*
 * Holds the followed-activities reply in three levels: the outer object carries the status code
 * and message, DataBeanX carries the page count and the item list, and each DataBean is one
 * activity row. Nothing here parses or checks values; each is kept exactly as set, and every field
 * is null or zero until a setter fills it.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * Followed activities response of /my/followActivity.
 */
public class MyFollowActivityEntity {

    /**
     * Primitive int, so a reply without a code reads as 0, which callers cannot tell apart from a
     * real 0.
     */
    private int code;
    private String msg;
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
         * Page count for paging the list; an int, so an absent value reads as 0.
         */
        private int pagecount;
        private List<DataBean> data;

        public int getPagecount() {
            return pagecount;
        }

        public void setPagecount(int pagecount) {
            this.pagecount = pagecount;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by the caller change this
         * object; it is null if no list was set.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String activity_title;
            private String crew_type;
            /**
             * Begin and end times are kept as raw strings; any comparison or formatting has to
             * parse them first.
             */
            private String begintime;
            private String endtime;
            private String activity_picurl;
            private String crew_bootime;
            private String activity_id;

            public String getActivity_title() {
                return activity_title;
            }

            public void setActivity_title(String activity_title) {
                this.activity_title = activity_title;
            }

            public String getCrew_type() {
                return crew_type;
            }

            public void setCrew_type(String crew_type) {
                this.crew_type = crew_type;
            }

            public String getBegintime() {
                return begintime;
            }

            public void setBegintime(String begintime) {
                this.begintime = begintime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public String getActivity_picurl() {
                return activity_picurl;
            }

            public void setActivity_picurl(String activity_picurl) {
                this.activity_picurl = activity_picurl;
            }

            public String getCrew_bootime() {
                return crew_bootime;
            }

            public void setCrew_bootime(String crew_bootime) {
                this.crew_bootime = crew_bootime;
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
