/*
 * Holds a sign-up reply as a mutable record: a status code and message at the top level, an int
 * choice flag, and a nested organisation record with an id, three place names, a name and an
 * address. Every member is a plain getter or setter with no checks, so the int fields read 0 and
 * the references read null until something assigns them. Callers must null-check getOrganinfo()
 * before reading its fields.
 */
package com.bj.xd.bean;

/**
 * Sign-up response of /activity/signup (type 1); is_choice 0 means organinfo is set.
 */
public class AuditionEntity {

    private int code;
    private String msg;
    /**
     * An int defaulting to 0, so reading 0 does not by itself show that the value was ever set.
     */
    private int is_choice;
    private OrganinfoBean organinfo;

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

    public int getIs_choice() {
        return is_choice;
    }

    public void setIs_choice(int is_choice) {
        this.is_choice = is_choice;
    }

    public OrganinfoBean getOrganinfo() {
        return organinfo;
    }

    public void setOrganinfo(OrganinfoBean organinfo) {
        this.organinfo = organinfo;
    }

    /**
     * Static nested, so it can be created without an AuditionEntity instance. province, city and
     * district are separate strings, so a caller that shows a full location has to join them
     * itself.
     */
    public static class OrganinfoBean {

        private String id;
        private String province;
        private String city;
        private String district;
        private String organ_name;
        private String address;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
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
    }
}
