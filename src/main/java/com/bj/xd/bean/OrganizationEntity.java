/*
 * Holds the organisation list for sign-up: status code and message plus a list of OrganinfosBean
 * rows with id, name and address. Both classes implement Serializable so the whole object can be
 * put in an Intent or Bundle.
 */
package com.bj.xd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Organisation list response of /activity/signup (type 0); passed as an intent extra.
 */
public class OrganizationEntity implements Serializable {

    private int code;
    private String msg;
    /**
     * Java serialization writes this list and its items too, so the list object must itself be
     * serializable, as ArrayList is.
     */
    private List<OrganinfosBean> organinfos;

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

    public List<OrganinfosBean> getOrganinfos() {
        return organinfos;
    }

    public void setOrganinfos(List<OrganinfosBean> organinfos) {
        this.organinfos = organinfos;
    }

    /**
     * Must stay Serializable: without it, writing the outer object fails with
     * NotSerializableException at the first list element.
     */
    public static class OrganinfosBean implements Serializable {

        private String id;
        private String organ_name;
        private String address;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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
