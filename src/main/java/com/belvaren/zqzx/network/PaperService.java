package com.belvaren.zqzx.network;

import androidx.annotation.Keep;

import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.bean.CancellationNotice;
import com.belvaren.zqzx.bean.ChannelContList;
import com.belvaren.zqzx.bean.CheckVerCode;
import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.ContDetailPage;
import com.belvaren.zqzx.bean.GetVerCode;
import com.belvaren.zqzx.bean.ImageAssemble;
import com.belvaren.zqzx.bean.LiveDetailPage;
import com.belvaren.zqzx.bean.Login;
import com.belvaren.zqzx.bean.MineUsers;
import com.belvaren.zqzx.bean.MineUsersData;
import com.belvaren.zqzx.bean.NewDetailUserState;
import com.belvaren.zqzx.bean.OrderResult;
import com.belvaren.zqzx.bean.PraiseResult;
import com.belvaren.zqzx.bean.RedMark;
import com.belvaren.zqzx.bean.ReplyMsgListResponse;
import com.belvaren.zqzx.bean.SpecialObject;
import com.belvaren.zqzx.bean.UserCommentListData;
import com.belvaren.zqzx.bean.VoiceResult;
import com.belvaren.zqzx.bean.WelcomeInfo;
import com.belvaren.zqzx.body.ActDetailBody;
import com.belvaren.zqzx.body.ActivityBody;
import com.belvaren.zqzx.body.ArticleBody;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.CircleDetailsBody;
import com.belvaren.zqzx.body.CommentBody;
import com.belvaren.zqzx.body.DynamicDetailBody;
import com.belvaren.zqzx.body.FollowUserNewsBody;
import com.belvaren.zqzx.body.HotWordsBody;
import com.belvaren.zqzx.body.LiveBody;
import com.belvaren.zqzx.body.LiveHallBody;
import com.belvaren.zqzx.body.LiveTrailerBody;
import com.belvaren.zqzx.body.MsgBody;
import com.belvaren.zqzx.body.NewsDetailBody;
import com.belvaren.zqzx.body.NewsFlashBody;
import com.belvaren.zqzx.body.NewsRelateBody;
import com.belvaren.zqzx.body.NodeBody;
import com.belvaren.zqzx.body.OssBody;
import com.belvaren.zqzx.body.OssToken;
import com.belvaren.zqzx.body.PageBody;
import com.belvaren.zqzx.body.PersonalBody;
import com.belvaren.zqzx.body.PersonalDetailsBody;
import com.belvaren.zqzx.body.PersonalHomeBody;
import com.belvaren.zqzx.body.PersonalHomeChildBody;
import com.belvaren.zqzx.body.PointCenterBody;
import com.belvaren.zqzx.body.SearchExtObjBody;
import com.belvaren.zqzx.body.ShareBody;
import com.belvaren.zqzx.body.UserBody;
import com.belvaren.zqzx.body.ZQHPageBody;
import com.belvaren.zqzx.body.ZQHTabCategoryBody;
import com.belvaren.zqzx.body.ZqhConfigBody;
import com.belvaren.zqzx.body.ZqhRequestBody;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.d_2;

import xs.a_2;
import xs.c_2;
import xs.e;
import xs.f_2;
import xs.o_2;
import xs.t_2;
import xs.w_2;
import xs.y_2;

/**
 * Keep makes code shrinking retain this interface together with its methods and their annotations.
 * Those annotations carry every path and result type declared here, so none of them may be renamed
 * or stripped.
 */
@Keep
public interface PaperService {

    /**
     * Despite its name, checkVerCode logs the user in with a code through /user/loginByCode. The
     * code itself is requested by getVerCode through /user/verifyCode.
     */
    @xs.o_2("/user/loginByCode")
    Observable<CheckVerCode> checkVerCode(@xs.a_2 Map<String, String> map);

    @o_2("/user/verifyCode")
    Observable<GetVerCode> getVerCode(@xs.a_2 Map<String, String> map);

