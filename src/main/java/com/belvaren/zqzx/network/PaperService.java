/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, from which Retrofit builds
 * the implementation at runtime. Each method pairs a verb and path with parameter bindings and a
 * response type. Most methods return an RxJava Observable, which sends its request when
 * subscribed, while downloadFile returns a Call that the caller executes or enqueues. Request data
 * comes either as maps, serialized by the configured converter, or as prebuilt OkHttp bodies that
 * pass through unchanged. Several paths are declared more than once, so one endpoint can be read
 * into different model types or called with different arguments.
 */
package com.belvaren.zqzx.network;

import androidx.annotation.Keep;

import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.bean.CancellationNotice;
import com.belvaren.zqzx.bean.CommentResource;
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

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

@Keep
public interface PaperService {

    /**
     * Paths with a leading slash resolve from the host root, the others under the base URL's path:
     * with a base path of /api/, this call goes to /user/loginByCode while comment/addComment goes
     * to /api/comment/addComment.
     */
    @POST("/user/loginByCode")
    Observable<CheckVerCode> checkVerCode(@Body Map<String, String> map);

    /**
     * Posts the caller's map as the request body and reads the bare GetVerCode model, not an
     * ApiResult wrapper, so success must be judged from that model's own fields.
     */
    @POST("/user/verifyCode")
    Observable<GetVerCode> getVerCode(@Body Map<String, String> map);

    @POST("/user/loginByPwd")
    Observable<Login> loginRequest(@Body Map<String, String> fields);

    @POST("/user/loginByOauth")
    Observable<MineUsers> accreditLoginRequest(@Body Map<String, Object> fields);

    @POST("/user/accountBind")
    Observable<MineUsers> accreditBindRequest(@Body Map<String, Object> fields);

    /**
     * Paired with the no-argument getUserInfo below on the same path: this variant sends a map
     * body and reads MineUsers, the other sends an empty POST body and reads the wrapped
     * MineUsersData.
     */
    @POST("/user/userInfo")
    Observable<MineUsers> getMineUsers(@Body Map<String, String> map);

    @POST("/user/userInfo")
    Observable<ApiResult<MineUsersData>> getUserInfo();

    /**
     * Shares the name getUserInfo but posts to comment/userCommentList and reads PersonalHomeBody;
     * Java picks the overload from the argument list, so passing a map switches both the endpoint
     * and the model.
     */
    @POST("comment/userCommentList")
    Observable<ApiResult<PersonalHomeBody>> getUserInfo(@Body Map<String, Object> params);

    @POST("/user/userEdit")
    Observable<MineUsers> userEdit(@Body Map<String, Object> fields);

    @POST("/user/logout")
    Observable<BaseInfo> logoutRequest(@Body Map<String, Object> fields);

    @POST("/user/changePic")
    Observable<BaseInfo> changePic(@Body Map<String, String> map);

    @POST("/user/changeMobile")
    Observable<CheckVerCode> changeMobile(@Body Map<String, String> map);

    @POST("/user/cancellationNotice")
    Observable<CancellationNotice> cancellationNoticeRequestUrl();

    @POST("/user/resetPwd")
    Observable<BaseInfo> postPwd(@Body Map<String, String> map);

    @POST("/user/logoff")
    Observable<BaseInfo> logoff();//注销

    @POST("inter/feedBack")
    Observable<BaseInfo> userFeedbackSubmit(@Body Map<String, Object> params);

    @POST("user/bindByOauth")
    Observable<CheckVerCode> oneClickBindMobile(@Body Map<String, String> fields);//一键登录，绑定手机号

    @POST("user/loginByOneClick")
    Observable<CheckVerCode> oneClickLogin(@Body Map<String, String> fields);//一键登录，新用户

    /**
     * getOssInfo and getOssToken hit the same path and differ only in the model the reply is
     * parsed into, OssBody or OssToken.
     */
    @POST("file/getOssInfo")
    Observable<ApiResult<OssBody>> getOssInfo();

