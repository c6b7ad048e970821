/*
 * Holds the signed-in user's editable profile details. Unlike the sibling beans, the payload sits
 * under list rather than data, and it is one ListBean object, not a collection. All profile
 * values, measurements included, are plain Strings with no checks, so units and formats are
 * whatever was set.
 */
package com.bj.xd.bean;

/**
 * Profile details response of /my/myInformation.
 */
public class MyInfomationEntity {

    private int code;
    private String msg;
    /**
     * Despite its name this holds one ListBean, not a List, and it is null until set.
     */
    private ListBean list;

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

    public static class ListBean {

        private String nickname;
        private String gender;
        private String avatar;
        /**
         * Personal contact data; it is held and returned as-is, with no masking or formatting in
         * this class.
         */
        private String phone;
        private String place;
        private String borth;
        /**
         * height, weight, bust, waist and hip are Strings, so any numeric check or unit conversion
         * must parse them and handle empty or non-numeric text.
         */
        private String height;
        private String weight;
        private String bust;
        private String waist;
        private String hip;
        private String school;
        /**
         * school and talent are free text; an unset value reads as null, not an empty string.
         */
        private String talent;

        /**
         * Getters return the stored reference; no default is substituted for null.
         */
        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getBorth() {
            return borth;
        }

        public void setBorth(String borth) {
            this.borth = borth;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getBust() {
            return bust;
        }

        public void setBust(String bust) {
            this.bust = bust;
        }

        public String getWaist() {
            return waist;
        }

        public void setWaist(String waist) {
            this.waist = waist;
        }

        public String getHip() {
            return hip;
        }

        public void setHip(String hip) {
            this.hip = hip;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getTalent() {
            return talent;
        }

        public void setTalent(String talent) {
            this.talent = talent;
        }
    }
}