    @xs.o_2("/user/loginByPwd")
    Observable<Login> loginRequest(@a_2 Map<String, String> fields);

    @o_2("/user/loginByOauth")
    Observable<MineUsers> accreditLoginRequest(@a_2 Map<String, Object> fields);

    @o_2("/user/accountBind")
    Observable<MineUsers> accreditBindRequest(@a_2 Map<String, Object> fields);

    @o_2("/user/userInfo")
    Observable<MineUsers> getMineUsers(@a_2 Map<String, String> map);

    /**
     * This overload requests the same /user/userInfo path as getMineUsers but sends no fields, and
     * it reads an ApiResult envelope instead of MineUsers.
     */
    @o_2("/user/userInfo")
    Observable<ApiResult<MineUsersData>> getUserInfo();

    /**
     * This getUserInfo overload requests comment/userCommentList, the same path as
     * getUserCommentList. It reads the reply as PersonalHomeBody rather than PersonalBody, so a
     * change to that reply affects both classes.
     */
    @o_2("comment/userCommentList")
    Observable<ApiResult<PersonalHomeBody>> getUserInfo(@a_2 Map<String, Object> params);

    @xs.o_2("/user/userEdit")
    Observable<MineUsers> userEdit(@a_2 Map<String, Object> fields);

    @xs.o_2("/user/logout")
    Observable<BaseInfo> logoutRequest(@a_2 Map<String, Object> fields);

    @xs.o_2("/user/changePic")
    Observable<BaseInfo> changePic(@a_2 Map<String, String> map);

    @xs.o_2("/user/changeMobile")
    Observable<CheckVerCode> changeMobile(@a_2 Map<String, String> map);

    @xs.o_2("/user/cancellationNotice")
    Observable<CancellationNotice> cancellationNoticeRequestUrl();

    @xs.o_2("/user/resetPwd")
    Observable<BaseInfo> postPwd(@a_2 Map<String, String> map);

    @o_2("/user/logoff")
    Observable<BaseInfo> logoff();//注销

    @xs.o_2("inter/feedBack")
    Observable<BaseInfo> userFeedbackSubmit(@xs.a_2 Map<String, Object> params);

    @xs.o_2("user/bindByOauth")
    Observable<CheckVerCode> oneClickBindMobile(@a_2 Map<String, String> fields);//一键登录，绑定手机号

    @xs.o_2("user/loginByOneClick")
    Observable<CheckVerCode> oneClickLogin(@a_2 Map<String, String> fields);//一键登录，新用户

    /**
     * getOssInfo and getOssToken request the same path and differ only in the class the reply is
     * read into, OssBody or OssToken.
     */
    @xs.o_2("file/getOssInfo")
    Observable<ApiResult<OssBody>> getOssInfo();

    @xs.o_2("file/getOssInfo")
    Observable<ApiResult<OssToken>> getOssToken();//获取ossToken

    @o_2("/user/allowCancellation")
    Observable<ApiResult<Boolean>> checkCancellation(); // 判断是否可以注销状态

    @o_2("app/news/videoDetails")
    Observable<ApiResult<NewsDetailBody>> getVideoDetails(@xs.a_2 Map<String, Object> params);//视频详情页

    @o_2("/app/news/verticalVideo")
    Observable<ApiResult<PageBody<NewsDetailBody>>> getVerticalVideoData(@xs.a_2 Map<String, Object> params);//竖版视频


    @o_2("app/news/imagesDetails")
    Observable<ApiResult<NewsDetailBody>> getImagesDetails(@xs.a_2 Map<String, Object> params);//图集点击

    @o_2("app/news/newsDetails")
    Observable<ApiResult<NewsDetailBody>> getNewsDetails(@xs.a_2 Map<String, Object> params);//普通新闻点击

    @o_2("app/liveNews/liveNewsDetails")
    Observable<ApiResult<NewsDetailBody>> getLiveDetails(@a_2 Map<String, Object> params);//直播详情页面