    @POST("file/getOssInfo")
    Observable<ApiResult<OssToken>> getOssToken();//获取ossToken

    /**
     * The payload is a boxed Boolean because generic type arguments cannot be primitives; code
     * that unboxes it must handle a missing value first.
     */
    @POST("/user/allowCancellation")
    Observable<ApiResult<Boolean>> checkCancellation(); // 判断是否可以注销状态

    @POST("app/news/videoDetails")
    Observable<ApiResult<NewsDetailBody>> getVideoDetails(@Body Map<String, Object> params);//视频详情页

    /**
     * Like getVideoDetails it takes a map body, but the reply is a PageBody of NewsDetailBody, so
     * paging parameters travel in the same map.
     */
    @POST("/app/news/verticalVideo")
    Observable<ApiResult<PageBody<NewsDetailBody>>> getVerticalVideoData(@Body Map<String, Object> params);//竖版视频


    @POST("app/news/imagesDetails")
    Observable<ApiResult<NewsDetailBody>> getImagesDetails(@Body Map<String, Object> params);//图集点击

    @POST("app/news/newsDetails")
    Observable<ApiResult<NewsDetailBody>> getNewsDetails(@Body Map<String, Object> params);//普通新闻点击

    @POST("app/liveNews/liveNewsDetails")
    Observable<ApiResult<NewsDetailBody>> getLiveDetails(@Body Map<String, Object> params);//直播详情页面

    @POST("app/liveNews/liveNewsList")
    Observable<ApiResult<PageBody<LiveHallBody>>> getLiveHallList(@Body Map<String, Object> params);


    /**
     * Reads a typed LiveBody, whereas the start, end, pause and renew calls below all return
     * ApiResult<String>, so their outcome is read from the wrapper and its string payload rather
     * than from a model.
     */
    @POST("app/pubLive/details")
    Observable<ApiResult<LiveBody>> getPubLiveBody(@Body Map<String, Object> params);//老虎说详情页面

    @POST("app/pubLive/liveStart")
    Observable<ApiResult<String>> startPubLive(@Body Map<String, Object> params);//老虎说开始

    @POST("app/pubLive/liveEnd")
    Observable<ApiResult<String>> endPubLive(@Body Map<String, Object> params);//老虎说结束

    @POST("app/pubLive/livePause")
    Observable<ApiResult<String>> pausePubLive(@Body Map<String, Object> params);//老虎说暂停

    @POST("app/pubLive/liveRenew")
    Observable<ApiResult<String>> renewPubLive(@Body Map<String, Object> params);//老虎说重启

    @POST("/app/activity/personalDetails")
    Observable<ApiResult<PersonalDetailsBody>> getPersonalDetailsBody(@Body Map<String, Object> params);//个人详情

    @POST("activity/activityDetailList")
    Observable<ApiResult<ActDetailBody>> activityDetailList(@Body Map<String, Object> params);//活动详情


    /**
     * A RequestBody parameter bypasses the converter: the caller fixes both the encoding and the
     * content type, for example a multipart body for an upload.
     */
    @POST("cyoluser/apply")
    Observable<ApiResult<String>> cyoluserApply(@Body RequestBody params);//媒体人认证


    @POST("userMsg/delRedDot")
    Observable<ApiResult<String>> delRedDot();//清除消息个数

    @POST("activity/activityDetails")
    Observable<ApiResult<NewsDetailBody>> activityDetails(@Body Map<String, Object> params);//活动详情

    /**
     * Like cyoluserApply, the body is built by the caller, so its content type comes from that
     * RequestBody.
     */
    @POST("app/pubLive/createLive")
    Observable<ApiResult<String>> createLive(@Body RequestBody params);//创建直播

    @POST("comment/addCommentCommunity")
    Observable<ApiResult<CommentBody>> addCommentCommunity(@Body Map<String, Object> params);


    /**
     * comment/addComment is also declared as addCommentResource below; this one reads
     * ApiResult<CommentBody>, that one the bare CommentResource model.
     */
    @POST("comment/addComment")
    Observable<ApiResult<CommentBody>> addComment(@Body Map<String, Object> params);

