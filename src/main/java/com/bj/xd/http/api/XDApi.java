/*
 * Wraps the XDService Retrofit interface so that a server call takes one line. Each public method
 * forwards its arguments to the matching service method, sometimes reordered or with fixed numbers
 * added, and gets back an rx Observable. It then hands that Observable and the caller's Observer
 * to the inherited setSubscribe. The service is created once in the constructor from
 * getRetrofit(context). None of these methods returns a value, so results and errors reach the
 * caller only through the Observer passed in.
 */
package com.bj.xd.http.api;

import android.content.Context;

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
import com.bj.xd.http.RetrofitUtils;
import com.bj.xd.http.service.XDService;

import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;

/**
 * Inherits getRetrofit and setSubscribe. Every request method here ends in setSubscribe, so
 * subscription behaviour for all calls is set in that one inherited method.
 */
public class XDApi extends RetrofitUtils {
    /**
     * The Retrofit implementation of XDService, assigned once in the constructor and shared by
     * every request method afterwards.
     */
    private XDService service;

    public XDApi(Context context) {
        // The context given to the constructor goes into getRetrofit. Through NetWork, that is the
        // context of the first getInstance call.
        service = getRetrofit(context).create(XDService.class);
    }

    /**
     * 发送验证码
     *
     * @param phone
     * @param subscriber
     */
    public void sendPhoneCode(String phone, Observer<BaseBean> subscriber) {
        // The raw Observable type lets any service result be paired with a typed Observer without
        // casts. The element type comes from the XDService declaration and is not checked here.
        Observable observable = service.sendPhoneCode(phone);
        setSubscribe(observable, subscriber);
    }

    /**
     * 登录
     */
    public void login(String code, String phone, String registrationId,String internetRed,
                                Observer<LoginBean> subscriber) {
        // The order code, phone, registrationId, internetRed is kept. All four are Strings, so
        // swapping them at a call site still compiles.
        Observable observable = service.userLogin(code, phone, registrationId,internetRed);
        setSubscribe(observable, subscriber);
    }

    /**
     * 获取首页
     *
     * @param uid
     * @param page
     */
    public void getHomeData(int uid, int page, Observer<HomeBean> subscriber) {
        // uid and page are passed as given. No page offset or default is applied here.
        Observable observable = service.getHomeData(uid, page);
        setSubscribe(observable, subscriber);
    }

    /**
     * 首页合伙人介绍
     */
    public void getPartnerDesc(int partnerId, Observer<PartnerDescBean> subscriber) {
        // Only the partner id is sent, and the reply is delivered as a PartnerDescBean.
        Observable observable = service.getPartnerDesc(partnerId);
        setSubscribe(observable, subscriber);
    }

    /**
     * 首页老师介绍
     */
    public void getTeacherDesc(int teacherId, Observer<TeacherDescBean> subscriber) {
        // Same shape as getPartnerDesc, with a teacher id and a TeacherDescBean reply.
        Observable observable = service.getTeacherDesc(teacherId);
        setSubscribe(observable, subscriber);
    }

    /**
     * 视频点赞或取消点赞
     *
     * @param uid
     * @param vid
     * @param type
     * @param subscriber
     */
    public void clickAndPraise(int uid, int vid, int type, Observer<BaseBean> subscriber) {
        // Sends 0 as the comment id. commentPraise uses the same endpoint with a caller-supplied
        // comment id.
        Observable observable = service.clickAndPraise(uid, vid, type,0);
        // SearchVedioAdapter passes the like state it has just set as type: 1 right after liking,
        // 0 right after unliking.
        setSubscribe(observable, subscriber);
    }


    /**
     * 视频评论或回复点赞
     *
     * @param uid
     * @param vid
     * @param type
     * @param commentId
     * @param subscriber
     */
    public void commentPraise(int uid, int vid, int type,int commentId, Observer<BaseBean> subscriber) {
        // Same endpoint as clickAndPraise. Here commentId names the comment or reply being praised.
        Observable observable = service.clickAndPraise(uid, vid, type,commentId);
        // With commentId 0, this sends the same request as clickAndPraise with the same uid, vid
        // and type.
        setSubscribe(observable, subscriber);
    }