    @o_2("app/liveNews/liveNewsList")
    Observable<ApiResult<PageBody<LiveHallBody>>> getLiveHallList(@a_2 Map<String, Object> params);


    @o_2("app/pubLive/details")
    Observable<ApiResult<LiveBody>> getPubLiveBody(@a_2 Map<String, Object> params);//老虎说详情页面

    @o_2("app/pubLive/liveStart")
    Observable<ApiResult<String>> startPubLive(@a_2 Map<String, Object> params);//老虎说开始

    @o_2("app/pubLive/liveEnd")
    Observable<ApiResult<String>> endPubLive(@a_2 Map<String, Object> params);//老虎说结束

    @o_2("app/pubLive/livePause")
    Observable<ApiResult<String>> pausePubLive(@a_2 Map<String, Object> params);//老虎说暂停

    @o_2("app/pubLive/liveRenew")
    Observable<ApiResult<String>> renewPubLive(@a_2 Map<String, Object> params);//老虎说重启

    @o_2("/app/activity/personalDetails")
    Observable<ApiResult<PersonalDetailsBody>> getPersonalDetailsBody(@a_2 Map<String, Object> params);//个人详情

    @o_2("activity/activityDetailList")
    Observable<ApiResult<ActDetailBody>> activityDetailList(@a_2 Map<String, Object> params);//活动详情


    @o_2("cyoluser/apply")
    Observable<ApiResult<String>> cyoluserApply(@a_2 RequestBody params);//媒体人认证


    @o_2("userMsg/delRedDot")
    Observable<ApiResult<String>> delRedDot();//清除消息个数

    @o_2("activity/activityDetails")
    Observable<ApiResult<NewsDetailBody>> activityDetails(@a_2 Map<String, Object> params);//活动详情

    @o_2("app/pubLive/createLive")
    Observable<ApiResult<String>> createLive(@a_2 RequestBody params);//创建直播

    @o_2("comment/addCommentCommunity")
    Observable<ApiResult<CommentBody>> addCommentCommunity(@xs.a_2 Map<String, Object> params);


    @o_2("comment/addComment")
    Observable<ApiResult<CommentBody>> addComment(@xs.a_2 Map<String, Object> params);

    @xs.o_2("comment/getCommentListCommunity")
    Observable<ApiResult<PageBody<CommentBody>>> getCommentListCommunity(@xs.a_2 Map<String, Object> params);

    @xs.o_2("comment/getCommentList")
    Observable<ApiResult<PageBody<CommentBody>>> getCommentBody(@xs.a_2 Map<String, Object> params);

    @o_2("app/pubLive/liveList")
    Observable<ApiResult<PageBody<LiveBody>>> getLiveList(@a_2 Map<String, Object> params);//获取审核列表


    @o_2("/livePre/liveType")
    Observable<ApiResult<Integer>> getLiveType(@a_2 Map<String, Object> params);//验证直播状态

    @f_2("/app/share/getEpaper")
    Observable<ApiResult<ShareBody>> getEPaperShareInfo(@t_2("newsUrl") String newsUrl);

    @xs.f_2("comment/commentList")
    Observable<CommentList> getCommentList(@xs.t_2("contId") long j, @xs.t_2("referer") String str);

    @o_2("/livePre/bookLive")
    Observable<ApiResult<Object>> bookLive(@a_2 Map<String, Object> params);

    @o_2("/livePre/liveType")
    Observable<ApiResult<ArrayList<CommentBody>>> getCommentLiveNow(@xs.a_2 RequestBody requestBody);

    /**
     * No path is set here; the address of the following page comes in as the first argument. The
     * other NextUrl methods below work the same way.
     */
    @xs.f_2
    Observable<CommentList> getCommentListNextUrl(@xs.y_2 String str, @xs.t_2("c") long j);


    /**
     * getContent shares its path with getNewsDetails, but it sends a single contId field and reads
     * a ContDetailPage rather than an ApiResult.
     */
    @xs.e
    @xs.o_2("app/news/newsDetails")
    Observable<ContDetailPage> getContent(@xs.c_2("contId") long j);