    @POST("comment/getCommentListCommunity")
    Observable<ApiResult<PageBody<CommentBody>>> getCommentListCommunity(@Body Map<String, Object> params);

    /**
     * Same map-in, paged-out shape as getCommentListCommunity, but on the non-community comment
     * path.
     */
    @POST("comment/getCommentList")
    Observable<ApiResult<PageBody<CommentBody>>> getCommentBody(@Body Map<String, Object> params);

    @POST("app/pubLive/liveList")
    Observable<ApiResult<PageBody<LiveBody>>> getLiveList(@Body Map<String, Object> params);//获取审核列表


    @POST("/livePre/liveType")
    Observable<ApiResult<Integer>> getLiveType(@Body Map<String, Object> params);//验证直播状态

    /**
     * Retrofit URL-encodes the newsUrl query value, so a full link can be passed as is; a null
     * value leaves the parameter out.
     */
    @GET("/app/share/getEpaper")
    Observable<ApiResult<ShareBody>> getEPaperShareInfo(@Query("newsUrl") String newsUrl);

    /**
     * Both parameters become query parameters on a GET; the long contId is written with its
     * decimal string form.
     */
    @GET("comment/commentList")
    Observable<CommentList> getCommentList(@Query("contId") long contId, @Query("referer") String referer);

    @POST("/livePre/bookLive")
    Observable<ApiResult<Object>> bookLive(@Body Map<String, Object> params);

    @POST("/livePre/liveType")
    Observable<ApiResult<ArrayList<CommentBody>>> getCommentLiveNow(@Body RequestBody requestBody);

    @GET
    Observable<CommentList> getCommentListNextUrl(@Url String url, @Query("c") long j);


    /**
     * Same path as getNewsDetails, but sent as a form body instead of a converter-serialized map:
     * contId 42 is sent as contId=42 with a form-urlencoded content type.
     */
    @FormUrlEncoded
    @POST("app/news/newsDetails")
    Observable<ContDetailPage> getContent(@Field("contId") long contId);

    @POST("app/news/getContentVoice")
    Observable<ApiResult<ArrayList<VoiceResult>>> getContentVoice(@Body Map<String, Object> params);

    @FormUrlEncoded
    @POST("content/detail")
    Observable<ContDetailPage> getVideoContent(@Field("contId") String contId, @Field("referer") String referer);

    @FormUrlEncoded
    @POST("jptnews-client-content-server/content/detail")
    Observable<ImageAssemble> getImageSet(@Field("contId") String contId);

    /**
     * Each list call here has a NextUrl twin that takes the URL of the next page instead of the
     * nodeId; those twins add no query parameters, so the supplied URL must already be complete.
     */
    @GET("jptnews-client-content-server/specialNode")
    Observable<SpecialObject> getSubjectDetail(@Query("nodeId") String nodeId);

    @GET("jptnews-client-content-server/specialChildNode")
    Observable<ChannelContList> getSubjectNodeContList(@Query("nodeId") String nodeId);

    @GET
    Observable<ChannelContList> getSubjectNodeContListNextUrl(@Url String url);

    @GET("jptnews-client-content-server/specialNodeSingle")
    Observable<ChannelContList> getSubjectNodeDetail(@Query("nodeId") String nodeId);

    @GET
    Observable<ChannelContList> getSubjectNodeDetailNextUrl(@Url String url);

    @POST("favorite/addFavorite")
    Observable<BaseInfo> addFavorite(@Body Map<String, Object> params);

    /**
     * Posts a map that carries the paging parameters; the result is a PageBody of CardBody, the
     * same card model the feed and search lists use.
     */
    @POST("/favorite/myFavoriteList")
    Observable<ApiResult<PageBody<CardBody>>> getMyFavoriteList(@Body Map<String, Object> params);

    /**
     * Same path as the map overload of getUserInfo, read here as PersonalBody instead of
     * PersonalHomeBody.
     */
    @POST("comment/userCommentList")
    Observable<ApiResult<PersonalBody>> getUserCommentList(@Body Map<String, Object> params);//个人信息

