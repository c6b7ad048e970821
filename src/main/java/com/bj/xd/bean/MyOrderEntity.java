/*
 * Holds a page of the user's orders: the outer object has status code and message, DataBeanX the
 * page count and list, and each DataBean is one order with fee, payment, activity and organisation
 * details. The class stores the coded fields as raw Strings and maps none of them; feetype and
 * paytype carry codes, so callers must compare those strings themselves.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * Orders response of /my/order; feetype "1" unpaid, "2" paid; paytype "1" WeChat.
 */
public class MyOrderEntity {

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

        private int pagecount;
        private List<DataBean> data;

        /**
         * An int, so an absent value reads as 0 rather than null.
         */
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

            private String feename;
            /**
             * Code value as text; with the documented value "1", check with "1".equals(paytype),
             * which also copes with a null paytype.
             */
            private String paytype;
            /**
             * Price is a String; parse it before summing, and use BigDecimal rather than double if
             * the total must be exact, e.g. 0.1 + 0.2 in double gives 0.30000000000000004.
             */
            private String price;
            private String ordersn;
            /**
             * createtime is kept as text; sorting these strings is only chronological if they
             * share one fixed-width format.
             */
            private String createtime;
            private String title;
            private String crew_type;
            private String activity_stage;
            private String organ_name;
            private String address;
            private String activity_picurl;
            /**
             * With "1" and "2" as the documented codes, any other text, or null, matches neither,
             * so a check for unpaid should test "1" explicitly rather than treat anything not "2"
             * as unpaid.
             */
            private String feetype;

            public String getFeename() {
                return feename;
            }

            public void setFeename(String feename) {
                this.feename = feename;
            }

            public String getPaytype() {
                return paytype;
            }

            public void setPaytype(String paytype) {
                this.paytype = paytype;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getOrdersn() {
                return ordersn;
            }

            public void setOrdersn(String ordersn) {
                this.ordersn = ordersn;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCrew_type() {
                return crew_type;
            }

            public void setCrew_type(String crew_type) {
                this.crew_type = crew_type;
            }

            public String getActivity_stage() {
                return activity_stage;
            }

            public void setActivity_stage(String activity_stage) {
                this.activity_stage = activity_stage;
            }

            public String getOrgan_name() {
                return organ_name;
            }

            public void setOrgan_name(String organ_name) {
                this.organ_name = organ_name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getActivity_picurl() {
                return activity_picurl;
            }

            public void setActivity_picurl(String activity_picurl) {
                this.activity_picurl = activity_picurl;
            }

            public String getFeetype() {
                return feetype;
            }

            public void setFeetype(String feetype) {
                this.feetype = feetype;
            }
        }
    }
}