    @xs.o_2("app/news/getContentVoice")
    Observable<ApiResult<ArrayList<VoiceResult>>> getContentVoice(@a_2 Map<String, Object> params);

    @xs.e
    @xs.o_2("content/detail")
    Observable<ContDetailPage> getVideoContent(@xs.c_2("contId") String str, @xs.c_2("referer") String str2);

    @xs.e
    @xs.o_2("jptnews-client-content-server/content/detail")
    Observable<ImageAssemble> getImageSet(@xs.c_2("contId") String str);

    @xs.f_2("jptnews-client-content-server/specialNode")
    Observable<SpecialObject> getSubjectDetail(@xs.t_2("nodeId") String str);

    @xs.f_2("jptnews-client-content-server/specialChildNode")
    Observable<ChannelContList> getSubjectNodeContList(@xs.t_2("nodeId") String str);

    @xs.f_2
    Observable<ChannelContList> getSubjectNodeContListNextUrl(@xs.y_2 String str);

    @xs.f_2("jptnews-client-content-server/specialNodeSingle")
    Observable<ChannelContList> getSubjectNodeDetail(@xs.t_2("nodeId") String str);

    @xs.f_2
    Observable<ChannelContList> getSubjectNodeDetailNextUrl(@xs.y_2 String str);

    @o_2("favorite/addFavorite")
    Observable<BaseInfo> addFavorite(@a_2 Map<String, Object> params);

    @xs.o_2("/favorite/myFavoriteList")
    Observable<ApiResult<PageBody<CardBody>>> getMyFavoriteList(@xs.a_2 Map<String, Object> params);

    @o_2("comment/userCommentList")
    Observable<ApiResult<PersonalBody>> getUserCommentList(@a_2 Map<String, Object> params);//个人信息

    @xs.f_2("jptnews-client-content-server/userContList")
    Observable<ChannelContList> getPersonalHomeUserContent(@xs.t_2("userId") String str, @xs.t_2("tabType") String str2);

    @xs.f_2
    Observable<ChannelContList> getPersonalHomeUserContentNext(@xs.y_2 String str);

    @xs.f_2("comment/userCommentList")
    Observable<UserCommentListData> getPersonalHomeUserComment(@xs.t_2("userId") String str);

    @xs.f_2
    Observable<UserCommentListData> getPersonalHomeUserCommentNext(@xs.y_2 String str);

    @o_2("comment/delComment")
    Observable<ApiResult<String>> deleteComment(@a_2 Map<String, Object> params);

    @o_2("favorite/hasFavorite")
    Observable<NewDetailUserState> newDetailUserState(@a_2 Map<String, Object> params);

    @xs.f_2("nodeContList")
    Observable<ChannelContList> getJptNodeContList(@xs.t_2("nodeId") String str);

    /**
     * Unlike getJptNodeContList, which sends only nodeId, the next-page call sends nodeId again
     * alongside the page address.
     */
    @xs.f_2
    Observable<ChannelContList> getJptNodeContListNextUrl(@xs.y_2 String str, @xs.t_2("nodeId") String str2);

    @o_2("userMsg/redDot")
    Observable<RedMark> getMsgMark();//获取我的消息是否显示红点

    @o_2("app/index/indexPage")
    Observable<ApiResult<ArticleBody>> indexPage(@a_2 RequestBody body);

    @o_2("app/gqt/indexPage")
    Observable<ApiResult<PageBody<CardBody>>> gptList(@a_2 RequestBody body);

    @o_2("app/gqt/channelNodes")
    Observable<ApiResult<NodeBody>> channelNodes(@a_2 RequestBody body);

    @o_2("app/gqt/nodeNewsList")
    Observable<ApiResult<ArticleBody>> nodeNewsPage(@a_2 RequestBody body);

    @o_2("app/newsList/channelNewsList")
    Observable<ApiResult<ArticleBody>> channelNewsPage(@a_2 RequestBody body);