    /**
     * First page of a user's content for one tabType; later pages go through
     * getPersonalHomeUserContentNext with a supplied URL.
     */
    @GET("jptnews-client-content-server/userContList")
    Observable<ChannelContList> getPersonalHomeUserContent(@Query("userId") String userId, @Query("tabType") String tabType);

    @GET
    Observable<ChannelContList> getPersonalHomeUserContentNext(@Url String url);

    @GET("comment/userCommentList")
    Observable<UserCommentListData> getPersonalHomeUserComment(@Query("userId") String userId);

    @GET
    Observable<UserCommentListData> getPersonalHomeUserCommentNext(@Url String url);

    /**
     * comment/delComment is declared twice; deleteComment reads ApiResult<String> and
     * deleteCommentInfo reads BaseInfo, and both send the same map shape.
     */
    @POST("comment/delComment")
    Observable<ApiResult<String>> deleteComment(@Body Map<String, Object> params);

    @POST("comment/delComment")
    Observable<BaseInfo> deleteCommentInfo(@Body Map<String, Object> params);

    @POST("comment/addComment")
    Observable<CommentResource> addCommentResource(@Body Map<String, Object> params);

    /**
     * Posts to favorite/hasFavorite and reads the reply as NewDetailUserState.
     */
    @POST("favorite/hasFavorite")
    Observable<NewDetailUserState> newDetailUserState(@Body Map<String, Object> params);

    @GET("nodeContList")
    Observable<ChannelContList> getJptNodeContList(@Query("nodeId") String nodeId);

    /**
     * nodeId is appended rather than merged: a url already carrying nodeId=5, called with nodeId
     * "5", ends with nodeId=5&nodeId=5.
     */
    @GET
    Observable<ChannelContList> getJptNodeContListNextUrl(@Url String url, @Query("nodeId") String nodeId);

    @POST("userMsg/redDot")
    Observable<RedMark> getMsgMark();//获取我的消息是否显示红点

    /**
     * The feed and channel calls from here on take a prebuilt RequestBody, so page number and
     * channel identifiers are encoded by the caller, not by the converter.
     */
    @POST("app/index/indexPage")
    Observable<ApiResult<ArticleBody>> indexPage(@Body RequestBody body);

    @POST("app/gqt/indexPage")
    Observable<ApiResult<PageBody<CardBody>>> gptList(@Body RequestBody body);

    @POST("app/gqt/channelNodes")
    Observable<ApiResult<NodeBody>> channelNodes(@Body RequestBody body);

    @POST("app/gqt/nodeNewsList")
    Observable<ApiResult<ArticleBody>> nodeNewsPage(@Body RequestBody body);

    @POST("app/newsList/channelNewsList")
    Observable<ApiResult<ArticleBody>> channelNewsPage(@Body RequestBody body);

    @POST("app/newsList/channelNewsListLive")
    Observable<ApiResult<ArticleBody>> channelNewsListLive(@Body RequestBody body);

    @POST("app/newsList/nodeNewsList")
    Observable<ApiResult<ArticleBody>> homeNodeNewsPage(@Body RequestBody body);//首页下级频道

    @POST("app/newsList/moreLiveList")
    Observable<ApiResult<ArticleBody>> moreLiveList(@Body RequestBody body); //直播更多

    @POST("app/newsList/moreLivePreList")
    Observable<ApiResult<LiveTrailerBody>> moreLivePreList(@Body RequestBody body);//直播预告

    @POST("app/newsList/activityList")
    Observable<ApiResult<PageBody<CardBody>>> activityList(@Body RequestBody body);//活动报名/活动征集

    @POST("app/newsList/activityHomePage")
    Observable<ApiResult<ActivityBody>> activityHomePage(@Body RequestBody body);//行行活动

    @POST("app/activity/activitySubProductionList")
    Observable<ApiResult<PageBody<CardBody>>> activitySubProductionList(@Body Map<String, Object> params);//活动作品列表