    /**
     * 获取视频评论列表
     *
     * @param uid
     * @param page
     * @param did
     */
    public void getCommentList(int uid, int page, int did, Observer<CommentBean> subscriber) {
        // The order uid, page, did is the same here and in the service call. All three are ints,
        // so a mixed-up call site compiles.
        Observable observable = service.getCommentList(uid, page, did);
        setSubscribe(observable, subscriber);
    }

    /**
     * 视频发布评论
     *
     * @param uid
     * @param vid
     * @param replyUid
     * @param commentId
     * @param content
     * @param position
     */
    public void publishComment(int uid, int vid, int replyUid, int commentId, String content, int position, Observer<PublishVideoCommentBean> subscriber) {
        // The six arguments go in order. content is the only String, so the five int positions
        // must be kept right at call sites.
        Observable observable = service.publishComment(uid, vid, replyUid, commentId, content, position);
        setSubscribe(observable, subscriber);
    }


    /**
     * 获取话题列表
     *
     * @param uid
     * @param page
     */
    public void getTopicList(int uid, int page, Observer<TopicBean> subscriber) {
        // Forwards uid and page in the same way as getHomeData, but to the topic list endpoint.
        Observable observable = service.getTopicList(uid, page);
        setSubscribe(observable, subscriber);
    }

    /**
     * 话题点赞或取消点赞
     *
     * @param uid
     * @param topicId
     * @param type
     * @param subscriber
     */
    public void topicPraise(int uid, int topicId, int type, Observer<BaseBean> subscriber) {
        // Sends 0 as the comment id. topicCommentPraise uses the same endpoint with a
        // caller-supplied comment id.
        Observable observable = service.topicPraise(uid, topicId, type,0);
        // type reaches the server exactly as the caller passes it, and 0 fills the last slot.
        setSubscribe(observable, subscriber);
    }


    /**
     * 话题评论或回复点赞
     *
     * @param uid
     * @param topicId
     * @param type
     * @param commentId
     * @param subscriber
     */
    public void topicCommentPraise(int uid, int topicId, int type,int commentId, Observer<BaseBean> subscriber) {
        // Same endpoint as topicPraise, with the caller's comment id instead of 0.
        Observable observable = service.topicPraise(uid, topicId, type,commentId);
        // With commentId 0, this sends the same request as topicPraise with the same uid, topicId
        // and type.
        setSubscribe(observable, subscriber);
    }

    /**
     * 话题详情
     *
     * @param uid
     * @param page
     * @param topicId
     */
    public void getTopicDetail(int uid, int page, int topicId, Observer<TopicDetailBean> subscriber) {
        // page comes before topicId, both here and in the service.
        Observable observable = service.getTopicDetail(uid, page, topicId);
        setSubscribe(observable, subscriber);
    }

    /**
     * 话题发布评论
     *
     * @param uid
     * @param topicId
     * @param replyUid
     * @param commentId
     * @param content
     * @param position
     */
    public void publishTopicComment(int uid, int topicId, int replyUid, int commentId, String content, int position, Observer<PublishCommentBean> subscriber) {
        // Mirrors publishComment, with topicId in place of vid and a PublishCommentBean reply
        // instead of PublishVideoCommentBean.
        Observable observable = service.publishTopicComment(uid, topicId, replyUid, commentId, content, position);
        setSubscribe(observable, subscriber);
    }


    public void getVideo(int uid, int page, int did, Observer<VideoBean> subscriber) {
        // Takes the same uid, page, did shape as getCommentList, but calls a different endpoint
        // and returns a VideoBean.
        Observable observable = service.getVideo(uid, page, did);
        setSubscribe(observable, subscriber);
    }

