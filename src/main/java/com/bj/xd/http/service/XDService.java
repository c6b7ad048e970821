/*
 * Declares the client side of the app's HTTP API as a Retrofit interface. Each abstract method
 * binds one endpoint path and HTTP verb to typed parameters, and returns an RxJava Observable that
 * emits the decoded response bean; one call returns the raw body instead. The calls cover phone
 * login and token checks, profile editing, messages, activities with enrollment and payment, the
 * home feed with video comments, topics, follow relations and orders. Nothing here holds state:
 * the caller's identity travels as an explicit uid argument on most calls, and the interface
 * enforces no order between calls.
 */
package com.bj.xd.http.service;

import com.bj.xd.activity.protocol.bean.ProtocolEntity;
import com.bj.xd.activity.protocol.bean.UserProtocolEntity;
import com.bj.xd.bean.ActivityDetailEntity;
import com.bj.xd.bean.AliPayEntity;
import com.bj.xd.bean.AllActivityListEntity;
import com.bj.xd.bean.AuditionEntity;
import com.bj.xd.bean.AudititionResultEntity;
import com.bj.xd.bean.BaseBean;
import com.bj.xd.bean.CommentBean;
import com.bj.xd.bean.CreatorEntity;
import com.bj.xd.bean.CrewEntity;
import com.bj.xd.bean.H5UrlBean;
import com.bj.xd.bean.HomeBean;
import com.bj.xd.bean.LoginBean;
import com.bj.xd.bean.MessageEntity;
import com.bj.xd.bean.MsgCommentEntity;
import com.bj.xd.bean.MyActivityEntity;
import com.bj.xd.bean.MyFansEntity;
import com.bj.xd.bean.MyFollowActivityEntity;
import com.bj.xd.bean.MyFollowEntity;
import com.bj.xd.bean.MyInfoEntity;
import com.bj.xd.bean.MyInfomationEntity;
import com.bj.xd.bean.MyOrderEntity;
import com.bj.xd.bean.MyProjectListEntity;
import com.bj.xd.bean.NetShowEntity;
import com.bj.xd.bean.OrganizationEntity;
import com.bj.xd.bean.OtherPersonEntity;
import com.bj.xd.bean.PartnerDescBean;
import com.bj.xd.bean.PraiseEntity;
import com.bj.xd.bean.ProjectEntity;
import com.bj.xd.bean.ProjectListEntity;
import com.bj.xd.bean.PublishCommentBean;
import com.bj.xd.bean.PublishVideoCommentBean;
import com.bj.xd.bean.QuestionListEntity;
import com.bj.xd.bean.RoleEntity;
import com.bj.xd.bean.RolePublishEntity;
import com.bj.xd.bean.SearchEntity;
import com.bj.xd.bean.ShareEntity;
import com.bj.xd.bean.StarEntity;
import com.bj.xd.bean.TeacherDescBean;
import com.bj.xd.bean.TopicBean;
import com.bj.xd.bean.TopicCommentEntity;
import com.bj.xd.bean.TopicDetailBean;
import com.bj.xd.bean.UpdateTokenEntity;
import com.bj.xd.bean.VedioUploadEntity;
import com.bj.xd.bean.VideoBean;
import com.bj.xd.bean.VideoCommentBean;
import com.bj.xd.bean.WechatPayEntity;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit implements this interface at runtime through a dynamic proxy, and it parses a method's
 * annotations the first time that method is invoked. An invalid annotation combination therefore
 * fails on first use rather than at startup, unless eager validation is turned on in the builder.
 * The Observable return types need an RxJava 1 call adapter registered on the Retrofit instance,
 * and each bean type needs a converter that can decode it.
 */
public interface XDService {

    /**
     * As an interface field this is implicitly public, static and final. Every path below begins
     * with "/", so Retrofit resolves it from the host root; any path segment appended to this base
     * would be dropped rather than used as a prefix.
     */
    String BASEURL = "https://api.sample-host.example";

    /**
     * 登录
     *
     * @param phone 手机号
     * @param code  验证码
     * @param registration_id 极光推送 id
     * @return 用户信息
     */
    @GET("/sms/login")
    Observable<LoginBean> userLogin(@Query("code") String code,
                                    @Query("phone") String phone,
                                    @Query("registration_id") String registration_id,
                                    @Query("internetRed") String internetRed
                                    );

