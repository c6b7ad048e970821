/*
 * Maps the activity detail reply into nested beans. At the top are the status fields, then the
 * activity with its fees, the user's stage and an optional crew block, then the current stage with
 * its list of stage entries. Each stage entry may carry base videos, daily works and two show
 * videos. The screens shown here check code first and only then read the nested parts. They route
 * on current_stage.activity_stage and activity.user_stage and read the fee that matches the stage.
 * Object and String fields may be null, while the int fields stay 0 unless they are set.
 */
package com.bj.xd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Activity detail response of /activity/getActivity. Times are epoch seconds as text.
 */
public class ActivityDetailEntity {

    /**
     * The activity screens treat 200 as success and read activity and current_stage only in that
     * case.
     */
    private int code;
    /**
     * Shown as a toast by the activity screens when code is not 200.
     */
    private String msg;
    /**
     * PayActivity forwards it unchanged as the "is_celebrity" extra when it routes an
     * enrolment-stage tap.
     */
    private int is_celebrity;
    /**
     * The detail is requested with a user id, so besides the activity's own title, picture and
     * fees this also carries that user's stage.
     */
    private ActivityBean activity;
    /**
     * Holds the activity-wide stage code and the list of stage entries; the outer field and the
     * inner list share the name current_stage.
     */
    private CurrentStageBeanX current_stage;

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

    public int getIs_celebrity() {
        return is_celebrity;
    }