    public void follow(int uid, int fansUid, int subType, Observer<BaseBean> subscriber) {
        // subType is forwarded unchanged. followActivity uses the same three-int shape with
        // activityId in the first slot.
        Observable observable = service.follow(uid, fansUid, subType);
        setSubscribe(observable, subscriber);
    }

    /**
     * uid and keyword go to the service unchanged.
     */
    public void search(int uid, String keyword, Observer<SearchEntity> subscriber) {
        Observable observable = service.search(uid, keyword);
        // The SearchEntity reply holds the VideolistBean elements that SearchVedioAdapter draws
        // its rows from.
        setSubscribe(observable, subscriber);
    }

    public void getAllActivityList(int uid, int page, Observer<AllActivityListEntity> subscriber) {
        // A paged list: uid first, then page.
        Observable observable = service.getAllActivityList(uid, page);
        setSubscribe(observable, subscriber);
    }

    public void getMyActivityList(int user_id, Observer<MyActivityEntity> subscriber) {
        // Only user_id is sent, with no paging argument, unlike getAllActivityList.
        Observable observable = service.getMyActivityList(user_id);
        setSubscribe(observable, subscriber);
    }

    public void getActivityDetail(int uid, int activityId, Observer<ActivityDetailEntity> subscriber) {
        // uid comes before activityId in the service call.
        Observable observable = service.getActivityDetail(uid, activityId);
        setSubscribe(observable, subscriber);
    }

    public void getCrewDetail(int crewId, Observer<CrewEntity> subscriber) {
        // Only crewId is sent.
        Observable observable = service.getCrewDetail(crewId);
        setSubscribe(observable, subscriber);
    }

    /**
     * Passes the fixed value 1 before id. getCreatorGroupDetail passes 2 and getRoleBriefDetail
     * passes 3 to their own endpoints.
     */
    public void getStarDetail(int crewId, int id, Observer<StarEntity> subscriber) {
        Observable observable = service.getStarDetail(crewId, 1, id);
        setSubscribe(observable, subscriber);
    }

    /**
     * Fixed value 2 goes before id.
     */
    public void getCreatorGroupDetail(int crewId, int id, Observer<CreatorEntity> subscriber) {
        Observable observable = service.getCreatorGroupDetail(crewId, 2, id);
        setSubscribe(observable, subscriber);
    }

    /**
     * Fixed value 3 goes before id.
     */
    public void getRoleBriefDetail(int crewId, int id, Observer<RoleEntity> subscriber) {
        Observable observable = service.getRoleBriefDetail(crewId, 3, id);
        setSubscribe(observable, subscriber);
    }

    public void getCreationInfo(int activityId, int uid, Observer<MyProjectListEntity> subscriber) {
        Observable observable = service.getCreationInfo(activityId, uid);
        setSubscribe(observable, subscriber);
    }

    public void getQuestionList(int activityId, int uid, Observer<QuestionListEntity> subscriber) {
        Observable observable = service.getQuestionList(activityId, uid);
        setSubscribe(observable, subscriber);
    }

    public void getAudition(int uid, int aid, String code, Observer<AuditionEntity> subscriber) {
        // A fixed 1 is inserted between aid and code. code is the only String and goes last.
        Observable observable = service.getAudition(uid, aid, 1, code);
        setSubscribe(observable, subscriber);
    }

    /**
     * Fixed value 0 is sent between activityId and provinceId.
     */
    public void getOrganizationList(int uid, int activityId, int provinceId, Observer<OrganizationEntity> subscriber) {
        Observable observable = service.getOrganizationList(uid, activityId, 0, provinceId);
        setSubscribe(observable, subscriber);
    }

    /**
     * Fixed value 2 is sent after uid. getAliPay sends 1 in the same slot, so the two methods
     * differ only in that value and the response type.
     */
    public void getWechatPay(int activityId, int uid, int feeType, int organId, Observer<WechatPayEntity> subscriber) {
        Observable observable = service.getWechatPay(activityId, uid, 2, feeType, organId);
        setSubscribe(observable, subscriber);
    }

