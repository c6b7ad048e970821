/*
 * Holds a result made of an int code, a message string and one nested crew record, each reachable
 * only through its getter and setter. The nested static class stores every crew attribute,
 * including its picture URL and introduction, as a String, so no value is parsed, checked or
 * converted. Callers get back exactly what was set, or null.
 */
package com.bj.xd.bean;

public class CrewEntity {

    /**
     * code starts at 0 and msg at null until the setters run; nothing in this class reads either
     * value.
     */
    private int code;
    private String msg;
    /**
     * Null until setCrewinfo is called, so callers must check it before reading crew fields.
     */
    private CrewinfoBean crewinfo;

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

    public CrewinfoBean getCrewinfo() {
        return crewinfo;
    }

    public void setCrewinfo(CrewinfoBean crewinfo) {
        this.crewinfo = crewinfo;
    }

    /**
     * Static nested class, so it can be created without an outer CrewEntity instance; all eleven
     * fields are Strings with underscore names, and each getter and setter pair is named after its
     * field.
     */
    public static class CrewinfoBean {

        private String crew_id;
        private String crew_name;
        private String crew_type;
        private String crew_director;
        private String crew_period;
        private String crew_picurl;
        private String crew_producer;
        private String crew_investor;
        private String crew_position;
        /**
         * Kept under this exact spelling; its accessors are getCrew_bootime and setCrew_bootime,
         * so renaming the field also means renaming both.
         */
        private String crew_bootime;
        private String introduction;

        public String getCrew_id() {
            return crew_id;
        }

        public void setCrew_id(String crew_id) {
            this.crew_id = crew_id;
        }

        public String getCrew_name() {
            return crew_name;
        }

        public void setCrew_name(String crew_name) {
            this.crew_name = crew_name;
        }

        public String getCrew_type() {
            return crew_type;
        }

        public void setCrew_type(String crew_type) {
            this.crew_type = crew_type;
        }

        public String getCrew_director() {
            return crew_director;
        }

        public void setCrew_director(String crew_director) {
            this.crew_director = crew_director;
        }

        public String getCrew_period() {
            return crew_period;
        }

        public void setCrew_period(String crew_period) {
            this.crew_period = crew_period;
        }

        public String getCrew_picurl() {
            return crew_picurl;
        }

        public void setCrew_picurl(String crew_picurl) {
            this.crew_picurl = crew_picurl;
        }

        public String getCrew_producer() {
            return crew_producer;
        }

        public void setCrew_producer(String crew_producer) {
            this.crew_producer = crew_producer;
        }

        public String getCrew_investor() {
            return crew_investor;
        }

        public void setCrew_investor(String crew_investor) {
            this.crew_investor = crew_investor;
        }

        public String getCrew_position() {
            return crew_position;
        }

        public void setCrew_position(String crew_position) {
            this.crew_position = crew_position;
        }

        public String getCrew_bootime() {
            return crew_bootime;
        }

        public void setCrew_bootime(String crew_bootime) {
            this.crew_bootime = crew_bootime;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }
    }
}