    /**
     * 请求验证码
     *
     * @param phoneNumber 手机号码
     * @return 请求是否成功
     */
    @GET("/sms/sendcode")
    Observable<BaseBean> sendPhoneCode(@Query("phone") String phoneNumber);

    /**
     * 检查用户 token 有效性
     *
     * @param uid   用户 id
     * @param token 用户 token
     * @return 请求是否成功
     */
    @POST("/sms/checkToken")
    Observable<UpdateTokenEntity> checkToken(@Query("uid") int uid,
                                             @Query("user_token") String token
    );

    /**
     * 提交用户实名认证信息
     *
     * @param uid   用户 id
     * @param name  真实姓名
     * @param idNum 身份证号
     */
    @POST("/my/authenticat")
    Observable<BaseBean> getAuthen(@Query("uid") int uid,
                                   @Query("realname") String name,
                                   @Query("id_number") String idNum
    );

    /**
     * 修改个人信息
     *
     * @param map 个人信息参数
     * @return 请求是否成功
     */
    @POST("/my/modify")
    Observable<BaseBean> modifyInfo(@QueryMap Map<String, String> map);

    /**
     * 修改手机号码
     *
     * @param uid   用户 id
     * @param phone 手机号码
     * @param code  验证码
     * @return 请求是否成功
     */
    @GET("/my/updatePhone")
    Observable<BaseBean> modifyPhone(@Query("uid") int uid,
                                     @Query("phone") String phone,
                                     @Query("code") String code
    );

    /**
     * 修改用户头像
     *
     * @param uid       用户 id
     * @param newAvatar 更换的头像
     * @return 请求是否成功
     */
    @POST("/userupload/getAvatar")
    Observable<BaseBean> modifyAvatar(@Query("uid") int uid,
                                      @Query("new_avatar") String newAvatar
    );

    /**
     * 获取用户信息
     *
     * @param uid 用户 id
     * @return 用户信息
     */
    @GET("/my/myinfo")
    Observable<MyInfoEntity> getMyInfo(@Query("uid") int uid);

    /**
     * 获取用户的作品
     *
     * @param uid       用户 id
     * @param isCreated 是否是原创
     * @param page      页数
     * @return 作品登记信息列表
     */
    @GET("/my/daily")
    Observable<ProjectEntity> getMyProject(@Query("uid") int uid,
                                           @Query("is_creation") int isCreated,
                                           @Query("page") int page
    );

    /**
     * Sent as a GET with both ids in the query string. The response decodes into the plain
     * BaseBean, so no list data comes back with it.
     */
    @GET("/my/delDaily")
    Observable<BaseBean> deleteVideo(@Query("uid") int uid, @Query("did") int did);

    /**
     * 获取某个用户的作品
     *
     * @param uid       用户 id
     * @param isCreated 是否是原创
     * @param page      页数
     * @return 作品登记信息列表
     */
    @GET("/my/otherDaily")
    Observable<ProjectEntity> getOtherProject(@Query("uid") int uid,
                                              @Query("is_creation") int isCreated,
                                              @Query("page") int page
    );

    /**
     * 获取阿里云认证信息
     *
     * @param uid 用户 id
     * @return 原始响应内容
     */
    @GET("/other/getResponse")
    Observable<ResponseBody> getAliAuth(@Query("uid") int uid);

    /**
     * 退出登录
     *
     * @param uid 用户 id
     * @return 是否成功
     */
    @GET("/my/quite")
    Observable<BaseBean> logout(@Query("uid") int uid);

    /**
     * 获取个人信息
     *
     * @param uid 用户 id
     * @return 个人信息
     */
    @GET("/my/myInformation")
    Observable<MyInfomationEntity> getMyInformation(@Query("uid") int uid);

    /**
     * 获取用户的消息列表
     *
     * @param uid 用户 id
     * @return 消息列表
     */
    @GET("/news/newsIndex")
    Observable<MessageEntity> getMessage(@Query("uid") int uid);