    public void getAliPay(int activityId, int uid, int feeType, int organId, Observer<AliPayEntity> subscriber) {
        // The same request as getWechatPay except for the fixed 1 in place of 2, with an
        // AliPayEntity reply.
        Observable observable = service.getAliPay(activityId, uid, 1, feeType, organId);
        setSubscribe(observable, subscriber);
    }

    public void getEnrollBean(int activityId, int uid, int organId, String organCode, Observer<BaseBean> subscriber) {
        // organId and organCode go in that order, after activityId and uid.
        Observable observable = service.getEnrollBean(activityId, uid, organId, organCode);
        setSubscribe(observable, subscriber);
    }

    /**
     * The service takes baseId before page, the reverse of this method's parameter order. Keep
     * this mapping if either signature changes.
     */
    public void getProjectList(int activityId, int uid, int page, int baseId, Observer<ProjectListEntity> subscriber) {
        Observable observable = service.getProjectList(activityId, uid, baseId, page);
        setSubscribe(observable, subscriber);
    }

    /**
     * The order number is forwarded as given.
     */
    public void payCallBack(String ordersn, Observer<BaseBean> subscriber) {
        Observable observable = service.payCallBack(ordersn);
        setSubscribe(observable, subscriber);
    }

    public void getShowList(int activityId, int baseType, int page, int isZui, Observer<NetShowEntity> subscriber) {
        // Four ints are sent in the order activityId, baseType, page, isZui, the same as this
        // signature.
        Observable observable = service.getShowList(activityId, baseType, page, isZui);
        setSubscribe(observable, subscriber);
    }

    public void followActivity(int activityId, int fansUid, int subType, Observer<BaseBean> subscriber) {
        // fansUid and subType follow activityId, the same pattern as follow.
        Observable observable = service.followActivity(activityId, fansUid, subType);
        setSubscribe(observable, subscriber);
    }

    public void getAuditionResult(int id, Observer<AudititionResultEntity> subscriber) {
        // Only the id is sent, and the reply is parsed as AudititionResultEntity.
        Observable observable = service.getAuditionResult(id);
        setSubscribe(observable, subscriber);
    }

    public void getRolePublish(int id, Observer<RolePublishEntity> subscriber) {
        // Only the id is sent, and the reply is parsed as RolePublishEntity.
        Observable observable = service.getRolePublish(id);
        setSubscribe(observable, subscriber);
    }

    public void AddPlayCount(int id, Observer<BaseBean> subscriber) {
        // Only the id is sent. The reply is a plain BaseBean carrying just the result status.
        Observable observable = service.AddPlayCount(id);
        setSubscribe(observable, subscriber);
    }

    public void getAliAuth(int id, Observer<ResponseBody> subscriber) {
        // The Observer gets the raw okhttp ResponseBody rather than a parsed bean, so the caller
        // reads and interprets the body itself.
        Observable observable = service.getAliAuth(id);
        setSubscribe(observable, subscriber);
    }


    public void publishVideo(int uid, int activityId, int baseId, String videoId, int isCreation, String videoInfo, Observer<VedioUploadEntity> subscriber) {
        // videoId and videoInfo are the only Strings. The order uid, activityId, baseId, videoId,
        // isCreation, videoInfo is kept exactly.
        Observable observable = service.publishVideo(uid, activityId, baseId, videoId, isCreation, videoInfo);
        setSubscribe(observable, subscriber);
    }

    public void getMyInfo(int uid, Observer<MyInfoEntity> subscriber) {
        // Takes a uid like getMyInformation, but calls a different service method and returns a
        // MyInfoEntity.
        Observable observable = service.getMyInfo(uid);
        setSubscribe(observable, subscriber);
    }

    public void getMyInformation(int uid, Observer<MyInfomationEntity> subscriber) {
        // Takes the same single uid as getMyInfo, but returns a MyInfomationEntity.
        Observable observable = service.getMyInformation(uid);
        setSubscribe(observable, subscriber);
    }

