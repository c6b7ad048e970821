/*
 * Holds a status code, a message and a DetailBean of six String fields describing one role.
 * Nothing converts or checks values: gender stays a raw String, so a test for a particular value
 * must compare text with equals, not ==.
 */
package com.bj.xd.bean;

/**
 * Role detail response of /activity/crewdetail (type 3); gender "1" is a man.
 */
public class RoleEntity {

    private int code;
    private String msg;
    /**
     * Named detail, like StarEntity, rather than data; null until setDetail is called.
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

    public static class DetailBean {

        private String avatar;
        private String name;
        /**
         * Compare with "1".equals(gender) so a null gender yields false instead of a
         * NullPointerException.
         */
        private String gender;
        /**
         * A String field of the role, unrelated to the comment position fields in the other beans.
         */
        private String position;
        private String character;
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

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getCharacter() {
            return character;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
        }
    }
}