    /**
     * Parameterless GETs: hot words, hot articles and hot stocks need no input and each returns a
     * plain list inside ApiResult.
     */
    @GET("app/hotSearch/words")
    Observable<ApiResult<ArrayList<HotWordsBody>>> doSearchWords();

    @GET("app/hotSearch/news")
    Observable<ApiResult<ArrayList<CardBody>>> doHotArticle();

    @GET("app/hotSearch/stocks")
    Observable<ApiResult<ArrayList<CardBody>>> doHotStocks();

    /**
     * search/app is declared twice with the same RequestBody argument; doSearchByWord reads the
     * results as CardBody pages and doSearchByWordUser as UserBody pages, so the caller picks the
     * model for the search type it requested.
     */
    @POST("search/app")
    Observable<ApiResult<PageBody<CardBody>>> doSearchByWord(@Body RequestBody searchBody);

    @POST("search/app")
    Observable<ApiResult<PageBody<UserBody>>> doSearchByWordUser(@Body RequestBody searchBody);

    @GET("search/getConfig")
    Observable<ApiResult<SearchExtObjBody>> doSearchConfig();

    @POST("app/index/indexPageAllNodes")
    Observable<ApiResult<ArrayList<NodeBody>>> getAllNodes(@Body RequestBody body);

    @POST("app/news/hotNewsList")
    Observable<ApiResult<ArticleBody>> hotNewsList(@Body RequestBody body);//热闻

    @POST("contentTag/contentList")
    Observable<ApiResult<ArticleBody>> tagArticle(@Body RequestBody body); //标签跳转

    @POST("userActivity/myActivity")
    Observable<ApiResult<ArticleBody>> myAct(@Body RequestBody body); //我的行行活动

    @POST("app/news/detailsRelatedNews")
    Observable<ApiResult<NewsRelateBody>> getDetailsRelatedNews(@Body Map<String, Object> params);

    @POST("readHistory/myReadHisList")
    Observable<ApiResult<PageBody<CardBody>>> getReadHistory(@Body Map<String, Object> params);//浏览历史


    /**
     * The same path is reached by POST with a map here, read as paged MsgBody, and by GET without
     * parameters below, read as ReplyMsgListResponse.
     */
    @POST("userMsg/replyMsgList")
    Observable<ApiResult<PageBody<MsgBody>>> getReplyMsgList(@Body Map<String, Object> params);//评论回复列表

    @GET("userMsg/replyMsgList")
    Observable<ReplyMsgListResponse> getReplyMsgList();

    @GET
    Observable<ReplyMsgListResponse> getReplyMsgListNextUrl(@Url String nextUrl);

    /**
     * follow/followUser is declared twice; followUser reads OrderResult and getFollowUser reads
     * ApiResult<String> from the same request shape.
     */
    @POST("follow/followUser")
    Observable<OrderResult> followUser(@Body Map<String, Object> args);

    @POST("follow/followUser")
    Observable<ApiResult<String>> getFollowUser(@Body Map<String, Object> args);

    @GET("follow/jptList")
    Observable<ChannelContList> getFollowUserList(@Query("userType") String userType);

    /**
     * getFollowUserListNextUrl and getMyFollowUsersNextUrl have the same signature and
     * annotations, so equal arguments produce the same request; userType is appended to the
     * supplied URL.
     */
    @GET
    Observable<ChannelContList> getFollowUserListNextUrl(@Url String url, @Query("userType") String userType);

    @GET
    Observable<ChannelContList> getMyFollowUsersNextUrl(@Url String url, @Query("userType") String userType);

    /**
     * A GET on the same path that getLiveDetails reaches by POST; here contId is sent as a query
     * parameter and the reply is read as LiveDetailPage.
     */
    @GET("app/liveNews/liveNewsDetails")
    Observable<LiveDetailPage> getVideoLive(@Query("contId") long contId);

