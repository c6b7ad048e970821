/*
 * Holds a status code, a message and a DetailBean with four String fields describing one person,
 * set and read with plain accessors.
 */
package com.bj.xd.bean;

/**
 * Star detail response of /activity/crewdetail (type 1).
 */
public class StarEntity {

    private int code;
    private String msg;
    /**
     * Null until setDetail is called, so getDetail().getName() needs a null check first.
     */
    private DetailBean detail;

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

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Has no gender field, unlike RoleEntity.DetailBean, so the two detail types cannot stand in
     * for each other.
     */
    public static class DetailBean {

        private String avatar;
        private String name;
        /**
         * Free text stored as given; no length limit or trimming applies.
         */
        private String experiment;
        private String information;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExperiment() {
            return experiment;
        }

        public void setExperiment(String experiment) {
            this.experiment = experiment;
        }

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
        }
    }
}