    public void modifyInfo(Map<String, String> params, Observer<BaseBean> subscriber) {
        // The whole map goes to the service as one argument, so the caller decides which keys are
        // sent.
        Observable observable = service.modifyInfo(params);
        setSubscribe(observable, subscriber);
    }

    public void modifyAvatar(int uid, String newAvatar, Observer<BaseBean> subscriber) {
        // uid comes before the new avatar String.
        Observable observable = service.modifyAvatar(uid, newAvatar);
        setSubscribe(observable, subscriber);
    }


    /**
     * 获取视频评论列表
     */
    public void getVideoComment(int uid,  int page_no, Observer<VideoCommentBean> subscriber) {
        // Fixed value 1 is sent between uid and page_no. getTopicComment sends 2 in the same
        // position.
        Observable observable = service.getVideoComment(uid,1,page_no);
        setSubscribe(observable, subscriber);
    }
    public void getTopicComment(int uid,  int page_no, Observer<TopicCommentEntity> subscriber) {
        // Sends a fixed 2 where getVideoComment sends 1, and returns a TopicCommentEntity.
        Observable observable = service.getTopicComment(uid,2,page_no);
        setSubscribe(observable, subscriber);
    }

    public void getMyOrderList(int uid, int feeType, int page, Observer<MyOrderEntity> subscriber) {
        // feeType comes before page, both here and in the service.
        Observable observable = service.getMyOrderList(uid, feeType, page);
        setSubscribe(observable, subscriber);
    }

    public void getMyFollowActivities(int uid, int page_no, Observer<MyFollowActivityEntity> subscriber) {
        // A paged list keyed by uid.
        Observable observable = service.getMyFollowActivities(uid, page_no);
        setSubscribe(observable, subscriber);
    }

    public void logout(int user_id, Observer<BaseBean> subscriber) {
        // Only user_id is sent.
        Observable observable = service.logout(user_id);
        setSubscribe(observable, subscriber);
    }

    public void getAuthen(int user_id, String username, String idcard, Observer<BaseBean> subscriber) {
        // username and idcard are both Strings and must stay in that order.
        Observable observable = service.getAuthen(user_id, username, idcard);
        setSubscribe(observable, subscriber);
    }


    public void getMyFollow(int user_id, int page_no, Observer<MyFollowEntity> subscriber) {
        // A paged list keyed by user_id.
        Observable observable = service.getMyFollow(user_id, page_no);
        setSubscribe(observable, subscriber);
    }


    public void getOtherFollow(int user_id, int fansUid, int page_no, Observer<MyFollowEntity> subscriber) {
        // Compared with getMyFollow, fansUid is added between user_id and page_no. Both return
        // MyFollowEntity.
        Observable observable = service.getOtherFollow(user_id, fansUid, page_no);
        setSubscribe(observable, subscriber);
    }

    public void getMyFans(int user_id, int page_no, Observer<MyFansEntity> subscriber) {
        // A paged list keyed by user_id. getNewsFans takes the same arguments and returns the same
        // type, but calls its own service method.
        Observable observable = service.getMyFans(user_id, page_no);
        setSubscribe(observable, subscriber);
    }


    public void getNewsFans(int user_id, int page_no, Observer<MyFansEntity> subscriber) {
        // Takes the same arguments as getMyFans and returns a MyFansEntity, but calls a separate
        // endpoint.
        Observable observable = service.getNewsFans(user_id, page_no);
        setSubscribe(observable, subscriber);
    }

    public void getOtherFans(int user_id, int fansUid, int page_no, Observer<MyFansEntity> subscriber) {
        // Like getOtherFollow, fansUid sits between user_id and page_no.
        Observable observable = service.getOtherFans(user_id, fansUid, page_no);
        setSubscribe(observable, subscriber);
    }

    public void getMyProject(int user_id, int isCreation, int page, Observer<ProjectEntity> subscriber) {
        // The order user_id, isCreation, page is the same here and in the service.
        Observable observable = service.getMyProject(user_id, isCreation, page);
        setSubscribe(observable, subscriber);
    }