    /**
     * 获取用户所有的粉丝
     *
     * @param uid 用户 id
     * @param page 页数
     * @return 粉丝列表
     */
    @GET("/news/fans")
    Observable<MyFansEntity> getNewsFans(@Query("uid") int uid,
                                         @Query("page") int page
    );

    /**
     * 获取用户喜欢情况
     *
     * @param uid 用户 id
     * @param page 页数
     * @return 有赞列表
     */
    @GET("/news/like")
    Observable<PraiseEntity> getPraise(@Query("uid") int uid,
                                       @Query("page") int page
    );

    /**
     * 获取用户所有的评论 @ 情况
     *
     * @param uid 用户 id
     * @param page 页数
     * @return 点赞评论列表
     */
    @GET("/news/comment")
    Observable<MsgCommentEntity> getMessageComment(@Query("uid") int uid,
                                                   @Query("page") int page
    );

    /**
     * 获取活动列表
     *
     * @param uid 用户 id
     * @param page 页数
     * @return 当前所有活动
     */
    @GET("/activity/list")
    Observable<AllActivityListEntity> getAllActivityList(@Query("uid") int uid,
                                                         @Query("page") int page);

    /**
     * 获取活动详情
     *
     * @param uid         用户 id
     * @param activityId 活动 id
     * @return 活动详细信息
     */
    @GET("/activity/getActivity")
    Observable<ActivityDetailEntity> getActivityDetail(@Query("uid") int uid,
                                                       @Query("activity_id") int activityId);

    /**
     * Unlike most activity calls, this one sends no uid, only the activity id.
     */
    @GET("/activity/finalsResult")
    Observable<RolePublishEntity> getRolePublish(@Query("activity_id") int activityId);

    /**
     * Shares the crewdetail path and parameter list with getStarDetail and getRoleBriefDetail.
     * Retrofit decodes the same response into whichever bean the called method declares, so the
     * caller must choose the method that matches the type value it sends.
     */
    @GET("/activity/crewdetail")
    Observable<CreatorEntity> getCreatorGroupDetail(@Query("crew_id") int crewId, @Query("type") int type,@Query("id") int id);//查询剧组详情接口

    /**
     * Looks up by crew id alone, on a path separate from the crewdetail family around it.
     */
    @GET("/activity/getCrew")
    Observable<CrewEntity> getCrewDetail(@Query("crew_id") int crewId);//剧组基础信息

    /**
     * Sends the same request as getCreatorGroupDetail; only the declared result type, StarEntity,
     * differs.
     */
    @GET("/activity/crewdetail")
    Observable<StarEntity> getStarDetail(@Query("crew_id") int crewId, @Query("type") int type,@Query("id") int id);//明星/讲师详情接口

    /**
     * Sends the same crewdetail request again and decodes the response into RoleEntity.
     */
    @GET("/activity/crewdetail")
    Observable<RoleEntity> getRoleBriefDetail(@Query("crew_id") int crewId, @Query("type") int type,@Query("id") int id);//查询角色详情

    @GET("/activity/signup")
    Observable<AuditionEntity> getAudition(@Query("uid") int uid,
                                           @Query("activity_id") int aid,
                                           @Query("type") int type,
                                           @Query("organ_code") String organ_code);//获取报名信息


    /**
     * Second use of the signup path, sending a numeric province_id in place of organ_code. Because
     * it is an int it is always sent, so a zero goes out as province_id=0.
     */
    @GET("/activity/signup")
    Observable<OrganizationEntity> getOrganizationList(@Query("uid") int uid,
                                                       @Query("activity_id") int aid,
                                                       @Query("type") int type,
                                                       @Query("province_id") int province_id);//获取报名组织列表


    /**
     * Takes the activity id first, then uid, the reverse of most calls above. Arguments are
     * positional, so swapping them at a call site still compiles but sends each value under the
     * other name.
     */
    @GET("/activity/baseList")
    Observable<QuestionListEntity> getQuestionList(@Query("activity_id") int aid,
                                                   @Query("uid") int uid);//获取报名题目列表


    /**
     * Both lists named in the trailing comment share this path. The caller selects one through the
     * int values it passes, and all four ints are always present in the query.
     */
    @GET("/activity/show")
    Observable<NetShowEntity> getShowList(@Query("activity_id") int aid,
                                          @Query("base_type") int base_type,
                                          @Query("page") int page,
                                          @Query("is_zui") int is_zui);//热播列表/最新列表



