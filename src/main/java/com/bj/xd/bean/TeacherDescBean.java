/*
 * Holds a status code, a message and a DataBean of six String fields describing one teacher. Every
 * value, gender included, stays raw text, so interpreting it is left to the caller.
 */
package com.bj.xd.bean;

/**
 * Teacher detail response of /xidou/teachers; gender "1" is a man.
 */
public class TeacherDescBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called, so check getData() before reading any teacher field.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String avatar;
        private String name;
        /**
         * Test with "1".equals(gender) rather than gender.equals("1"), so a missing value gives
         * false instead of a NullPointerException.
         */
        private String gender;
        private String profession;
        private String creation;
        /**
         * content and creation are free text, stored unchanged with no length or format check.
         */
        private String content;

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

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getCreation() {
            return creation;
        }

        public void setCreation(String creation) {
            this.creation = creation;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
