/*
 * Holds the works list reply in two independent sections beside the status code and message:
 * baseList, a list of base entries each with a video, key, title and base_id, and creationList, a
 * paged list of creations with ids, like count, image, author avatar and nickname, and a like
 * flag. Only creationList carries a page count; baseList has none.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * Works list response of /activity/creationList.
 */
public class ProjectListEntity {

    private int code;
    private String msg;
    /**
     * Each section is null until set, independently of the other; check each before reading its
     * data.
     */
    private BaseListBean baseList;
    private CreationListBean creationList;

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

    public BaseListBean getBaseList() {
        return baseList;
    }

    public void setBaseList(BaseListBean baseList) {
        this.baseList = baseList;
    }

    public CreationListBean getCreationList() {
        return creationList;
    }

    public void setCreationList(CreationListBean creationList) {
        this.creationList = creationList;
    }

    /**
     * BaseListBean has only a list, no page count; its rows are DataBean, while creationList rows
     * are DataBeanX, two unrelated classes despite the shared field names.
     */
    public static class BaseListBean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String video_src;
            private String base_key;
            private String base_title;
            /**
             * base_id also appears on each creation row; matching creations to their base entry
             * means comparing these strings with equals, and nothing in this class does that
             * matching.
             */
            private String base_id;

            public String getVideo_src() {
                return video_src;
            }

            public void setVideo_src(String video_src) {
                this.video_src = video_src;
            }

            public String getBase_key() {
                return base_key;
            }

            public void setBase_key(String base_key) {
                this.base_key = base_key;
            }

            public String getBase_title() {
                return base_title;
            }

            public void setBase_title(String base_title) {
                this.base_title = base_title;
            }

            public String getBase_id() {
                return base_id;
            }

            public void setBase_id(String base_id) {
                this.base_id = base_id;
            }
        }
    }

    public static class CreationListBean {

        /**
         * An int, so an absent value reads as 0; this is the only page count in this reply.
         */
        private int pagecount;
        private List<DataBeanX> data;

        public int getPagecount() {
            return pagecount;
        }

        public void setPagecount(int pagecount) {
            this.pagecount = pagecount;
        }

        /**
         * Returns the stored list reference, null if none was set; callers see and cause changes
         * through it.
         */
        public List<DataBeanX> getData() {
            return data;
        }

        public void setData(List<DataBeanX> data) {
            this.data = data;
        }

        /**
         * One creation row; unlike ProjectEntity.DataBean it carries base_id and the author's
         * avatar and nickname, but no status field.
         */
        public static class DataBeanX {

            private String base_id;
            private String did;
            private String uid;
            private String like_count;
            private String image_src;
            private String is_creation;
            private String avatar;
            private String nickname;
            /**
             * is_like is an int while like_count is a String, so a toggle that changes both must
             * write the flag as a number and the count as text, e.g. 1 with "5".
             */
            private int is_like;

            public String getBase_id() {
                return base_id;
            }

            public void setBase_id(String base_id) {
                this.base_id = base_id;
            }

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
    }
}