    /**
     * Takes no page argument, unlike getProjectList below; it sends only the activity id and uid.
     */
    @GET("/activity/creationInfo")
    Observable<MyProjectListEntity> getCreationInfo(@Query("activity_id") int aid,
                                                    @Query("uid") int uid);//我的作品信息



    /**
     * Adds base_id and page to the activity and user ids. All four are ints, so every one of them
     * is always present in the query.
     */
    @GET("/activity/creationList")
    Observable<ProjectListEntity> getProjectList(@Query("activity_id") int aid,
                                                 @Query("uid") int uid,
                                                 @Query("base_id") int base_id,
                                                 @Query("page") int page);//他人作品列表


    /**
     * Fetches the result keyed only by the activity id.
     */
    @GET("/activity/auditionsResult")
    Observable<AudititionResultEntity> getAuditionResult(@Query("activity_id") int aid);//获取海选结果


    /**
     * Retrofit percent-encodes the keyword into the query, so spaces and non-ASCII text can be
     * passed as typed. A null keyword drops that parameter from the request.
     */
    @GET("/query/search")
    Observable<SearchEntity> search(@Query("uid") int uid, @Query("keyword") String keyword);//搜索

    /**
     * signType is sent under the query name type. ProtocolEntity comes from the
     * activity.protocol.bean package rather than com.bj.xd.bean.
     */
    @GET("/activity/notice")
    Observable<ProtocolEntity> getEnrollProtocol(@Query("activity_id") int aid, @Query("type") int signType);//获取报名协议

    /**
     * All parameters come from the map, so the caller decides both names and values, and each
     * entry becomes one query parameter on the GET.
     */
    @GET("/userupload/shareUrl")
    Observable<ShareEntity> getShareUrl(@QueryMap Map<String, String> map);//分享相关的链接

    /**
     * Paged by the page argument alongside uid.
     */
    @GET("/my/followActivity")
    Observable<MyFollowActivityEntity> getMyFollowActivities(@Query("uid") int uid,
                                                             @Query("page") int page);//获取我关注的活动

    /**
     * Takes uid only, with no page argument.
     */
    @GET("/activity/mlist")
    Observable<MyActivityEntity> getMyActivityList(@Query("uid") int uid);//获取我的活动


    /**
     * Shares its path and parameters with getAliPay; the two differ only in the bean the response
     * is decoded into, so the paytype sent must fit the method chosen. Everything goes in the
     * query string even though this is a POST, which leaves the request body empty.
     */
    @POST("/pay/acdorsPay")
    Observable<WechatPayEntity> getWechatPay(@Query("activity_id") int aid,
                                             @Query("uid") int uid,
                                             @Query("paytype") int paytype,
                                             @Query("feetype") int feetype,
                                             @Query("organ_id") int oid);

    /**
     * Twin of getWechatPay, sending the same five ints but decoding the response into
     * AliPayEntity.
     */
    @POST("/pay/acdorsPay")
    Observable<AliPayEntity> getAliPay(@Query("activity_id") int aid,
                                       @Query("uid") int uid,
                                       @Query("paytype") int paytype,
                                       @Query("feetype") int feetype,
                                       @Query("organ_id") int oid);

    @FormUrlEncoded
    @POST("/activity/submit")
    Observable<BaseBean> getEnrollBean(@Field("activity_id") int activity_id,
                                       @Field("uid") int uid,
                                       @Field("organ_id") int organ_id,
                                       @Field("organ_code") String organ_code);//提交完整报名信息

    /**
     * Identifies the order only by the ordersn string, so a null ordersn would drop the sole
     * parameter from the request.
     */
    @GET("/pay/notice")
    Observable<BaseBean> payCallBack(@Query("ordersn") String ordersn);//支付状态回调


    //******************************首页接口****************************************

    @GET("/xidou/rotationchart")
    Observable<HomeBean> getHomeData(@Query("uid") int uid,
                                     @Query("page") int page
    );//首页图文数据