    @o_2("app/newsList/channelNewsListLive")
    Observable<ApiResult<ArticleBody>> channelNewsListLive(@a_2 RequestBody body);

    @o_2("app/newsList/nodeNewsList")
    Observable<ApiResult<ArticleBody>> homeNodeNewsPage(@a_2 RequestBody body);//首页下级频道

    @o_2("app/newsList/moreLiveList")
    Observable<ApiResult<ArticleBody>> moreLiveList(@a_2 RequestBody body); //直播更多

    @o_2("app/newsList/moreLivePreList")
    Observable<ApiResult<LiveTrailerBody>> moreLivePreList(@a_2 RequestBody body);//直播预告

    @o_2("app/newsList/activityList")
    Observable<ApiResult<PageBody<CardBody>>> activityList(@a_2 RequestBody body);//活动报名/活动征集

    @o_2("app/newsList/activityHomePage")
    Observable<ApiResult<ActivityBody>> activityHomePage(@a_2 RequestBody body);//行行活动

    @o_2("app/activity/activitySubProductionList")
    Observable<ApiResult<PageBody<CardBody>>> activitySubProductionList(@a_2 Map<String, Object> params);//活动作品列表

    @f_2("app/hotSearch/words")
    Observable<ApiResult<ArrayList<HotWordsBody>>> doSearchWords();

    @f_2("app/hotSearch/news")
    Observable<ApiResult<ArrayList<CardBody>>> doHotArticle();

    @f_2("app/hotSearch/stocks")
    Observable<ApiResult<ArrayList<CardBody>>> doHotStocks();

    /**
     * doSearchByWord and doSearchByWordUser post to the same search/app path. One reads pages of
     * CardBody and the other pages of UserBody, so the request body has to ask for the kind of
     * result the chosen method reads.
     */
    @o_2("search/app")
    Observable<ApiResult<PageBody<CardBody>>> doSearchByWord(@a_2 RequestBody searchBody);

    @o_2("search/app")
    Observable<ApiResult<PageBody<UserBody>>> doSearchByWordUser(@a_2 RequestBody searchBody);

    @f_2("search/getConfig")
    Observable<ApiResult<SearchExtObjBody>> doSearchConfig();

    @o_2("app/index/indexPageAllNodes")
    Observable<ApiResult<ArrayList<NodeBody>>> getAllNodes(@a_2 RequestBody body);

    @o_2("app/news/hotNewsList")
    Observable<ApiResult<ArticleBody>> hotNewsList(@a_2 RequestBody body);//热闻

    @o_2("contentTag/contentList")
    Observable<ApiResult<ArticleBody>> tagArticle(@a_2 RequestBody body); //标签跳转

    @o_2("userActivity/myActivity")
    Observable<ApiResult<ArticleBody>> myAct(@a_2 RequestBody body); //我的行行活动

    @o_2("app/news/detailsRelatedNews")
    Observable<ApiResult<NewsRelateBody>> getDetailsRelatedNews(@a_2 Map<String, Object> params);

    @o_2("readHistory/myReadHisList")
    Observable<ApiResult<PageBody<CardBody>>> getReadHistory(@a_2 Map<String, Object> params);//浏览历史


    @o_2("userMsg/replyMsgList")
    Observable<ApiResult<PageBody<MsgBody>>> getReplyMsgList(@a_2 Map<String, Object> params);//评论回复列表

    /**
     * This argument-free overload requests the same userMsg/replyMsgList path as the one above,
     * but it reads ReplyMsgListResponse instead of pages of MsgBody.
     */
    @f_2("userMsg/replyMsgList")
    Observable<ReplyMsgListResponse> getReplyMsgList();

    @f_2
    Observable<ReplyMsgListResponse> getReplyMsgListNextUrl(@y_2 String nextUrl);

    /**
     * followUser and getFollowUser send the same args to follow/followUser. They differ only in
     * reading OrderResult or ApiResult<String>.
     */
    @o_2("follow/followUser")
    Observable<OrderResult> followUser(@a_2 Map<String, Object> args);

