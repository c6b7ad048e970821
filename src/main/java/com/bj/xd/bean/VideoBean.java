/*
 * Models one video screen's reply: a status code and message, the video itself in videoinfo, one
 * page of its comments in data, and pagecount for paging. Each comment in data carries its replies
 * as ReplyBean items, so the object graph is three levels deep. Every class in it implements
 * Serializable, which lets the whole reply go into an Intent as one extra; a class added to this
 * graph without Serializable would make that serialization throw NotSerializableException.
 */
package com.bj.xd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Video with its comments, response of /xidou/getVideo; passed as an intent extra.
 */
public class VideoBean implements Serializable {

    /**
     * A number here, while UpdateTokenEntity reads its code as text, so success checks are written
     * differently for the two beans.
     */
    private int code;
    private String msg;
    /**
     * pagecount sits at the top level beside the comment list; VideoCommentBean nests it inside
     * its data object instead.
     */
    private int pagecount;
    /**
     * If nothing sets it, it stays null by Java's field defaults, and the int fields stay 0, so
     * read it with a null check.
     */
    private VideoinfoBean videoinfo;
    /**
     * List is not itself Serializable, so the list object stored here must be of a serializable
     * class, as ArrayList is, for the whole bean to pass as an extra.
     */
    private List<DataBean> data;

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

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public VideoinfoBean getVideoinfo() {
        return videoinfo;
    }

    public void setVideoinfo(VideoinfoBean videoinfo) {
        this.videoinfo = videoinfo;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Must stay Serializable because VideoBean holds it; it keeps user fields and media fields
     * together in one flat object.
     */
    public static class VideoinfoBean implements Serializable {

        private String uid;
        private String did;
        private String avatar;
        private String nickname;
        /**
         * Counts are strings, so showing them needs no conversion but adding to or comparing them
         * needs parsing first.
         */
        private String like_count;
        private String video_info;
        /**
         * is_follow and is_like are ints, unlike the string counts, so they compare numerically
         * without parsing.
         */
        private int is_follow;
        private int is_like;
        private String video_src;
        private String image_src;
        private String discuss_count;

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

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public String getVideo_src() {
            return video_src;
        }

        public void setVideo_src(String video_src) {
            this.video_src = video_src;
        }

        public String getImage_src() {
            return image_src;
        }

        public void setImage_src(String image_src) {
            this.image_src = image_src;
        }

        public String getDiscuss_count() {
            return discuss_count;
        }

        public void setDiscuss_count(String discuss_count) {
            this.discuss_count = discuss_count;
        }
    }

    /**
     * One comment on the video; it must stay Serializable because VideoBean's data list holds it.
     */
    public static class DataBean implements Serializable {

        private String comment_id;
        private String uid;
        private String nickname;
        private String avatar;
        /**
         * createtime is kept as raw text; no date parsing happens in this bean.
         */
        private String createtime;
        private String content;
        /**
         * is_like is an int per comment, the same type as VideoinfoBean.is_like, while like_count
         * is again a string.
         */
        private int is_like;
        private String like_count;
        /**
         * Replies under this comment; stays null if never set, so iterate it with a null check.
         */
        private List<ReplyBean> reply;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public String getLike_count() {
            return like_count;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public void setReply(List<ReplyBean> reply) {
            this.reply = reply;
        }

        /**
         * One reply under a comment; Serializable for the same reason as its parents, since it
         * sits two levels below VideoBean.
         */
        public static class ReplyBean implements Serializable {

            private String c_nickname;
            private String c_uid;
            private String reply_content;
            private String reply_name;
            /**
             * Carries comment_id under the same key name as DataBean.comment_id, as a plain
             * string.
             */
            private String comment_id;

            public String getC_nickname() {
                return c_nickname;
            }

            public void setC_nickname(String c_nickname) {
                this.c_nickname = c_nickname;
            }

            public String getC_uid() {
                return c_uid;
            }

            public void setC_uid(String c_uid) {
                this.c_uid = c_uid;
            }

            public String getReply_content() {
                return reply_content;
            }

            public void setReply_content(String reply_content) {
                this.reply_content = reply_content;
            }

            public String getReply_name() {
                return reply_name;
            }

            public void setReply_name(String reply_name) {
                this.reply_name = reply_name;
            }

            public String getComment_id() {
                return comment_id;
            }

            public void setComment_id(String comment_id) {
                this.comment_id = comment_id;
            }
        }
    }
}