    /**
     * Although it publishes content, this is a GET, so the comment text travels percent-encoded in
     * the URL query rather than in a body. reply_uid, task_id and position are ints and are always
     * sent, even when a value has no meaning for a given comment.
     */
    @GET("/xidou/comment")
    Observable<PublishVideoCommentBean> publishComment(@Query("uid") int uid,
                                                       @Query("did") int did,
                                                       @Query("reply_uid") int reply_uid,
                                                       @Query("task_id") int task_id,
                                                       @Query("content") String content,
                                                       @Query("position") int position
    );//发布评论


    /**
     * One endpoint serves both kinds of click. click_type and comment_id are ints, so a caller
     * with no comment must still pass some value for comment_id. The request is a POST with its
     * parameters in the query.
     */
    @POST("/xidou/click")
    Observable<BaseBean> clickAndPraise(@Query("uid") int uid,
                                        @Query("did") int did,
                                        @Query("click_type") int click_type,
                                        @Query("comment_id") int comment_id
    );//点赞和喜欢

    /**
     * Arguments are uid, page, then did; all three are ints, so a misordered call still compiles.
     */
    @GET("/xidou/getCommentList")
    Observable<CommentBean> getCommentList(@Query("uid") int uid,
                                           @Query("page") int page,
                                           @Query("did") int did
    );//查询评论列表

    /**
     * Sends only base_id, with no uid.
     */
    @GET("/activity/playCount")
    Observable<BaseBean> AddPlayCount(@Query("base_id") int base_id);//增加播放次数

    /**
     * Uses the same argument order as getCommentList: uid, page, did.
     */
    @GET("/xidou/getVideo")
    Observable<VideoBean> getVideo(@Query("uid") int uid,
                                   @Query("page") int page,
                                   @Query("did") int did
    );//查询视频详情

    /**
     * Both id and type are required ints, and the response decodes into H5UrlBean.
     */
    @GET("/my/set")
    Observable<H5UrlBean> getProtocolUrl(@Query("id") int id,
                                         @Query("type") int type);

    /**
     * Sends the same id query name on a neighbouring path, "/my/setting" rather than "/my/set",
     * and decodes into UserProtocolEntity from the protocol bean package.
     */
    @GET("/my/setting")
    Observable<UserProtocolEntity> getProtocol(@Query("id") int id);



    /**
     * The query name is p_id, and the response decodes into PartnerDescBean.
     */
    @GET("/xidou/partners")
    Observable<PartnerDescBean> getPartnerDesc(@Query("p_id") int p_id);//获取合伙人信息

    /**
     * The query name is t_id, and the response decodes into TeacherDescBean.
     */
    @GET("/xidou/teachers")
    Observable<TeacherDescBean> getTeacherDesc(@Query("t_id") int t_id);//获取老师信息


    /**
     * Sends the same /my/comment request as getTopicComment. The declared bean decides how the
     * response is decoded, so the type value must match this method.
     */
    @GET("/my/comment")
    Observable<VideoCommentBean> getVideoComment(@Query("uid") int uid,
                                                 @Query("type") int type,
                                                 @Query("page") int page
    );//获取视频评论与点赞列表

    /**
     * Twin of getVideoComment on /my/comment, decoding the response into TopicCommentEntity.
     */
    @GET("/my/comment")
    Observable<TopicCommentEntity> getTopicComment(@Query("uid") int uid,
                                                   @Query("type") int type,
                                                   @Query("page") int page
    );//获取话题评论列表


    //*********************************话题页**************************************
    @GET("/topic/list")
    Observable<TopicBean> getTopicList(@Query("uid") int uid,
                                       @Query("page") int page);//获取话题列表

    /**
     * Paged like getTopicList, with topic_id added as a third int.
     */
    @GET("/topic/getTopic")
    Observable<TopicDetailBean> getTopicDetail(@Query("uid") int uid,
                                               @Query("page") int page,
                                               @Query("topic_id") int topic_id);//获取话题详情

    /**
     * Mirrors clickAndPraise for topics, with topic_id in place of did; it is also a POST carrying
     * every value in the query.
     */
    @POST("/topic/click")
    Observable<BaseBean> topicPraise(@Query("uid") int uid,
                                     @Query("topic_id") int topic_id,
                                     @Query("click_type") int click_type,
                                     @Query("comment_id") int comment_id);//话题点赞评论