    public void setIs_celebrity(int is_celebrity) {
        this.is_celebrity = is_celebrity;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public CurrentStageBeanX getCurrent_stage() {
        return current_stage;
    }

    public void setCurrent_stage(CurrentStageBeanX current_stage) {
        this.current_stage = current_stage;
    }

    public static class ActivityBean {

        /**
         * Picture address of the activity, kept as text.
         */
        private String activity_picurl;
        private String activity_title;
        /**
         * An int flag, unlike the String is_registration_fee next to it; it stays 0 unless set.
         */
        private int is_follow;
        /**
         * Kept as text and forwarded by PayActivity as a String extra together with
         * registration_fee; neither is parsed there.
         */
        private String is_registration_fee;
        private String registration_fee;
        /**
         * Shown by AuditionActivity at any stage other than "8", with the unit appended; it is
         * never parsed as a number.
         */
        private String auditions_fee;
        /**
         * Shown and used instead of auditions_fee only when the activity stage is "8".
         */
        private String final_fee;
        /**
         * The user's progress as a text code. AuditionActivity treats "1" as the audition fee due
         * and "4" as the final fee due, and any other value as paid. Example: stage "3" with "1"
         * shows the pay button; a later reload that returns any other value hides it.
         */
        private String user_stage;
        /**
         * Optional crew block with lists of people and photos.
         */
        private CrewinfoBean crewinfo;

        public String getActivity_picurl() {
            return activity_picurl;
        }

        public void setActivity_picurl(String activity_picurl) {
            this.activity_picurl = activity_picurl;
        }

        public String getActivity_title() {
            return activity_title;
        }

        public void setActivity_title(String activity_title) {
            this.activity_title = activity_title;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public String getIs_registration_fee() {
            return is_registration_fee;
        }

        public void setIs_registration_fee(String is_registration_fee) {
            this.is_registration_fee = is_registration_fee;
        }

        /**
         * The three fee fields have getters only, so code can read them but cannot change them
         * through this class.
         */
        public String getRegistration_fee() {
            return registration_fee;
        }

        public String getAuditions_fee() {
            return auditions_fee;
        }

        public String getFinal_fee() {
            return final_fee;
        }

        public String getUser_stage() {
            return user_stage;
        }

        public void setUser_stage(String user_stage) {
            this.user_stage = user_stage;
        }

        public CrewinfoBean getCrewinfo() {
            return crewinfo;
        }

        public void setCrewinfo(CrewinfoBean crewinfo) {
            this.crewinfo = crewinfo;
        }

        /**
         * Every crew field is text, including the id and the times, so numeric use needs an
         * explicit conversion.
         */
        public static class CrewinfoBean {

            private String crew_id;
            private String crew_name;
            private String crew_type;
            private String crew_bootime;
            private String begintime;
            private String endtime;
            private String introduction;
            /**
             * Actor, cast and creator entries share the same id, avatar and name fields but are
             * separate types, so one list cannot hold another's entries without conversion.
             */
            private List<ActorlistBean> actorlist;
            private List<CastlistBean> castlist;
            /**
             * One entry per photo, each holding a single address.
             */
            private List<CrewAlbumBean> crew_album;
            private List<CreatorlistBean> creatorlist;

            public String getCrew_id() {
                return crew_id;
            }

            public void setCrew_id(String crew_id) {
                this.crew_id = crew_id;
            }

            public String getCrew_name() {
                return crew_name;
            }

            public void setCrew_name(String crew_name) {
                this.crew_name = crew_name;
            }

            public String getCrew_type() {
                return crew_type;
            }

            public void setCrew_type(String crew_type) {
                this.crew_type = crew_type;
            }

            public String getCrew_bootime() {
                return crew_bootime;
            }

            public void setCrew_bootime(String crew_bootime) {
                this.crew_bootime = crew_bootime;
            }

            public String getBegintime() {
                return begintime;
            }

            public void setBegintime(String begintime) {
                this.begintime = begintime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public List<ActorlistBean> getActorlist() {
                return actorlist;
            }

            public void setActorlist(List<ActorlistBean> actorlist) {
                this.actorlist = actorlist;
            }

            public List<CastlistBean> getCastlist() {
                return castlist;
            }

            public void setCastlist(List<CastlistBean> castlist) {
                this.castlist = castlist;
            }

            public List<CrewAlbumBean> getCrew_album() {
                return crew_album;
            }

            public void setCrew_album(List<CrewAlbumBean> crew_album) {
                this.crew_album = crew_album;
            }

            public List<CreatorlistBean> getCreatorlist() {
                return creatorlist;
            }

            public void setCreatorlist(List<CreatorlistBean> creatorlist) {
                this.creatorlist = creatorlist;
            }

            /**
             * Not Serializable, so unlike CastlistBean it cannot go into an Intent or Bundle on
             * its own.
             */
            public static class ActorlistBean {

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
             * Serializable, so a single entry or a list of them can be put into an Intent or
             * Bundle.
             */
            public static class CastlistBean implements Serializable {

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
             * Not Serializable, like ActorlistBean.
             */
            public static class CreatorlistBean {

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
             * Serializable like CastlistBean, so album photos can be passed between screens.
             */
            public static class CrewAlbumBean implements Serializable {

                private String photo;

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }
            }
        }
    }

    /**
     * Groups the stage code with the stage entries, so one reply gives both where the activity
     * stands and what each stage contains.
     */
    public static class CurrentStageBeanX {

        /**
         * Text stage code. PayActivity sends "2" to the enrolment path and any other value to
         * AuditionActivity, which treats "8" as the final and every other value as the audition.
         */
        private String activity_stage;
        /**
         * A list, so a reply can describe several stage entries at once; each entry has its own
         * time window.
         */
        private List<CurrentStageBean> current_stage;

        public String getActivity_stage() {
            return activity_stage;
        }

        public void setActivity_stage(String activity_stage) {
            this.activity_stage = activity_stage;
        }

        public List<CurrentStageBean> getCurrent_stage() {
            return current_stage;
        }

        public void setCurrent_stage(List<CurrentStageBean> current_stage) {
            this.current_stage = current_stage;
        }

        /**
         * One stage entry: a description and time window plus four kinds of content, any of which
         * may be null.
         */
        public static class CurrentStageBean {

            private String desc;
            private String begintime;
            private String endtime;
            /**
             * An int flag that stays 0 unless set.
             */
            private int is_uploaded;
            /**
             * A wrapper object around a list rather than the list itself, matching the reply's
             * nesting, so readers go through getData.
             */
            private BaseListBean baseList;
            private DailyBean daily;
            private TvShowBean tv_show;
            private NetShowBean net_show;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getBegintime() {
                return begintime;
            }

            public void setBegintime(String begintime) {
                this.begintime = begintime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public int getIs_uploaded() {
                return is_uploaded;
            }

            public void setIs_uploaded(int is_uploaded) {
                this.is_uploaded = is_uploaded;
            }

            public BaseListBean getBaseList() {
                return baseList;
            }

            public void setBaseList(BaseListBean baseList) {
                this.baseList = baseList;
            }

            public DailyBean getDaily() {
                return daily;
            }

            public void setDaily(DailyBean daily) {
                this.daily = daily;
            }

            public TvShowBean getTv_show() {
                return tv_show;
            }

            public void setTv_show(TvShowBean tv_show) {
                this.tv_show = tv_show;
            }

            public NetShowBean getNet_show() {
                return net_show;
            }

            public void setNet_show(NetShowBean net_show) {
                this.net_show = net_show;
            }

            /**
             * Holds its entries under data; each entry pairs a video address with a title.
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
                    private String base_title;

                    public String getVideo_src() {
                        return video_src;
                    }

                    public void setVideo_src(String video_src) {
                        this.video_src = video_src;
                    }

                    public String getBase_title() {
                        return base_title;
                    }

                    public void setBase_title(String base_title) {
                        this.base_title = base_title;
                    }
                }
            }

            /**
             * Same wrapper shape as BaseListBean, but its entries carry an image and two ids
             * instead of a video.
             */
            public static class DailyBean {

                private List<DataBeanX> data;

                public List<DataBeanX> getData() {
                    return data;
                }

                public void setData(List<DataBeanX> data) {
                    this.data = data;
                }

                /**
                 * All three fields are text, including did and uid, so numeric use needs a
                 * conversion such as toInt.
                 */
                public static class DataBeanX {

                    private String image_src;
                    private String did;
                    private String uid;

                    public String getImage_src() {
                        return image_src;
                    }

                    public void setImage_src(String image_src) {
                        this.image_src = image_src;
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
                }
            }

            /**
             * A single object rather than a wrapped list, unlike baseList and daily; it pairs a
             * video and title with a text id.
             */
            public static class TvShowBean {

                private String video_src;
                private String base_title;
                private String base_id;

                public String getVideo_src() {
                    return video_src;
                }

                public void setVideo_src(String video_src) {
                    this.video_src = video_src;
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

            /**
             * Same fields as TvShowBean but a separate type, so values of one cannot be assigned
             * to the other.
             */
            public static class NetShowBean {

                private String video_src;
                private String base_title;
                private String base_id;

                public String getVideo_src() {
                    return video_src;
                }

                public void setVideo_src(String video_src) {
                    this.video_src = video_src;
                }

                public String getBase_title() {
                    return base_title;
                }

                public void setBase_title(String base_title) {
                    this.base_title = base_title;
                }

                /**
                 * The id is text, like the other ids in this reply.
                 */
                public String getBase_id() {
                    return base_id;
                }

                public void setBase_id(String base_id) {
                    this.base_id = base_id;
                }
            }
        }
    }
}