    @o_2("follow/followUser")
    Observable<ApiResult<String>> getFollowUser(@a_2 Map<String, Object> args);

    @f_2("follow/jptList")
    Observable<ChannelContList> getFollowUserList(@xs.t_2("userType") String str);

    @f_2
    Observable<ChannelContList> getFollowUserListNextUrl(@xs.y_2 String str, @xs.t_2("userType") String str2);

    @xs.f_2
    Observable<ChannelContList> getMyFollowUsersNextUrl(@xs.y_2 String str, @xs.t_2("userType") String str2);

    /**
     * getVideoLive shares its path with getLiveDetails, but it sends only contId and reads
     * LiveDetailPage instead of an ApiResult.
     */
    @xs.f_2("app/liveNews/liveNewsDetails")
    Observable<LiveDetailPage> getVideoLive(@xs.t_2("contId") long j);

    @xs.f_2
    Observable<LiveDetailPage> getVideoLiveNextUrl(@xs.y_2 String str, @xs.t_2("c") String str2);

    @o_2("inter/getMsgPushList")
    Observable<ApiResult<PageBody<CardBody>>> getMsgPushList(@a_2 Map<String, Object> args);//消息推送列表

    @o_2("like/commentLike")
    Observable<PraiseResult> commentPraise(@a_2 Map<String, Object> args);//点赞/取消点赞

    @o_2("comment/complainComment")
    Observable<BaseInfo> commitReason(@a_2 Map<String, String> args);//投诉评论

    /**
     * likeContLike and contentPraise are identical in path, argument type and result type. A
     * change to one has to be mirrored in the other.
     */
    @o_2("like/contLike")
    Observable<PraiseResult> likeContLike(@a_2 Map<String, Object> args);//内容点赞/取消点赞

    @o_2("like/contLike")
    Observable<PraiseResult> contentPraise(@a_2 Map<String, Object> args);//点赞

    @o_2("userFollow/follow")
    Observable<ApiResult<Object>> follow(@a_2 Map<String, Object> args);//关注/取关

    @o_2("userFollow/listFollowTargets")
    Observable<ApiResult<PageBody<CardBody>>> listFollowTargets(@a_2 RequestBody body);//已关注标签

    @o_2("app/rcmd/dislike")
    Observable<ApiResult<Object>> dislike(@a_2 Map<String, Object> args);//不感兴趣

    @o_2("app/activity/uploadActivity")
    Observable<ApiResult<Object>> uploadActivity(@a_2 RequestBody body);//投票

    @o_2("fastNews/page")
    Observable<ApiResult<PageBody<NewsFlashBody>>> fastNewsContent(@a_2 RequestBody body);//快讯

    @o_2("followNewsList/page")
    Observable<ApiResult<FollowUserNewsBody>> followUserNewsList(@a_2 RequestBody body);//关注

    @o_2("followNewsList/zqh/page")
    Observable<ApiResult<FollowUserNewsBody>> zqhFollowUserNewsList(@a_2 RequestBody body);//关注

    /**
     * downloadFile returns a d_2 over a raw OkHttp ResponseBody. The body keeps its connection
     * until it is closed, so whoever reads it must close it, also when reading fails.
     */
    @f_2
    @w_2
    d_2<ResponseBody> downloadFile(@y_2 String path);

    @o_2("cyoluser/checkApplyStatus")
    Observable<ApiResult<ZqhRequestBody>> checkApplyStatus();//检查政企号申请状态

    @f_2("cyoluser/getApplyConfig")
    Observable<ApiResult<ZqhConfigBody>> getCategoryConfig();//获取政企号申请的配置

    @o_2("cyoluser/getCategory")
    Observable<ApiResult<PageBody<ZQHTabCategoryBody>>> getCategory(@a_2 RequestBody body); //查询政企申请列表

    @o_2("cyoluser/getUserList")
    Observable<ApiResult<PageBody<UserBody>>> getUserList(@a_2 RequestBody body);//查询政企号列表

