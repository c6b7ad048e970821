/*
 * Models a paged list of activities as a tree of plain holders. The top object has a call string,
 * an int code, a message and one ListBean. The ListBean has paging values and a list of DataBean
 * entries, and each DataBean has one StageTimeBean. Every level is a static nested class with only
 * fields and matching getters and setters, so nothing is computed, validated or copied. A reader
 * walks down with getList().getData() and then getStage_time() on each entry, and any level may be
 * null if it was never set.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * Top-level result object with no logic beyond its accessors, so it can be built empty and filled
 * field by field.
 */
public class AllActivityListEntity {

    /**
     * call, code and msg sit beside list at the top level; with the implicit default constructor,
     * code starts at 0 and the two Strings start at null.
     */
    private String call;
    private int    code;
    private String msg;
    /**
     * Single holder for paging data and entries; getList returns null until setList runs, so
     * chaining getList().getData() on an unset instance throws a NullPointerException.
     */
    private ListBean list;

    public String getCall() {
        return call;
    }

    public void setCall(String call) {
        this.call = call;
    }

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

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * Static nested class, so it is created as new AllActivityListEntity.ListBean() without an
     * enclosing instance.
     */
    public static class ListBean {

        /**
         * totals and current_page are Strings while pagecount is an int, so page arithmetic needs
         * the first two parsed; comparing a current_page of "2" with a pagecount of 3 needs
         * Integer.parseInt("2") first, and text that is not a number throws NumberFormatException.
         */
        private String totals;
        private String current_page;
        /**
         * Defaults to 0 when never set, which a caller cannot tell apart from a value explicitly
         * set to 0.
         */
        private int pagecount;
        /**
         * The list is stored and returned as the same reference, so changes made through it are
         * seen by later getData calls on the same ListBean.
         */
        private List<DataBean> data;

        public String getTotals() {
            return totals;
        }

        public void setTotals(String totals) {
            this.totals = totals;
        }

