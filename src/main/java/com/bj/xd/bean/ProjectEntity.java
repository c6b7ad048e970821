/*
 * Holds a page of a user's works: the outer object has status code and message, DataBeanX the page
 * count and list, and each DataBean is one work with ids, like count, image, review status and
 * flags. The class stores status unchanged and applies no rule to it.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * Works response of /my/daily and /my/otherDaily; status "0" means not approved.
 */
public class ProjectEntity {

    private int code;
    private String msg;
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private int pagecount;
        private List<DataBean> data;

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

        public static class DataBean {

            private String did;
            private String uid;
            /**
             * Kept as text; a like toggle has to parse it, add or subtract one, and set the new
             * text, e.g. "12" becomes "13".
             */
            private String like_count;
            private String image_src;
            /**
             * Compare with "0".equals(status) so a null status does not throw; null or any other
             * value is simply not "0".
             */
            private String status;
            private String is_creation;
            /**
             * An int while status and is_creation are Strings, so the checks differ: is_like == 1
             * versus equals on text; an absent value reads as 0.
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

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getIs_creation() {
                return is_creation;
            }

            public void setIs_creation(String is_creation) {
                this.is_creation = is_creation;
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
