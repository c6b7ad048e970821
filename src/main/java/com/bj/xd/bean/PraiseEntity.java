/*
 * Holds a page of likes received: the outer object has status code and message, DataBeanX the page
 * count and list, and each DataBean is one like with the liker's avatar, nickname and uid, a
 * creation time, plus image_src and did.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * Likes received response of /news/like.
 */
public class PraiseEntity {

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

        /**
         * An int page count; an absent value reads as 0.
         */
        private int pagecount;
        private List<DataBean> data;

        public int getPagecount() {
            return pagecount;
        }

        public void setPagecount(int pagecount) {
            this.pagecount = pagecount;
        }

        /**
         * Returns the stored list, not a copy, and null if none was set.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * uid and did are separate String ids; did has the same name as the id field of the work
         * rows in ProjectEntity, and this class does not link the two.
         */
        public static class DataBean {

            private String avatar;
            private String image_src;
            private String nickname;
            /**
             * createtime is raw text; parse it before any date arithmetic.
             */
            private String createtime;
            private String uid;
            private String did;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getImage_src() {
                return image_src;
            }

            public void setImage_src(String image_src) {
                this.image_src = image_src;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getDid() {
                return did;
            }

            public void setDid(String did) {
                this.did = did;
            }
        }
    }
}