        public String getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(String current_page) {
            this.current_page = current_page;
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

        /**
         * One activity entry in which every field except stage_time is a String, including ids,
         * times, fees and the values with an is_ prefix, so none are parsed or range-checked here.
         */
        public static class DataBean {

            /**
             * The three id fields are plain text. To match entries, compare these ids with equals,
             * because the class defines no equals or hashCode and inherits identity comparison
             * from Object.
             */
            private String activity_id;
            private String crew_id;
            private String ogan_id;
            private String activity_title;
            private String activity_picurl;
            /**
             * begintime, endtime, show_begintime and show_endtime are raw Strings; ordering them
             * needs parsing first, because String comparison is lexicographic and "9" sorts after
             * "10".
             */
            private String begintime;
            private String endtime;
            private String activity_type;
            private String show_begintime;
            private String show_endtime;
            /**
             * The only nested object in an entry; it is null until setStage_time runs, so reading
             * any stage value through getStage_time() needs a null check first.
             */
            private StageTimeBean stage_time;
            private String show_stage;
            private String activity_stage;
            /**
             * is_registration_fee and the three fee fields are Strings; any fee must be converted
             * from text before arithmetic, and conversion of non-numeric text throws
             * NumberFormatException.
             */
            private String is_registration_fee;
            private String registration_fee;
            private String auditions_fee;
            private String final_fee;
            /**
             * createtime, lasttime and updatetime follow the same rule as the other time fields:
             * stored and returned unchanged as text.
             */
            private String createtime;
            private String lasttime;
            private String updatetime;
            /**
             * create_mid, last_mid and operator are Strings set and returned as given, with no
             * link to any other field here.
             */
            private String create_mid;
            private String last_mid;
            /**
             * is_del and is_recommend are Strings, not booleans, so a check must compare text by
             * calling equals on a string literal, which returns false rather than throwing when
             * the field is null.
             */
            private String is_del;
            private String operator;
            private String is_recommend;

            /**
             * Each accessor below reads or writes exactly one field directly, so setting one value
             * never changes another.
             */
            public String getActivity_id() {
                return activity_id;
            }

            public void setActivity_id(String activity_id) {
                this.activity_id = activity_id;
            }

            public String getCrew_id() {
                return crew_id;
            }

            public void setCrew_id(String crew_id) {
                this.crew_id = crew_id;
            }

            public String getOgan_id() {
                return ogan_id;
            }

            public void setOgan_id(String ogan_id) {
                this.ogan_id = ogan_id;
            }

            public String getActivity_title() {
                return activity_title;
            }

            public void setActivity_title(String activity_title) {
                this.activity_title = activity_title;
            }

            public String getActivity_picurl() {
                return activity_picurl;
            }

            public void setActivity_picurl(String activity_picurl) {
                this.activity_picurl = activity_picurl;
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

            public String getActivity_type() {
                return activity_type;
            }

            public void setActivity_type(String activity_type) {
                this.activity_type = activity_type;
            }

            public String getShow_begintime() {
                return show_begintime;
            }

            public void setShow_begintime(String show_begintime) {
                this.show_begintime = show_begintime;
            }

            public String getShow_endtime() {
                return show_endtime;
            }

            public void setShow_endtime(String show_endtime) {
                this.show_endtime = show_endtime;
            }

            /**
             * Returns the stored StageTimeBean reference itself, so edits made through it change
             * this entry's stage data.
             */
            public StageTimeBean getStage_time() {
                return stage_time;
            }

            public void setStage_time(StageTimeBean stage_time) {
                this.stage_time = stage_time;
            }

            public String getShow_stage() {
                return show_stage;
            }

            public void setShow_stage(String show_stage) {
                this.show_stage = show_stage;
            }

            public String getActivity_stage() {
                return activity_stage;
            }

            public void setActivity_stage(String activity_stage) {
                this.activity_stage = activity_stage;
            }

            public String getIs_registration_fee() {
                return is_registration_fee;
            }

            public void setIs_registration_fee(String is_registration_fee) {
                this.is_registration_fee = is_registration_fee;
            }

            public String getRegistration_fee() {
                return registration_fee;
            }

            public void setRegistration_fee(String registration_fee) {
                this.registration_fee = registration_fee;
            }

            public String getAuditions_fee() {
                return auditions_fee;
            }

            public void setAuditions_fee(String auditions_fee) {
                this.auditions_fee = auditions_fee;
            }

            public String getFinal_fee() {
                return final_fee;
            }

            public void setFinal_fee(String final_fee) {
                this.final_fee = final_fee;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getLasttime() {
                return lasttime;
            }

            public void setLasttime(String lasttime) {
                this.lasttime = lasttime;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public void setUpdatetime(String updatetime) {
                this.updatetime = updatetime;
            }

            public String getCreate_mid() {
                return create_mid;
            }

            public void setCreate_mid(String create_mid) {
                this.create_mid = create_mid;
            }

            public String getLast_mid() {
                return last_mid;
            }

            public void setLast_mid(String last_mid) {
                this.last_mid = last_mid;
            }

            public String getIs_del() {
                return is_del;
            }

            public void setIs_del(String is_del) {
                this.is_del = is_del;
            }

            public String getOperator() {
                return operator;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            public String getIs_recommend() {
                return is_recommend;
            }

            public void setIs_recommend(String is_recommend) {
                this.is_recommend = is_recommend;
            }

            /**
             * Holds twenty-two int values in eleven pairs, each pair sharing a stage name with
             * suffixes _1 and _2; every value defaults to 0 until set, so an unset pair reads as 0
             * and 0.
             */
            public static class StageTimeBean {

                /**
                 * As primitive ints these can never be null, and the setters store any int
                 * unchanged, negative values included.
                 */
                private int registration_1;
                private int registration_2;
                private int auditions_fee_1;
                private int auditions_fee_2;
                private int auditions_train_1;
                private int auditions_train_2;
                private int auditions_upload_1;
                private int auditions_upload_2;
                private int auditions_vote_1;
                private int auditions_vote_2;
                private int auditions_result_1;
                private int auditions_result_2;
                /**
                 * The final-stage pairs follow the same _1/_2 naming as the audition pairs above,
                 * with accessors named get or set plus the field name, as in getFinal_fee_1.
                 */
                private int final_fee_1;
                private int final_fee_2;
                private int final_train_1;
                private int final_train_2;
                /**
                 * tv_show and net_show are separate pairs, so setting one pair leaves the other at
                 * its earlier or default value.
                 */
                private int tv_show_1;
                private int tv_show_2;
                private int net_show_1;
                private int net_show_2;
                private int final_result_1;
                private int final_result_2;

                /**
                 * Accessors from here down copy the int in or out directly; a getter called before
                 * its setter returns 0.
                 */
                public int getRegistration_1() {
                    return registration_1;
                }

                public void setRegistration_1(int registration_1) {
                    this.registration_1 = registration_1;
                }

                public int getRegistration_2() {
                    return registration_2;
                }

                public void setRegistration_2(int registration_2) {
                    this.registration_2 = registration_2;
                }

                public int getAuditions_fee_1() {
                    return auditions_fee_1;
                }

                public void setAuditions_fee_1(int auditions_fee_1) {
                    this.auditions_fee_1 = auditions_fee_1;
                }

                public int getAuditions_fee_2() {
                    return auditions_fee_2;
                }

                public void setAuditions_fee_2(int auditions_fee_2) {
                    this.auditions_fee_2 = auditions_fee_2;
                }

                public int getAuditions_train_1() {
                    return auditions_train_1;
                }

                public void setAuditions_train_1(int auditions_train_1) {
                    this.auditions_train_1 = auditions_train_1;
                }

                public int getAuditions_train_2() {
                    return auditions_train_2;
                }

                public void setAuditions_train_2(int auditions_train_2) {
                    this.auditions_train_2 = auditions_train_2;
                }

                public int getAuditions_upload_1() {
                    return auditions_upload_1;
                }

                public void setAuditions_upload_1(int auditions_upload_1) {
                    this.auditions_upload_1 = auditions_upload_1;
                }

                public int getAuditions_upload_2() {
                    return auditions_upload_2;
                }

                public void setAuditions_upload_2(int auditions_upload_2) {
                    this.auditions_upload_2 = auditions_upload_2;
                }

                public int getAuditions_vote_1() {
                    return auditions_vote_1;
                }

                public void setAuditions_vote_1(int auditions_vote_1) {
                    this.auditions_vote_1 = auditions_vote_1;
                }

                public int getAuditions_vote_2() {
                    return auditions_vote_2;
                }

                public void setAuditions_vote_2(int auditions_vote_2) {
                    this.auditions_vote_2 = auditions_vote_2;
                }

                public int getAuditions_result_1() {
                    return auditions_result_1;
                }

                public void setAuditions_result_1(int auditions_result_1) {
                    this.auditions_result_1 = auditions_result_1;
                }

                public int getAuditions_result_2() {
                    return auditions_result_2;
                }

                public void setAuditions_result_2(int auditions_result_2) {
                    this.auditions_result_2 = auditions_result_2;
                }

                public int getFinal_fee_1() {
                    return final_fee_1;
                }

                public void setFinal_fee_1(int final_fee_1) {
                    this.final_fee_1 = final_fee_1;
                }

                public int getFinal_fee_2() {
                    return final_fee_2;
                }

                public void setFinal_fee_2(int final_fee_2) {
                    this.final_fee_2 = final_fee_2;
                }

                public int getFinal_train_1() {
                    return final_train_1;
                }

                public void setFinal_train_1(int final_train_1) {
                    this.final_train_1 = final_train_1;
                }

                public int getFinal_train_2() {
                    return final_train_2;
                }

                public void setFinal_train_2(int final_train_2) {
                    this.final_train_2 = final_train_2;
                }

                public int getTv_show_1() {
                    return tv_show_1;
                }

                public void setTv_show_1(int tv_show_1) {
                    this.tv_show_1 = tv_show_1;
                }

                public int getTv_show_2() {
                    return tv_show_2;
                }

                public void setTv_show_2(int tv_show_2) {
                    this.tv_show_2 = tv_show_2;
                }

                public int getNet_show_1() {
                    return net_show_1;
                }

                public void setNet_show_1(int net_show_1) {
                    this.net_show_1 = net_show_1;
                }

                public int getNet_show_2() {
                    return net_show_2;
                }

                public void setNet_show_2(int net_show_2) {
                    this.net_show_2 = net_show_2;
                }

                /**
                 * final_result is the last of the eleven pairs; adding a stage means adding both
                 * fields plus their two getters and two setters.
                 */
                public int getFinal_result_1() {
                    return final_result_1;
                }

                public void setFinal_result_1(int final_result_1) {
                    this.final_result_1 = final_result_1;
                }

                public int getFinal_result_2() {
                    return final_result_2;
                }

                public void setFinal_result_2(int final_result_2) {
                    this.final_result_2 = final_result_2;
                }
            }
        }
    }
}
