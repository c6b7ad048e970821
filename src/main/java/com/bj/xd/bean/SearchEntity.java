/*
 * Holds a status code, a message and a DataBean grouping search results into three independent
 * sections: videos, activities and users. Each section is its own wrapper class holding one list,
 * so reading a result walks several levels, for example
 * getData().getVideo().getVideolist().get(0).getDid(). Any level can be null when its setter was
 * never called, and one section being present says nothing about the others. Values are stored as
 * given; no sorting, filtering or merging happens here.
 */
package com.bj.xd.bean;

import java.util.List;

/**
 * Search response of /query/search.
 */
public class SearchEntity {

    private int code;
    private String msg;
    /**
     * Null until setData is called; check it before reaching any of the three sections.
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

        /**
         * Each of video, activity and user is set separately. If only user is set,
         * getData().getVideo() returns null, and calling getVideolist() on that result throws
         * NullPointerException.
         */
        private VideoBean video;
        private ActivityBean activity;
        private UserBean user;

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public ActivityBean getActivity() {
            return activity;
        }

        public void setActivity(ActivityBean activity) {
            this.activity = activity;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Adds one level between DataBean and the video list.
         */
        public static class VideoBean {

            private List<VideolistBean> videolist;

            public List<VideolistBean> getVideolist() {
                return videolist;
            }

            public void setVideolist(List<VideolistBean> videolist) {
                this.videolist = videolist;
            }

            public static class VideolistBean {

                /**
                 * did, uid and like_count are all Strings. A like total must be parsed before it
                 * can be incremented; for example Integer.parseInt("12") gives 12.
                 */
                private String did;
                private String uid;
                private String like_count;
                private String image_src;
                /**
                 * is_creation is a String flag while is_like below is an int, so the two are
                 * tested differently: equals on text for one, == on a number for the other.
                 */
                private String is_creation;
                private String avatar;
                private String nickname;
                /**
                 * Defaults to 0 when never set, so an unset entry reads the same as one explicitly
                 * holding 0.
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
        }

        public static class ActivityBean {

            /**
             * Null until set; the getter returns the stored reference.
             */
            private List<ActivitylistBean> activitylist;

            public List<ActivitylistBean> getActivitylist() {
                return activitylist;
            }

            public void setActivitylist(List<ActivitylistBean> activitylist) {
                this.activitylist = activitylist;
            }

            public static class ActivitylistBean {

                private String activity_title;
                private String activity_picurl;
                private String activity_id;
                /**
                 * Kept as raw text with no parsing or range check.
                 */
                private String show_stage;

                public String getActivity_title() {
                    return activity_title;
                }

                public void setActivity_title(String activity_title) {
                    this.activity_title = activity_title;
                }

                public String getActivity_picurl() {
                    return activity_picurl;
                }

                public void setActivity_picurl(String activity_picurl) {
                    this.activity_picurl = activity_picurl;
                }

                public String getActivity_id() {
                    return activity_id;
                }

                public void setActivity_id(String activity_id) {
                    this.activity_id = activity_id;
                }

                public String getShow_stage() {
                    return show_stage;
                }

                public void setShow_stage(String show_stage) {
                    this.show_stage = show_stage;
                }
            }
        }

        public static class UserBean {

            /**
             * Null until set; the list reference is stored and returned without copying.
             */
            private List<UserlistBean> userlist;

            public List<UserlistBean> getUserlist() {
                return userlist;
            }

            public void setUserlist(List<UserlistBean> userlist) {
                this.userlist = userlist;
            }

            public static class UserlistBean {

                private String avatar;
                private String nickname;
                /**
                 * avatar_status and gender are Strings here, unlike the int is_like on videos, so
                 * comparisons use equals.
                 */
                private String avatar_status;
                private String gender;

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

                public String getAvatar_status() {
                    return avatar_status;
                }

                public void setAvatar_status(String avatar_status) {
                    this.avatar_status = avatar_status;
                }

                public String getGender() {
                    return gender;
                }

                public void setGender(String gender) {
                    this.gender = gender;
                }
            }
        }
    }
}
