/*
 * Gathers what a home screen shows into one reply: an outer status code and message, and a data
 * block with a page count and five lists covering partners, teachers, video entries and two banner
 * sets. The nested record types are static, so each can be built without an outer instance. Only
 * the partner and teacher records implement Serializable; the other three cannot go through Java
 * object serialization. Every list can be null when unassigned, and nothing here checks list sizes
 * or matches them against pagecount.
 */
package com.bj.xd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Home page response of /xidou/rotationchart.
 */
public class HomeBean {

    private int code;
    private String msg;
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

    /**
     * Each setter stores the list reference it is given, so changes made through a returned list
     * show up in this object, and a setter replaces the whole list rather than merging.
     */
    public static class DataBean {

        /**
         * An int that defaults to 0. Nothing here relates it to the lengths of the lists, so a
         * caller using it to stop paging must rely on the value as sent.
         */
        private int pagecount;
        private List<PartnersBean> partners;
        private List<TeachersBean> teachers;
        private List<VideoBean> video;
        private List<RotationABean> rotationA;
        private List<RotationBBean> rotationB;

        public int getPagecount() {
            return pagecount;
        }

        public void setPagecount(int pagecount) {
            this.pagecount = pagecount;
        }

        public List<PartnersBean> getPartners() {
            return partners;
        }

        public void setPartners(List<PartnersBean> partners) {
            this.partners = partners;
        }

        public List<TeachersBean> getTeachers() {
            return teachers;
        }

        public void setTeachers(List<TeachersBean> teachers) {
            this.teachers = teachers;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        public void setVideo(List<VideoBean> video) {
            this.video = video;
        }

        public List<RotationABean> getRotationA() {
            return rotationA;
        }

        public void setRotationA(List<RotationABean> rotationA) {
            this.rotationA = rotationA;
        }

        public List<RotationBBean> getRotationB() {
            return rotationB;
        }

        public void setRotationB(List<RotationBBean> rotationB) {
            this.rotationB = rotationB;
        }

        /**
         * Implements Serializable without a serialVersionUID, so the JVM derives one from the
         * class shape. Adding or removing a field then makes older serialized copies fail to load
         * with InvalidClassException.
         */
        public static class PartnersBean implements Serializable {

            private String id;
            private String partner_src;
            private String partner_title;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPartner_src() {
                return partner_src;
            }

            public void setPartner_src(String partner_src) {
                this.partner_src = partner_src;
            }

            public String getPartner_title() {
                return partner_title;
            }

            public void setPartner_title(String partner_title) {
                this.partner_title = partner_title;
            }
        }

        /**
         * Also Serializable with a derived version id, so the same rule holds: changing its fields
         * breaks reading copies written before the change.
         */
        public static class TeachersBean implements Serializable {

            private String id;
            private String avatar;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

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
        }

        /**
         * Not Serializable, unlike the partner and teacher records, so passing an instance to
         * ObjectOutputStream.writeObject throws NotSerializableException.
         */
        public static class VideoBean {

            private String did;
            private String uid;
            /**
             * Counts here are kept as strings, so adding one like needs parsing first.
             * Integer.parseInt("99") + 1 gives 100, while string concatenation would give "991".
             */
            private String like_count;
            private String image_src;
            /**
             * A string flag, whereas is_like below is an int. Testing it for a given value must
             * use equals on the string rather than ==, which compares references.
             */
            private String is_creation;
            private String avatar;
            private String nickname;
            /**
             * An int, so it reads 0 when never set.
             */
            private int is_like;

            public String getDid() {
                return did;
            }

            public void setDid(String did) {
                this.did = did;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getLike_count() {
                return like_count;
            }

            public void setLike_count(String like_count) {
                this.like_count = like_count;
            }

            public String getImage_src() {
                return image_src;
            }

            public void setImage_src(String image_src) {
                this.image_src = image_src;
            }

            public String getIs_creation() {
                return is_creation;
            }

            public void setIs_creation(String is_creation) {
                this.is_creation = is_creation;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getIs_like() {
                return is_like;
            }

            public void setIs_like(int is_like) {
                this.is_like = is_like;
            }
        }

        /**
         * RotationABean and RotationBBean have the same six string fields but are separate types.
         * One cannot be put in a list of the other, so code handling both banner sets needs two
         * paths or a copy between them.
         */
        public static class RotationABean {

            private String banner;
            private String url;
            private String title;
            /**
             * banner_type, module and jump_id are all text with no allowed values listed here. A
             * caller that branches on them must handle unknown and null values itself.
             */
            private String banner_type;
            private String module;
            private String jump_id;

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBanner_type() {
                return banner_type;
            }

            public void setBanner_type(String banner_type) {
                this.banner_type = banner_type;
            }

            public String getModule() {
                return module;
            }

            public void setModule(String module) {
                this.module = module;
            }

            public String getJump_id() {
                return jump_id;
            }

            public void setJump_id(String jump_id) {
                this.jump_id = jump_id;
            }
        }

        /**
         * Mirrors RotationABean field for field, so a change to one banner shape has to be made in
         * both classes to keep them alike.
         */
        public static class RotationBBean {

            private String banner;
            private String url;
            private String title;
            private String banner_type;
            private String module;
            private String jump_id;

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBanner_type() {
                return banner_type;
            }

            public void setBanner_type(String banner_type) {
                this.banner_type = banner_type;
            }

            public String getModule() {
                return module;
            }

            public void setModule(String module) {
                this.module = module;
            }

            public String getJump_id() {
                return jump_id;
            }

            public void setJump_id(String jump_id) {
                this.jump_id = jump_id;
            }
        }
    }
}
