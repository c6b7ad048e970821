/*
 * Holds one uploaded work: status code and message plus a single DataBean with its image, like
 * count, video info and id. Despite the List in the class name, data is one object, not a
 * collection, and is null until set.
 */
package com.bj.xd.bean;

/**
 * Uploaded work response of /activity/creationInfo; data is one object.
 */
public class MyProjectListEntity {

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

    public static class DataBean {

        private String image_src;
        /**
         * like_count is a String; to change it after a like, parse it, adjust it and write it back
         * with setLike_count.
         */
        private String like_count;
        private String video_info;
        private String did;

        public String getImage_src() {
            return image_src;
        }

        public void setImage_src(String image_src) {
            this.image_src = image_src;
        }

        public String getLike_count() {
            return like_count;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public String getVideo_info() {
            return video_info;
        }

        public void setVideo_info(String video_info) {
            this.video_info = video_info;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }
    }
}