    /**
     * Like the other NextUrl calls, the given URL replaces the path, and the string c is appended
     * as a query parameter.
     */
    @GET
    Observable<LiveDetailPage> getVideoLiveNextUrl(@Url String url, @Query("c") String str2);

    @POST("inter/getMsgPushList")
    Observable<ApiResult<PageBody<CardBody>>> getMsgPushList(@Body Map<String, Object> args);//消息推送列表

    @POST("like/commentLike")
    Observable<PraiseResult> commentPraise(@Body Map<String, Object> args);//点赞/取消点赞

    @POST("comment/complainComment")
    Observable<BaseInfo> commitReason(@Body Map<String, String> args);//投诉评论

    /**
     * likeContLike and contentPraise are declared identically, on the same path with the same map
     * and PraiseResult types, so either one sends the same request.
     */
    @POST("like/contLike")
    Observable<PraiseResult> likeContLike(@Body Map<String, Object> args);//内容点赞/取消点赞

    @POST("like/contLike")
    Observable<PraiseResult> contentPraise(@Body Map<String, Object> args);//点赞

    /**
     * A single call serves both following and unfollowing, which one being decided by the values
     * in the map.
     */
    @POST("userFollow/follow")
    Observable<ApiResult<Object>> follow(@Body Map<String, Object> args);//关注/取关

    @POST("userFollow/listFollowTargets")
    Observable<ApiResult<PageBody<CardBody>>> listFollowTargets(@Body RequestBody body);//已关注标签

    @POST("app/rcmd/dislike")
    Observable<ApiResult<Object>> dislike(@Body Map<String, Object> args);//不感兴趣

    @POST("app/activity/uploadActivity")
    Observable<ApiResult<Object>> uploadActivity(@Body RequestBody body);//投票

    @POST("fastNews/page")
    Observable<ApiResult<PageBody<NewsFlashBody>>> fastNewsContent(@Body RequestBody body);//快讯

    @POST("followNewsList/page")
    Observable<ApiResult<FollowUserNewsBody>> followUserNewsList(@Body RequestBody body);//关注

    @POST("followNewsList/zqh/page")
    Observable<ApiResult<FollowUserNewsBody>> zqhFollowUserNewsList(@Body RequestBody body);//关注

    /**
     * downloadFile returns a Call over a raw OkHttp ResponseBody. The body keeps its connection
     * until it is closed, so whoever reads it must close it, also when reading fails.
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String path);

    /**
     * A body-less POST whose ApiResult wraps ZqhRequestBody; the configuration for the application
     * form comes from getCategoryConfig, which uses GET.
     */
    @POST("cyoluser/checkApplyStatus")
    Observable<ApiResult<ZqhRequestBody>> checkApplyStatus();//检查政企号申请状态

    @GET("cyoluser/getApplyConfig")
    Observable<ApiResult<ZqhConfigBody>> getCategoryConfig();//获取政企号申请的配置

    @POST("cyoluser/getCategory")
    Observable<ApiResult<PageBody<ZQHTabCategoryBody>>> getCategory(@Body RequestBody body); //查询政企申请列表

    @POST("cyoluser/getUserList")
    Observable<ApiResult<PageBody<UserBody>>> getUserList(@Body RequestBody body);//查询政企号列表

    @POST("zqh/home")
    Observable<ApiResult<ZQHPageBody>> zqhHome(@Body RequestBody body);//查询政企号详情

    @POST("app/gqt/reporterList")
    Observable<ApiResult<PageBody<UserBody>>> getReporterList(@Body RequestBody body);//查询记者列表

    @GET("app/pubLive/liveShipTemplates")
    Observable<ApiResult<ArrayList<LiveBody>>> getLiveShipTemplates();//返回视频号模版列表

    /**
     * Posts a caller-built body and reads a LiveBody; getLiveStatus below has the same shape and
     * types on a different path.
     */
    @POST("app/pubLive/editDetails")
    Observable<ApiResult<LiveBody>> getLiveBody(@Body RequestBody params);

    @POST("app/pubLive/contLiveStatus")
    Observable<ApiResult<LiveBody>> getLiveStatus(@Body RequestBody params);