    @o_2("zqh/home")
    Observable<ApiResult<ZQHPageBody>> zqhHome(@a_2 RequestBody body);//查询政企号详情

    @o_2("app/gqt/reporterList")
    Observable<ApiResult<PageBody<UserBody>>> getReporterList(@a_2 RequestBody body);//查询记者列表

    @f_2("app/pubLive/liveShipTemplates")
    Observable<ApiResult<ArrayList<LiveBody>>> getLiveShipTemplates();//返回视频号模版列表

    @o_2("app/pubLive/editDetails")
    Observable<ApiResult<LiveBody>> getLiveBody(@a_2 RequestBody params);

    @o_2("app/pubLive/contLiveStatus")
    Observable<ApiResult<LiveBody>> getLiveStatus(@a_2 RequestBody params);

    @o_2("/specialNews/details")
    Observable<ApiResult<NewsDetailBody>> getSpecialNewsDetails(@a_2 Map<String, Object> params); //特殊栏目的详情

    @o_2("specialNews/specialNodePage")
    Observable<ApiResult<PageBody<CardBody>>> getSpecialNodePageList(@a_2 Map<String, Object> params); // 特殊栏目的下级列表


    @o_2("app/news/personalPage")
    Observable<ApiResult<PersonalHomeBody>> getPersonalPage(@a_2 Map<String, Object> map);

    @o_2("app/news/personalNewsPage")
    Observable<ApiResult<PageBody<PersonalHomeChildBody>>> getPersonalPages(@a_2 Map<String, Object> map);

    //流量池启动
    @o_2("app/msgPush/deviceReport")
    Observable<BaseInfo> deviceReport(@a_2 Map<String, Object> params);

    //流量池退出
    @f_2("/clt/v3/msgPushApn.msp")
    Observable<BaseInfo> msgPushApn(@t_2("token") String token, @t_2("mac") String mac, @t_2("operateType") String operateType);

    @o_2("app.php")
    Observable<ApiResult<String>> newUploadLog(@a_2 Map<String, Object> params);

    @o_2("longtime.php")
    Observable<ApiResult<String>> uploadExit(@a_2 Map<String, String> params);

    @o_2("wap/share/uploadLog")
    Observable<ApiResult<Object>> uploadLog(@a_2 RequestBody body);

    @o_2("app/index/loading")
    Observable<ApiResult<WelcomeInfo>> getLoading();

    @o_2("community/square")
    Observable<ApiResult<PageBody<CardBody>>> communitySquare(@a_2 RequestBody body);

    @o_2("community/circle/home")
    Observable<ApiResult<PageBody<CardBody>>> circleHome(@a_2 RequestBody body);

    @o_2("community/circle/joined")
    Observable<ApiResult<PageBody<CardBody>>> circleJoined(@a_2 RequestBody body);

    @o_2("community/circle/details")
    Observable<ApiResult<CircleDetailsBody>> circleDetails(@a_2 RequestBody body);

    @o_2("community/circle/details/posts")
    Observable<ApiResult<PageBody<CardBody>>> circlePosts(@a_2 RequestBody body);

    @o_2("community/post/details")
    Observable<ApiResult<DynamicDetailBody>> postDetails(@a_2 RequestBody body);

    @o_2("community/signIn")
    Observable<ApiResult<String>> signIn(@a_2 RequestBody body);

    @o_2("community/post/publish")
    Observable<BaseInfo> postPublish(@a_2 Map<String, Object> args);

    @o_2("community/post/like")
    Observable<PraiseResult> communityPostLike(@a_2 Map<String, Object> args);

    /**
     * Liking a post goes to community/post/like, but undoing it goes to like/removeLike. Both read
     * PraiseResult, so the two replies must keep the same shape.
     */
    @o_2("like/removeLike")
    Observable<PraiseResult> removePostLike(@a_2 Map<String, Object> args);

    @o_2("community/post/del")
    Observable<ApiResult<Object>> postDel(@a_2 RequestBody body);


    @f_2("points/center")
    Observable<ApiResult<PointCenterBody>> getPointCenter();
}