    public void getOtherProject(int uid, int isCreation, int page, Observer<ProjectEntity> subscriber) {
        // Takes the same shape as getMyProject, with uid in the first slot.
        Observable observable = service.getOtherProject(uid, isCreation, page);
        setSubscribe(observable, subscriber);
    }

    public void getOtherPerson(int uid, int fansId, int isCreation, int page, Observer<OtherPersonEntity> subscriber) {
        // Adds fansId after uid, compared with getOtherProject, and returns an OtherPersonEntity.
        Observable observable = service.getOtherPerson(uid, fansId, isCreation, page);
        setSubscribe(observable, subscriber);
    }

    public void getPraise(int user_id, int page_no, Observer<PraiseEntity> subscriber) {
        // A paged list keyed by user_id.
        Observable observable = service.getPraise(user_id, page_no);
        setSubscribe(observable, subscriber);
    }

    public void getMessage(int user_id, Observer<MessageEntity> subscriber) {
        // Only user_id is sent.
        Observable observable = service.getMessage(user_id);
        setSubscribe(observable, subscriber);
    }

    public void checkToken(int uid, String token, Observer<UpdateTokenEntity> subscriber) {
        // uid and the token String are forwarded, and the reply is an UpdateTokenEntity.
        Observable observable = service.checkToken(uid, token);
        setSubscribe(observable, subscriber);
    }

    public void checkIdentity(int user_id, Observer<BaseBean> subscriber) {
        // Only user_id is sent, and the reply is a BaseBean status.
        Observable observable = service.checkIdentity(user_id);
        setSubscribe(observable, subscriber);
    }

    /**
     * 我的消息
     * @param user_id
     * @param page_no
     * @param subscriber
     */
    public void getMessageComment(int user_id,int page_no, Observer<MsgCommentEntity> subscriber) {
        Observable observable = service.getMessageComment(user_id,page_no);
        // A paged list keyed by user_id.
        setSubscribe(observable, subscriber);
    }

    public void getEnrollProtocol(int aid, int signType, Observer<ProtocolEntity> subscriber) {
        // aid comes before signType.
        Observable observable = service.getEnrollProtocol(aid, signType);
        setSubscribe(observable, subscriber);
    }

    public void getProtocol(int id, Observer<UserProtocolEntity> subscriber) {
        // Only the id is sent.
        Observable observable = service.getProtocol(id);
        setSubscribe(observable, subscriber);
    }

    public void deleteVideo(int uid, int id, Observer<BaseBean> subscriber) {
        // uid comes first, then the id of the item to delete.
        Observable observable = service.deleteVideo(uid, id);
        setSubscribe(observable, subscriber);
    }

    public void creatFinalOrder(int user_id, int activityId, Observer<BaseBean> subscriber) {
        // Sends the fixed values 3 and 3 after activityId.
        Observable observable = service.creatFinalOrder(user_id, activityId,3,3);
        setSubscribe(observable, subscriber);
    }

    public void getShareUrl(Map<String, String> params, Observer<ShareEntity> subscriber) {
        // As with modifyInfo, the whole map is sent as one argument chosen by the caller.
        Observable observable = service.getShareUrl(params);
        setSubscribe(observable, subscriber);
    }

    /**
     * 修改绑定手机号
     * @param userId
     * @param phone
     * @param code
     * @param subscriber
     */
    public void modifyPhone(int userId, String phone,String code, Observer<BaseBean> subscriber) {
        // phone and code are both Strings and must stay in that order after userId.
        Observable observable = service.modifyPhone(userId, phone, code);
        setSubscribe(observable, subscriber);
    }

    /**
     * id and type go to the service in the same order.
     */
    public void getProtocolUrl(int id, int type, Observer<H5UrlBean> subscriber) {
        Observable observable = service.getProtocolUrl(id, type);
        setSubscribe(observable, subscriber);
    }
}