    /**
     * Leading slash, so this path resolves from the host root, unlike getSpecialNodePageList
     * below, which resolves under the base path.
     */
    @POST("/specialNews/details")
    Observable<ApiResult<NewsDetailBody>> getSpecialNewsDetails(@Body Map<String, Object> params); //特殊栏目的详情

    @POST("specialNews/specialNodePage")
    Observable<ApiResult<PageBody<CardBody>>> getSpecialNodePageList(@Body Map<String, Object> params); // 特殊栏目的下级列表


    @POST("app/news/personalPage")
    Observable<ApiResult<PersonalHomeBody>> getPersonalPage(@Body Map<String, Object> map);

    /**
     * Paged companion to getPersonalPage: same map-in style, returning PersonalHomeChildBody
     * items.
     */
    @POST("app/news/personalNewsPage")
    Observable<ApiResult<PageBody<PersonalHomeChildBody>>> getPersonalPages(@Body Map<String, Object> map);

    //流量池启动
    @POST("app/msgPush/deviceReport")
    Observable<BaseInfo> deviceReport(@Body Map<String, Object> params);

    //流量池退出
    @GET("/clt/v3/msgPushApn.msp")
    Observable<BaseInfo> msgPushApn(@Query("token") String token, @Query("mac") String mac, @Query("operateType") String operateType);

    /**
     * app.php and longtime.php are relative paths, so they resolve under the base URL of the
     * Retrofit instance that creates this service; uploadExit accepts only string values in its
     * map.
     */
    @POST("app.php")
    Observable<ApiResult<String>> newUploadLog(@Body Map<String, Object> params);

    @POST("longtime.php")
    Observable<ApiResult<String>> uploadExit(@Body Map<String, String> params);

    @POST("wap/share/uploadLog")
    Observable<ApiResult<Object>> uploadLog(@Body RequestBody body);

    /**
     * Body-less POST; the ApiResult payload is parsed as WelcomeInfo.
     */
    @POST("app/index/loading")
    Observable<ApiResult<WelcomeInfo>> getLoading();

    /**
     * The community list calls from here to circlePosts all take a prebuilt body and return pages
     * of CardBody, so one list adapter model can serve them.
     */
    @POST("community/square")
    Observable<ApiResult<PageBody<CardBody>>> communitySquare(@Body RequestBody body);

    @POST("community/circle/home")
    Observable<ApiResult<PageBody<CardBody>>> circleHome(@Body RequestBody body);

    @POST("community/circle/joined")
    Observable<ApiResult<PageBody<CardBody>>> circleJoined(@Body RequestBody body);

    @POST("community/circle/details")
    Observable<ApiResult<CircleDetailsBody>> circleDetails(@Body RequestBody body);

    @POST("community/circle/details/posts")
    Observable<ApiResult<PageBody<CardBody>>> circlePosts(@Body RequestBody body);

    @POST("community/post/details")
    Observable<ApiResult<DynamicDetailBody>> postDetails(@Body RequestBody body);

    @POST("community/signIn")
    Observable<ApiResult<String>> signIn(@Body RequestBody body);

    /**
     * Unlike the surrounding community calls, this one sends a converter-serialized map and reads
     * the bare BaseInfo.
     */
    @POST("community/post/publish")
    Observable<BaseInfo> postPublish(@Body Map<String, Object> args);

    /**
     * Liking a post uses the community path, but removing the like uses like/removeLike; both read
     * PraiseResult.
     */
    @POST("community/post/like")
    Observable<PraiseResult> communityPostLike(@Body Map<String, Object> args);

    @POST("like/removeLike")
    Observable<PraiseResult> removePostLike(@Body Map<String, Object> args);

    @POST("community/post/del")
    Observable<ApiResult<Object>> postDel(@Body RequestBody body);


    /**
     * Parameterless GET returning the points center data wrapped in ApiResult.
     */
    @GET("points/center")
    Observable<ApiResult<PointCenterBody>> getPointCenter();
}
