/*
 * Gathers the app's server calls as static helpers that keep no state of their own. Most build a
 * request model from the given Context, set its token and call-specific fields, and pass it with a
 * typed HttpListener to HttpUtils.requestAsync, returning that call's Cancelable. The token comes
 * from one of three places: the Session singleton read at call time, a token argument from the
 * caller, or nowhere for the SMS code, login, splash, init and version calls. Paged lists turn a
 * Page into page_index and page_size through CommonUtils, and the three gift calls return null
 * when building the request throws.
 */
package com.selralor.dawanjia.api;

import android.content.Context;

import com.weldera.androidfk.task.Cancelable;
import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.http.HttpUtils;
import com.selralor.dawanjia.model.http.AVChatReq;
import com.selralor.dawanjia.model.http.AVChatRes;
import com.selralor.dawanjia.model.http.AddCommentReq;
import com.selralor.dawanjia.model.http.AddCommentRes;
import com.selralor.dawanjia.model.http.AddOpenInstallReq;
import com.selralor.dawanjia.model.http.AddOpenInstallRes;
import com.selralor.dawanjia.model.http.AddShareReq;
import com.selralor.dawanjia.model.http.AddShareRes;
import com.selralor.dawanjia.model.http.AddVideoReq;
import com.selralor.dawanjia.model.http.AddVideoRes;
import com.selralor.dawanjia.model.http.BindMobileReq;
import com.selralor.dawanjia.model.http.BindMobileRes;
import com.selralor.dawanjia.model.http.BringIntoHaremReq;
import com.selralor.dawanjia.model.http.BringIntoHaremRes;
import com.selralor.dawanjia.model.http.BuyGuardianReq;
import com.selralor.dawanjia.model.http.BuyGuardianRes;
import com.selralor.dawanjia.model.http.BuyVipReq;
import com.selralor.dawanjia.model.http.BuyVipRes;
import com.selralor.dawanjia.model.http.DeleteVideoReq;
import com.selralor.dawanjia.model.http.DeleteVideoRes;
import com.selralor.dawanjia.model.http.DismissConcubineReq;
import com.selralor.dawanjia.model.http.DismissConcubineRes;
import com.selralor.dawanjia.model.http.EnableChatReq;
import com.selralor.dawanjia.model.http.EnableChatRes;
import com.selralor.dawanjia.model.http.FeedbackReq;
import com.selralor.dawanjia.model.http.FeedbackRes;
import com.selralor.dawanjia.model.http.FollowUserReq;
import com.selralor.dawanjia.model.http.FollowUserRes;
import com.selralor.dawanjia.model.http.GetDayTipReq;
import com.selralor.dawanjia.model.http.GetDayTipRes;
import com.selralor.dawanjia.model.http.GetFundReq;
import com.selralor.dawanjia.model.http.GetFundRes;
import com.selralor.dawanjia.model.http.GetLevelReq;
import com.selralor.dawanjia.model.http.GetLevelRes;
import com.selralor.dawanjia.model.http.GetPayInOptionsReq;
import com.selralor.dawanjia.model.http.GetPayInOptionsRes;
import com.selralor.dawanjia.model.http.GetPersonInfoReq;
import com.selralor.dawanjia.model.http.GetPersonInfoRes;
import com.selralor.dawanjia.model.http.GetPersonReq;
import com.selralor.dawanjia.model.http.GetPersonRes;
import com.selralor.dawanjia.model.http.GetSmsCodeReq;
import com.selralor.dawanjia.model.http.GetSmsCodeRes;
import com.selralor.dawanjia.model.http.GetSplashImageReq;
import com.selralor.dawanjia.model.http.GetSplashImageRes;
import com.selralor.dawanjia.model.http.GetUserReq;
import com.selralor.dawanjia.model.http.GetUserRes;
import com.selralor.dawanjia.model.http.GetVersionReq;
import com.selralor.dawanjia.model.http.GetVersionRes;
import com.selralor.dawanjia.model.http.GetVideoReq;
import com.selralor.dawanjia.model.http.GetVideoRes;
import com.selralor.dawanjia.model.http.GetVipOptionsReq;
import com.selralor.dawanjia.model.http.GetVipOptionsRes;
import com.selralor.dawanjia.model.http.GiveGiftForChatReq;
import com.selralor.dawanjia.model.http.GiveGiftForChatRes;
import com.selralor.dawanjia.model.http.GiveGiftForHaremReq;
import com.selralor.dawanjia.model.http.GiveGiftForHaremRes;
import com.selralor.dawanjia.model.http.GiveGiftForVideoReq;
import com.selralor.dawanjia.model.http.GiveGiftForVideoRes;
import com.selralor.dawanjia.model.http.InitReq;
import com.selralor.dawanjia.model.http.InitRes;
import com.selralor.dawanjia.model.http.LoginBySmsCodeReq;
import com.selralor.dawanjia.model.http.LoginBySmsCodeRes;
import com.selralor.dawanjia.model.http.LoginByWXReq;
import com.selralor.dawanjia.model.http.LoginByWXRes;
import com.selralor.dawanjia.model.http.LogoutReq;
import com.selralor.dawanjia.model.http.ModifyLogisticsAddrReq;
import com.selralor.dawanjia.model.http.ModifyLogisticsAddrRes;
import com.selralor.dawanjia.model.http.ModifyUserRemarkReq;
import com.selralor.dawanjia.model.http.ModifyUserRemarkRes;
import com.selralor.dawanjia.model.http.PickHaremBeanReq;
import com.selralor.dawanjia.model.http.PickHaremBeanRes;
import com.selralor.dawanjia.model.http.PraiseVideoReq;
import com.selralor.dawanjia.model.http.PraiseVideoRes;
import com.selralor.dawanjia.model.http.PrepayReq;
import com.selralor.dawanjia.model.http.PrepayRes;
import com.selralor.dawanjia.model.http.PullIntoBlacklistReq;
import com.selralor.dawanjia.model.http.PullIntoBlacklistRes;
import com.selralor.dawanjia.model.http.QueryActivityListReq;
import com.selralor.dawanjia.model.http.QueryActivityListRes;
import com.selralor.dawanjia.model.http.QueryBlackListReq;
import com.selralor.dawanjia.model.http.QueryBlackListRes;
import com.selralor.dawanjia.model.http.QueryBuyGuardianListReq;
import com.selralor.dawanjia.model.http.QueryBuyGuardianListRes;
import com.selralor.dawanjia.model.http.QueryChartListReq;
import com.selralor.dawanjia.model.http.QueryChartListRes;
import com.selralor.dawanjia.model.http.QueryCommentPageListReq;
import com.selralor.dawanjia.model.http.QueryCommentPageListRes;
import com.selralor.dawanjia.model.http.QueryConcubineListReq;
import com.selralor.dawanjia.model.http.QueryConcubineListRes;
import com.selralor.dawanjia.model.http.QueryFansPageListReq;
import com.selralor.dawanjia.model.http.QueryFansPageListRes;
import com.selralor.dawanjia.model.http.QueryFollowListReq;
import com.selralor.dawanjia.model.http.QueryFollowListRes;
import com.selralor.dawanjia.model.http.QueryFundInHistoryPageListReq;
import com.selralor.dawanjia.model.http.QueryFundInHistoryPageListRes;
import com.selralor.dawanjia.model.http.QueryFundOutHistoryPageListReq;
import com.selralor.dawanjia.model.http.QueryFundOutHistoryPageListRes;
import com.selralor.dawanjia.model.http.QueryGiftListReq;
import com.selralor.dawanjia.model.http.QueryGiftListRes;
import com.selralor.dawanjia.model.http.QueryHaremListByRecommendReq;
import com.selralor.dawanjia.model.http.QueryHaremListByRecommendRes;
import com.selralor.dawanjia.model.http.QueryHaremListReq;
import com.selralor.dawanjia.model.http.QueryHaremListRes;
import com.selralor.dawanjia.model.http.QueryHaremPickHistoryListReq;
import com.selralor.dawanjia.model.http.QueryHaremPickHistoryListRes;
import com.selralor.dawanjia.model.http.QueryHomePageListReq;
import com.selralor.dawanjia.model.http.QueryHomePageListRes;
import com.selralor.dawanjia.model.http.QueryMasterListReq;
import com.selralor.dawanjia.model.http.QueryMasterListRes;
import com.selralor.dawanjia.model.http.QueryMessageChildPageListReq;
import com.selralor.dawanjia.model.http.QueryMessageChildPageListRes;
import com.selralor.dawanjia.model.http.QueryMessageListReq;
import com.selralor.dawanjia.model.http.QueryMessageListRes;
import com.selralor.dawanjia.model.http.QueryPlaygroundListReq;
import com.selralor.dawanjia.model.http.QueryPlaygroundListRes;
import com.selralor.dawanjia.model.http.QueryUserPrizePageListReq;
import com.selralor.dawanjia.model.http.QueryUserPrizePageListRes;
import com.selralor.dawanjia.model.http.QueryUserVideoPageListReq;
import com.selralor.dawanjia.model.http.QueryUserVideoPageListRes;
import com.selralor.dawanjia.model.http.QueryVideoListReq;
import com.selralor.dawanjia.model.http.QueryVideoListRes;
import com.selralor.dawanjia.model.http.QueryVideoPageListReq;
import com.selralor.dawanjia.model.http.QueryVideoPageListRes;
import com.selralor.dawanjia.model.http.ReadMessageReq;
import com.selralor.dawanjia.model.http.ReadMessageRes;
import com.selralor.dawanjia.model.http.ReceiveRedPacketReq;
import com.selralor.dawanjia.model.http.ReceiveRedPacketRes;
import com.selralor.dawanjia.model.http.ReportReq;
import com.selralor.dawanjia.model.http.ReportRes;
import com.selralor.dawanjia.model.http.SearchUserListReq;
import com.selralor.dawanjia.model.http.SearchUserListRes;
import com.selralor.dawanjia.model.http.TakeBeanByAutoCollectedReq;
import com.selralor.dawanjia.model.http.TakeBeanByAutoCollectedRes;
import com.selralor.dawanjia.model.http.UpdateUserReq;
import com.selralor.dawanjia.model.http.UpdateUserRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.widget.ptr.Page;