    /**
     * The path is sent exactly as written, with a capital T unlike the other topic paths. It
     * otherwise mirrors publishComment with topic_id, but as a POST returning PublishCommentBean.
     */
    @POST("/Topic/comment")
    Observable<PublishCommentBean> publishTopicComment(@Query("uid") int uid,
                                                       @Query("topic_id") int topic_id,
                                                       @Query("reply_uid") int reply_uid,
                                                       @Query("task_id") int task_id,
                                                       @Query("content") String content,
                                                       @Query("position") int position
    );//话题评论


    /**
     * Paged list for the given uid, decoded into MyFollowEntity.
     */
    @GET("/my/follow")
    Observable<MyFollowEntity> getMyFollow(@Query("uid") int uid,
                                           @Query("page") int page);//查看我的关注

    /**
     * Same shape as getMyFollow, decoded into MyFansEntity, which getNewsFans also returns.
     */
    @GET("/my/fans")
    Observable<MyFansEntity> getMyFans(@Query("uid") int uid,
                                       @Query("page") int page);//查看我的粉丝

    /**
     * Adds fans_uid to uid and page, so the request carries two user ids.
     */
    @GET("/my/otherFollow")
    Observable<MyFollowEntity> getOtherFollow(@Query("uid") int uid,
                                              @Query("fans_uid") int fans_uid,
                                              @Query("page") int page);//查看别人的关注

    /**
     * Same parameters as getOtherFollow, decoded into MyFansEntity.
     */
    @GET("/my/otherFans")
    Observable<MyFansEntity> getOtherFans(@Query("uid") int uid,
                                          @Query("fans_uid") int fans_uid,
                                          @Query("page") int page);//查看别人的粉丝


    /**
     * A POST whose three ints all go in the query; sub_type is always sent.
     */
    @POST("/relation/followuser")
    Observable<BaseBean> follow(@Query("uid") int uid,
                                @Query("fans_uid") int fans_uid,
                                @Query("sub_type") int sub_type);//关注

    /**
     * A GET, unlike follow. It has no uid parameter; the user side is carried only by fans_uid,
     * next to activity_id and sub_type.
     */
    @GET("/activity/followActivity")
    Observable<BaseBean> followActivity(@Query("activity_id") int activity_id,
                                @Query("fans_uid") int fans_uid,
                                @Query("sub_type") int sub_type);//关注活动

    /**
     * A POST with every value in the query. videoId and video_info are strings: each is omitted if
     * null and percent-encoded otherwise.
     */
    @POST("/userupload/getVideo")
    Observable<VedioUploadEntity> publishVideo(@Query("uid") int uid,
                                                @Query("activity_id") int activity_id,
                                                @Query("base_id") int base_id,
                                                @Query("videoId") String videoId,
                                                @Query("is_creation") int is_creation,
                                                @Query("video_info") String video_info);//发布视频


    /**
     * Filters by feetype and pages by page for the given uid.
     */
    @GET("/my/order")
    Observable<MyOrderEntity> getMyOrderList(@Query("uid") int uid,
                                             @Query("feetype") int feetype,
                                             @Query("page") int page);//订单列表

    /**
     * A POST with the same ints as acdorsPay minus organ_id. It returns only BaseBean, so no
     * payment bean comes back from this call.
     */
    @POST("/pay/finalsOrder")
    Observable<BaseBean> creatFinalOrder(@Query("uid") int uid,
                                         @Query("activity_id") int activity_id,
                                         @Query("paytype") int paytype,
                                         @Query("feetype") int feetype
    );//生成决赛的订单接口

    /**
     * The query name is fansid, without the underscore used by fans_uid elsewhere; query names are
     * sent exactly as written.
     */
    @GET("/my/other")
    Observable<OtherPersonEntity> getOtherPerson(@Query("uid") int uid,
                                                 @Query("fansid") int fansid,
                                                 @Query("is_creation") int is_creation,
                                                 @Query("page") int page);//查看他人主页

    /**
     * Sends uid only, and the outcome arrives as a plain BaseBean.
     */
    @GET("/activity/isInformation")
    Observable<BaseBean> checkIdentity(@Query("uid")int uid);//检查是否有身份认证

}