import java.io.File;
import java.util.List;

/**
 * Has no fields; the only outside state its methods read is the token held by
 * Session.getInstance(context). That token is read when a method runs, so a request keeps whatever
 * token was current at that moment, even if the session changes before the reply arrives.
 */
public class HttpApi {

    /**
     * Sets only the session token on the request; the result reaches the caller through the
     * listener as a GetDayTipRes.
     */
    public static Cancelable getDayTip(Context context, HttpListener<GetDayTipRes> httpListender) {
        GetDayTipReq req = new GetDayTipReq(context);
        req.token = Session.getInstance(context).token;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Takes no Page, unlike the other list calls: page_index is fixed at 1 and type at "collect",
     * so this call can only fetch that one first page. A caller that needs another page or type
     * has to build the request itself.
     */
    public static Cancelable queryHomePageList(Context context, HttpListener<QueryHomePageListRes> httpListender) {
        QueryHomePageListReq req = new QueryHomePageListReq(context);
        req.token = Session.getInstance(context).token;
        req.page_index = 1;
        req.type = "collect";
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Sends only the session token; the chart list arrives through the listener.
     */
    public static Cancelable queryChartList(Context context, HttpListener<QueryChartListRes> httpListender) {
        QueryChartListReq req = new QueryChartListReq(context);
        req.token = Session.getInstance(context).token;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * The keyword is passed through as given, with no trimming or empty check here, so a null or
     * empty keyword reaches the request unchanged.
     */
    public static Cancelable searchUserList(Context context, String keyword, HttpListener<SearchUserListRes> httpListender) {
        SearchUserListReq req = new SearchUserListReq(context);
        req.token = Session.getInstance(context).token;
        req.keyword = keyword;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Sends only the session token, in the same form as the chart and playground calls.
     */
    public static Cancelable queryActivityList(Context context, HttpListener<QueryActivityListRes> httpListender) {
        QueryActivityListReq req = new QueryActivityListReq(context);
        req.token = Session.getInstance(context).token;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Uses the token argument rather than the session token. The isFollow flag is sent as
     * is_follow, so this one method covers both flag values for the same uid.
     */
    public static Cancelable followUser(Context context, String token, String uid, boolean isFollow, HttpListener<FollowUserRes> httpListender) {
        FollowUserReq req = new FollowUserReq(context);
        req.token = token;
        req.uid = uid;
        req.is_follow = isFollow;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * The File and title are set on the request as they are; this method neither checks that the
     * file exists nor reads it, leaving that to AddVideoReq and HttpUtils.
     */
    public static Cancelable addVideo(Context context, String token, File file, String title, HttpListener<AddVideoRes> httpListender) {
        AddVideoReq req = new AddVideoReq(context);
        req.token = token;
        req.file = file;
        req.title = title;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * The uid argument is written to the type field, not to a uid field. Page number and size are
     * derived from the Page by CommonUtils, so the values sent follow the Page's current state at
     * the moment of the call.
     */
    public static Cancelable queryVideoPageList(Context context, String uid, Page page, HttpListener<QueryVideoPageListRes> httpListender) {
        QueryVideoPageListReq req = new QueryVideoPageListReq(context);
        req.token = Session.getInstance(context).token;
        req.type = uid;
        req.page_index = CommonUtils.getRequestCurrentPage(page);
        req.page_size = CommonUtils.getRequestPageSize(page);
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * The offset argument is stored in req.size, and no other position or page field is set, so
     * the server receives this one number alongside the session token.
     */
    public static Cancelable queryVideoList(Context context, int offset, HttpListener<QueryVideoListRes> httpListender) {
        QueryVideoListReq req = new QueryVideoListReq(context);
        req.token = Session.getInstance(context).token;
        req.size = offset;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * The video id travels as sv_id, the same field the gift, comment, praise, share and delete
     * calls below use for a video.
     */
    public static Cancelable getVideo(Context context, String videoid, HttpListener<GetVideoRes> httpListender) {
        GetVideoReq req = new GetVideoReq(context);
        req.token = Session.getInstance(context).token;
        req.sv_id = videoid;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Sends the session token and the target uid; the person's data comes back as a GetPersonRes.
     */
    public static Cancelable getPerson(Context context, String uid, HttpListener<GetPersonRes> httpListender) {
        GetPersonReq req = new GetPersonReq(context);
        req.token = Session.getInstance(context).token;
        req.uid = uid;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Serialises the chosen award with toJson into the award field, using the caller's token. Any
     * exception while building or starting the request, including the NullPointerException from a
     * null giftid, is logged and turned into a null return, so a caller must check for null before
     * calling cancel on the result.
     */
    public static Cancelable giveGiftForVideo(Context context, String token, String videoid, GetVideoRes.Award giftid, HttpListener<GiveGiftForVideoRes> httpListender) {
        try {
            GiveGiftForVideoReq req = new GiveGiftForVideoReq(context);
            req.token = token;
            req.sv_id = videoid;
            req.award = giftid.toJson();
            return HttpUtils.requestAsync(req, httpListender);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * Comments are paged per video: sv_id picks the video, and page_index and page_size come from
     * the Page through CommonUtils.
     */
    public static Cancelable queryCommentPageList(Context context, String videoid, Page page, HttpListener<QueryCommentPageListRes> httpListender) {
        QueryCommentPageListReq req = new QueryCommentPageListReq(context);
        req.token = Session.getInstance(context).token;
        req.sv_id = videoid;
        req.page_index = CommonUtils.getRequestCurrentPage(page);
        req.page_size = CommonUtils.getRequestPageSize(page);
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Uses the caller's token; the comment text is sent in content for the video named by sv_id.
     */
    public static Cancelable addComment(Context context, String token, String videoid, String content, HttpListener<AddCommentRes> httpListender) {
        AddCommentReq req = new AddCommentReq(context);
        req.token = token;
        req.sv_id = videoid;
        req.content = content;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Uses the caller's token and sends only the video id, with no flag, so there is nothing here
     * that tells a like apart from an unlike.
     */
    public static Cancelable praiseVideo(Context context, String token, String videoid, HttpListener<PraiseVideoRes> httpListender) {
        PraiseVideoReq req = new PraiseVideoReq(context);
        req.token = token;
        req.sv_id = videoid;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * The reward id passes through unchanged under the caller's token.
     */
    public static Cancelable receiveRedPacket(Context context, String token, String reward_id, HttpListener<ReceiveRedPacketRes> httpListender) {
        ReceiveRedPacketReq req = new ReceiveRedPacketReq(context);
        req.token = token;
        req.reward_id = reward_id;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Unlike addComment and praiseVideo, this takes no token argument and reads the session token
     * instead.
     */
    public static Cancelable addShare(Context context, String videoid, HttpListener<AddShareRes> httpListender) {
        AddShareReq req = new AddShareReq(context);
        req.token = Session.getInstance(context).token;
        req.sv_id = videoid;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Uses the caller's token; the video to remove is named only by sv_id.
     */
    public static Cancelable deleteVideo(Context context, String token, String videoid, HttpListener<DeleteVideoRes> httpListender) {
        DeleteVideoReq req = new DeleteVideoReq(context);
        req.token = token;
        req.sv_id = videoid;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * The uid argument is sent as anchor_uid, with paging taken from the Page.
     */
    public static Cancelable queryUserVideoPageList(Context context, String uid, Page page, HttpListener<QueryUserVideoPageListRes> httpListender) {
        QueryUserVideoPageListReq req = new QueryUserVideoPageListReq(context);
        req.token = Session.getInstance(context).token;
        req.anchor_uid = uid;
        req.page_index = CommonUtils.getRequestCurrentPage(page);
        req.page_size = CommonUtils.getRequestPageSize(page);
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Uses the caller's token and no paging; the children of a message are fetched separately
     * through queryMessageChildPageList.
     */
    public static Cancelable queryMessageList(Context context, String token, HttpListener<QueryMessageListRes> httpListender) {
        QueryMessageListReq req = new QueryMessageListReq(context);
        req.token = token;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Both type and message_id pass through unchanged, with the session token and paging from the
     * Page.
     */
    public static Cancelable queryMessageChildPageList(Context context, String type, String message_id, Page page, HttpListener<QueryMessageChildPageListRes> httpListender) {
        QueryMessageChildPageListReq req = new QueryMessageChildPageListReq(context);
        req.token = Session.getInstance(context).token;
        req.type = type;
        req.message_id = message_id;
        req.page_index = CommonUtils.getRequestCurrentPage(page);
        req.page_size = CommonUtils.getRequestPageSize(page);
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Uses the caller's token and sends the single message_id.
     */
    public static Cancelable readMessage(Context context, String token, String message_id, HttpListener<ReadMessageRes> httpListender) {
        ReadMessageReq req = new ReadMessageReq(context);
        req.token = token;
        req.message_id = message_id;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Uses the caller's token and sends no other field.
     */
    public static Cancelable queryMasterList(Context context, String token, HttpListener<QueryMasterListRes> httpListender) {
        QueryMasterListReq req = new QueryMasterListReq(context);
        req.token = token;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Same shape as queryMasterList: the caller's token only, replied to as a
     * QueryConcubineListRes.
     */
    public static Cancelable queryConcubineList(Context context, String token, HttpListener<QueryConcubineListRes> httpListender) {
        QueryConcubineListReq req = new QueryConcubineListReq(context);
        req.token = token;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * remark_uid and remark go to the fields of the same names under the caller's token; an empty
     * remark is sent as it is.
     */
    public static Cancelable modifyUserRemark(Context context, String token, String remark_uid, String remark, HttpListener<ModifyUserRemarkRes> httpListender) {
        ModifyUserRemarkReq req = new ModifyUserRemarkReq(context);
        req.token = token;
        req.remark_uid = remark_uid;
        req.remark = remark;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * The is_black flag is sent unchanged, so one method covers both values for the given uid.
     */
    public static Cancelable pullIntoBlacklist(Context context, String token, String uid, boolean is_black, HttpListener<PullIntoBlacklistRes> httpListender) {
        PullIntoBlacklistReq req = new PullIntoBlacklistReq(context);
        req.token = token;
        req.uid = uid;
        req.is_black = is_black;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Sends the caller's token and the uid only.
     */
    public static Cancelable dismissConcubine(Context context, String token, String uid, HttpListener<DismissConcubineRes> httpListender) {
        DismissConcubineReq req = new DismissConcubineReq(context);
        req.token = token;
        req.uid = uid;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Differs from getPerson only in the request and response types; both send the session token
     * and uid.
     */
    public static Cancelable getPersonInfo(Context context, String uid, HttpListener<GetPersonInfoRes> httpListender) {
        GetPersonInfoReq req = new GetPersonInfoReq(context);
        req.token = Session.getInstance(context).token;
        req.uid = uid;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Argument names differ from field names: oid goes to report_id, otype to report_type and rid
     * to report_msg, all under the session token.
     */
    public static Cancelable report(Context context, String oid, String otype, String rid, HttpListener<ReportRes> httpListender) {
        ReportReq req = new ReportReq(context);
        req.token = Session.getInstance(context).token;
        req.report_id = oid;
        req.report_type = otype;
        req.report_msg = rid;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Sends the session token and the uid the gift list is for.
     */
    public static Cancelable queryGiftList(Context context, String uid, HttpListener<QueryGiftListRes> httpListender) {
        QueryGiftListReq req = new QueryGiftListReq(context);
        req.token = Session.getInstance(context).token;
        req.uid = uid;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Same pattern as giveGiftForVideo but addressed to a uid and using QueryGiftListRes.Award; a
     * null giftid or a failure in toJson or requestAsync is logged and yields a null return
     * instead of a Cancelable.
     */
    public static Cancelable giveGiftForChat(Context context, String token, String uid, QueryGiftListRes.Award giftid, HttpListener<GiveGiftForChatRes> httpListender) {
        try {
            GiveGiftForChatReq req = new GiveGiftForChatReq(context);
            req.token = token;
            req.uid = uid;
            req.award = giftid.toJson();
            return HttpUtils.requestAsync(req, httpListender);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * Sends the caller's token and the uid only; the reply is an AVChatRes.
     */
    public static Cancelable avChat(Context context, String token, String uid, HttpListener<AVChatRes> httpListener) {
        AVChatReq req = new AVChatReq(context);
        req.token = token;
        req.uid = uid;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Reads the session token and sends nothing else.
     */
    public static Cancelable queryHaremPickHistoryList(Context context, HttpListener<QueryHaremPickHistoryListRes> httpListener) {
        QueryHaremPickHistoryListReq req = new QueryHaremPickHistoryListReq(context);
        req.token = Session.getInstance(context).token;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Built with the one-argument EnableChatReq constructor; newsIm below shares the request and
     * response types but uses a path argument.
     */
    public static Cancelable enableChat(Context context, String token, String uid, HttpListener<EnableChatRes> httpListener) {
        EnableChatReq req = new EnableChatReq(context);
        req.token = token;
        req.uid = uid;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Reuses EnableChatReq and EnableChatRes but passes "/gateway/news/im" to the two-argument
     * constructor, so the same token and uid fields go with that path, and the reply is parsed
     * into the same EnableChatRes type as enableChat.
     */
    public static Cancelable newsIm(Context context, String token, String uid, HttpListener<EnableChatRes> httpListener) {
        EnableChatReq req = new EnableChatReq(context, "/gateway/news/im");
        req.token = token;
        req.uid = uid;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Uses the caller's token and the uid whose list is wanted.
     */
    public static Cancelable queryHaremList(Context context, String token, String uid, HttpListener<QueryHaremListRes> httpListener) {
        QueryHaremListReq req = new QueryHaremListReq(context);
        req.token = token;
        req.uid = uid;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Reads the session token and sends nothing else.
     */
    public static Cancelable queryHaremListByRecommend(Context context, HttpListener<QueryHaremListByRecommendRes> httpListener) {
        QueryHaremListByRecommendReq req = new QueryHaremListByRecommendReq(context);
        req.token = Session.getInstance(context).token;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Sends the caller's token and the uid only.
     */
    public static Cancelable bringIntoHarem(Context context, String token, String uid, HttpListener<BringIntoHaremRes> httpListener) {
        BringIntoHaremReq req = new BringIntoHaremReq(context);
        req.token = token;
        req.uid = uid;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Sends only the caller's token; no amount is sent from this side.
     */
    public static Cancelable takeBeanByAutoCollected(Context context, String token, HttpListener<TakeBeanByAutoCollectedRes> httpListener) {
        TakeBeanByAutoCollectedReq req = new TakeBeanByAutoCollectedReq(context);
        req.token = token;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Sends only the caller's token.
     */
    public static Cancelable queryBuyGuardianList(Context context, String token, HttpListener<QueryBuyGuardianListRes> httpListener) {
        QueryBuyGuardianListReq req = new QueryBuyGuardianListReq(context);
        req.token = token;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Example: ids ["7", "9", "12"] become "7,9,12"; a null list or an empty list leaves harem_id
     * as "" and the request is still sent.
     */
    public static Cancelable pickHaremBean(Context context, String token, List<String> harem_id, HttpListener<PickHaremBeanRes> httpListener) {
        PickHaremBeanReq req = new PickHaremBeanReq(context);
        req.token = token;
        // ids are sent as one comma-separated string
        req.harem_id = "";
        if (harem_id != null) {
            for (int i = 0; i < harem_id.size(); i++) {
                // A comma goes before every id except the first, so the result has neither a
                // leading nor a trailing comma.
                if (i > 0) {
                    req.harem_id += ",";
                }
                // String concatenation turns a null element into the text null, so such an element
                // is sent as that word.
                req.harem_id += harem_id.get(i);
            }
        }
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Same pattern as giveGiftForChat but addressed to a harem_id; any exception, including a null
     * giftid, is logged and gives a null return.
     */
    public static Cancelable giveGiftForHarem(Context context, String token, String harem_id, QueryGiftListRes.Award giftid, HttpListener<GiveGiftForHaremRes> httpListender) {
        try {
            GiveGiftForHaremReq req = new GiveGiftForHaremReq(context);
            req.token = token;
            req.harem_id = harem_id;
            req.award = giftid.toJson();
            return HttpUtils.requestAsync(req, httpListender);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * prop_num is a long passed unchanged, so zero or negative counts are not rejected here.
     */
    public static Cancelable buyGuardian(Context context, String token, String prop_id, long prop_num, HttpListener<BuyGuardianRes> httpListener) {
        BuyGuardianReq req = new BuyGuardianReq(context);
        req.token = token;
        req.prop_id = prop_id;
        req.prop_num = prop_num;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Reads the session token and sends nothing else.
     */
    public static Cancelable queryPlaygroundList(Context context, HttpListener<QueryPlaygroundListRes> httpListener) {
        QueryPlaygroundListReq req = new QueryPlaygroundListReq(context);
        req.token = Session.getInstance(context).token;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Sets no token, only mobile and app_id, both passed through unchanged.
     */
    public static Cancelable getSmsCode(Context context, String mobile, String app_id, HttpListener<GetSmsCodeRes> httpListener) {
        GetSmsCodeReq req = new GetSmsCodeReq(context);
        req.mobile = mobile;
        req.app_id = app_id;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * The umengToken argument is sent as device_id and smscode as code; no token is set on this
     * request.
     */
    public static Cancelable loginBySmsCode(Context context, String mobile, String smscode, String umengToken, HttpListener<LoginBySmsCodeRes> httpListender) {
        LoginBySmsCodeReq req = new LoginBySmsCodeReq(context);
        req.mobile = mobile;
        req.code = smscode;
        req.device_id = umengToken;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * The wxcode argument is sent as code and umengToken as device_id, with no token, matching
     * loginBySmsCode.
     */
    public static Cancelable loginByWX(Context context, String wxcode, String umengToken, HttpListener<LoginByWXRes> httpListender) {
        LoginByWXReq req = new LoginByWXReq(context);
        req.code = wxcode;
        req.device_id = umengToken;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Takes a request the caller has already built and filled; only its token is set here,
     * replacing any token already on it, so no Context is needed.
     */
    public static Cancelable updateUser(String token, UpdateUserReq req, HttpListener<UpdateUserRes> httpListender) {
        req.token = token;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Sends only the caller's token.
     */
    public static Cancelable getUser(Context context, String token, HttpListener<GetUserRes> httpListender) {
        GetUserReq req = new GetUserReq(context);
        req.token = token;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Passes null as the listener, so this method offers the caller no result callback; the
     * returned Cancelable is the only handle on the request.
     */
    public static Cancelable logout(Context context, String token) {
        LogoutReq req = new LogoutReq(context);
        req.token = token;
        return HttpUtils.requestAsync(req, null);
    }

    /**
     * Sends the session token and uid with no paging, unlike queryFansPageList.
     */
    public static Cancelable queryFollowList(Context context, String uid, HttpListener<QueryFollowListRes> httpListener) {
        QueryFollowListReq req = new QueryFollowListReq(context);
        req.token = Session.getInstance(context).token;
        req.uid = uid;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Fans are paged: uid picks the user, and page_index and page_size come from the Page.
     */
    public static Cancelable queryFansPageList(Context context, String uid, Page page, HttpListener<QueryFansPageListRes> httpListener) {
        QueryFansPageListReq req = new QueryFansPageListReq(context);
        req.token = Session.getInstance(context).token;
        req.uid = uid;
        req.page_index = CommonUtils.getRequestCurrentPage(page);
        req.page_size = CommonUtils.getRequestPageSize(page);
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Uses the caller's token and a uid, so the level asked for need not be the caller's own.
     */
    public static Cancelable getLevel(Context context, String token, String uid, HttpListener<GetLevelRes> httpListener) {
        GetLevelReq req = new GetLevelReq(context);
        req.token = token;
        req.uid = uid;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Sends only the caller's token.
     */
    public static Cancelable getFund(Context context, String token, HttpListener<GetFundRes> httpListener) {
        GetFundReq req = new GetFundReq(context);
        req.token = token;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Uses the caller's token but pages the same way as the session-token lists, through
     * CommonUtils and the Page.
     */
    public static Cancelable queryFundInHistoryPageList(Context context, String token, Page page, HttpListener<QueryFundInHistoryPageListRes> httpListener) {
        QueryFundInHistoryPageListReq req = new QueryFundInHistoryPageListReq(context);
        req.token = token;
        req.page_index = CommonUtils.getRequestCurrentPage(page);
        req.page_size = CommonUtils.getRequestPageSize(page);
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Same as queryFundInHistoryPageList apart from the request and response types.
     */
    public static Cancelable queryFundOutHistoryPageList(Context context, String token, Page page, HttpListener<QueryFundOutHistoryPageListRes> httpListener) {
        QueryFundOutHistoryPageListReq req = new QueryFundOutHistoryPageListReq(context);
        req.token = token;
        req.page_index = CommonUtils.getRequestCurrentPage(page);
        req.page_size = CommonUtils.getRequestPageSize(page);
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Reads the session token and sends nothing else.
     */
    public static Cancelable getPayInOptions(Context context, HttpListener<GetPayInOptionsRes> httpListener) {
        GetPayInOptionsReq req = new GetPayInOptionsReq(context);
        req.token = Session.getInstance(context).token;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Like updateUser, the caller builds PrepayReq with its payment fields; only the token is set
     * here, replacing any value already on it.
     */
    public static Cancelable prepay(Context context, String token, PrepayReq req, HttpListener<PrepayRes> httpListener) {
        req.token = token;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Reads the session token and sends nothing else.
     */
    public static Cancelable getVipOptions(Context context, HttpListener<GetVipOptionsRes> httpListener) {
        GetVipOptionsReq req = new GetVipOptionsReq(context);
        req.token = Session.getInstance(context).token;
        return HttpUtils.requestAsync(req, httpListener);
    }

    public static Cancelable buyVip(Context context, String token, String meal_id, HttpListener<BuyVipRes> httpListener) {
        BuyVipReq req = new BuyVipReq(context);
        // the session token is sent, not the token argument
        req.token = Session.getInstance(context).token;
        req.meal_id = meal_id;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Uses the caller's token with paging from the Page.
     */
    public static Cancelable queryUserPrizePageList(Context context, String token, Page page, HttpListener<QueryUserPrizePageListRes> httpListener) {
        QueryUserPrizePageListReq req = new QueryUserPrizePageListReq(context);
        req.token = token;
        req.page_index = CommonUtils.getRequestCurrentPage(page);
        req.page_size = CommonUtils.getRequestPageSize(page);
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * type is fixed to "edit"; the five ems_ strings and win_id pass through unchanged, with no
     * check for empty or null values here.
     */
    public static Cancelable modifyLogisticsAddr(Context context, String token, String ems_name,
                                                 String ems_mobile, String ems_wx, String ems_code, String ems_address, String win_id,
                                                 HttpListener<ModifyLogisticsAddrRes> httpListener) {
        ModifyLogisticsAddrReq req = new ModifyLogisticsAddrReq(context);
        req.token = token;
        req.type = "edit";
        req.ems_name = ems_name;
        req.ems_mobile = ems_mobile;
        req.ems_wx = ems_wx;
        req.ems_code = ems_code;
        req.ems_address = ems_address;
        req.win_id = win_id;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Sends the smscode as code, as loginBySmsCode does, but under the caller's token.
     */
    public static Cancelable bindMobile(Context context, String token, String mobile, String smscode, HttpListener<BindMobileRes> httpListender) {
        BindMobileReq req = new BindMobileReq(context);
        req.token = token;
        req.mobile = mobile;
        req.code = smscode;
        return HttpUtils.requestAsync(req, httpListender);
    }

    /**
     * Reads the session token; content and contact are sent as given, either of them possibly
     * empty.
     */
    public static Cancelable feedback(Context context, String content, String contact, HttpListener<FeedbackRes> httpListener) {
        FeedbackReq req = new FeedbackReq(context);
        req.token = Session.getInstance(context).token;
        req.content = content;
        req.contact = contact;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Sends only the caller's token.
     */
    public static Cancelable queryBlackList(Context context, String token, HttpListener<QueryBlackListRes> httpListener) {
        QueryBlackListReq req = new QueryBlackListReq(context);
        req.token = token;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Argument names differ from field names: data goes to bindData, code to channelCode, and the
     * String isAdd to businessType; errorMsg keeps its name.
     */
    public static Cancelable addOpenInstall(Context context, String data, String code, String errorMsg, String isAdd,
                                            HttpListener<AddOpenInstallRes> httpListener) {
        AddOpenInstallReq req = new AddOpenInstallReq(context);
        req.token = Session.getInstance(context).token;
        req.bindData = data;
        req.channelCode = code;
        req.errorMsg = errorMsg;
        req.businessType = isAdd;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Sets no token, so the request carries only what GetSplashImageReq sets from the Context.
     */
    public static Cancelable getSplashImage(Context context, HttpListener<GetSplashImageRes> httpListener) {
        GetSplashImageReq req = new GetSplashImageReq(context);
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Sets no token, only the key argument.
     */
    public static Cancelable init(Context context, String key, HttpListener<InitRes> httpListener) {
        InitReq req = new InitReq(context);
        req.key = key;
        return HttpUtils.requestAsync(req, httpListener);
    }

    /**
     * Sets no token and no other field.
     */
    public static Cancelable getVersion(Context context, HttpListener<GetVersionRes> httpListener) {
        GetVersionReq req = new GetVersionReq(context);
        return HttpUtils.requestAsync(req, httpListener);
    }
}
