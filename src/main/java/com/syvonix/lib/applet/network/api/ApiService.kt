/*
 * Declares the store calls as Retrofit methods: ApiServiceFactory builds one implementation on the
 * runtime's client, and each method only returns a Call for the caller to enqueue or execute.
 * Paths are relative, so Retrofit resolves them against the client's base URL. The calls for
 * applet and framework info come in pairs, plain and under /encrypt, and the encrypted form wraps
 * the same model in EncryptInfo. Each favorite call has a Fallback twin with the same path,
 * parameters and reply.
 */
package com.syvonix.lib.applet.network.api

import com.syvonix.lib.applet.modules.favorite.req.AppletFavoriteStateChangeReq
import com.syvonix.lib.applet.modules.favorite.resp.AppletFavoriteStateChangeResp
import com.syvonix.lib.applet.modules.favorite.resp.AppletFavoriteStateResp
import com.syvonix.lib.applet.modules.favorite.resp.FavoriteAppletListResp
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.AppletInfoReq
import com.syvonix.lib.applet.rest.model.AppletInfoVersionReq
import com.syvonix.lib.applet.rest.model.EncryptInfo
import com.syvonix.lib.applet.rest.model.FinStoreApp
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.rest.model.GrayAppletVersionReq
import com.syvonix.lib.applet.sdk.model.FetchBindAppletResponse
import com.syvonix.lib.applet.sdk.model.ParsedAppletInfo
import com.syvonix.lib.applet.sdk.model.SearchAppletResponse
import com.syvonix.lib.applet.netdisk.NetDiskOldUploadResponse
import com.syvonix.lib.applet.netdisk.NetDiskUploadResponse
import com.syvonix.lib.applet.rest.model.AppletTemplateAuthReq
import com.syvonix.lib.applet.rest.model.AppletTemplateListResp
import com.syvonix.lib.applet.rest.model.FeedbackReq
import com.syvonix.lib.applet.rest.model.PrivateReportReq
import com.syvonix.lib.applet.rest.model.ReportConfig
import com.syvonix.lib.applet.rest.model.UserCryptoKeyReq
import com.syvonix.lib.applet.rest.model.UserCryptoKeyResp
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The applet store's REST API under api/v1/mop/. Every call names its store in the
 * [STORE_CONFIG_HEADER] header: StoreConfigInterceptor moves the call to that store's server and
 * signs it with that store's key.
 */
internal interface ApiService {

    /**
     * Both header names are constants because Retrofit annotations accept only compile-time
     * values.
     */
    companion object {
        /**
         * The value is the store's config as JSON, and every method takes it as its first
         * argument. PrivacyRepositoryProvider uses this same name for its own call.
         */
        const val STORE_CONFIG_HEADER = "fin-applet-store-config-json"
        /**
         * Sent only by the applet info, version, gray-version and report-config calls; the other
         * calls carry no device id.
         */
        private const val DEVICE_ID_HEADER = "mop-deviceId"
    }

    @POST("runtime/applet/info")
    fun getAppletInfo(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Header(DEVICE_ID_HEADER) deviceId: String,
        @Query("currentHash") currentHash: String?,
        @Query("mopQrCodeSign") mopQrCodeSign: String?,
        @Body body: AppletInfoReq
    ): Call<ApiResponse<FinStoreApp>>

    /**
     * Takes the same arguments as getAppletInfo, but the FinStoreApp comes back wrapped in
     * EncryptInfo rather than as plain data.
     */
    @POST("runtime/applet/info/encrypt")
    fun getEncryptAppletInfo(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Header(DEVICE_ID_HEADER) deviceId: String,
        @Query("currentHash") currentHash: String?,
        @Query("mopQrCodeSign") mopQrCodeSign: String?,
        @Body body: AppletInfoReq
    ): Call<ApiResponse<EncryptInfo<FinStoreApp>>>

    /**
     * Asks for one version by its sequence number with a GET and two query fields. The encrypted
     * form below sends the same question as an AppletInfoVersionReq body instead, and it has no
     * appId or sequence queries.
     */
    @GET("runtime/applet/version")
    fun getAppletInfoByVersion(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Header(DEVICE_ID_HEADER) deviceId: String,
        @Query("appId") appId: String,
        @Query("sequence") sequence: Int
    ): Call<ApiResponse<FinStoreApp>>

    /**
     * This call has no currentHash query.
     */
    @POST("runtime/applet/version/encrypt")
    fun getEncryptAppletInfoByVersion(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Header(DEVICE_ID_HEADER) deviceId: String,
        @Body body: AppletInfoVersionReq
    ): Call<ApiResponse<EncryptInfo<FinStoreApp>>>

    /**
     * The request goes in GrayAppletVersionReq, and like getAppletInfo the call may add
     * currentHash, which is omitted when null.
     */
    @POST("runtime/applet/gray-version")
    fun getGrayAppletVersion(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Header(DEVICE_ID_HEADER) deviceId: String,
        @Query("currentHash") currentHash: String?,
        @Body body: GrayAppletVersionReq
    ): Call<ApiResponse<FinStoreApp>>

    @POST("runtime/applet/gray-version/encrypt")
    fun getEncryptGrayAppletVersion(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Header(DEVICE_ID_HEADER) deviceId: String,
        @Query("currentHash") currentHash: String?,
        @Body body: GrayAppletVersionReq
    ): Call<ApiResponse<EncryptInfo<FinStoreApp>>>

    /**
     * All three queries are non-null Strings, so each one always appears in the URL.
     */
    @GET("runtime/latest-basic-pack")
    fun requestFrameworkInfo(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Query("version") version: String,
        @Query("groupId") groupId: String,
        @Query("sdkVersion") sdkVersion: String
    ): Call<ApiResponse<FrameworkInfo>>

    /**
     * Takes the same three queries as requestFrameworkInfo plus a uuid, and the FrameworkInfo
     * comes back inside EncryptInfo.
     */
    @GET("runtime/latest-basic-pack/encrypt")
    fun requestEncryptedFrameworkInfo(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Query("version") version: String,
        @Query("groupId") groupId: String,
        @Query("sdkVersion") sdkVersion: String,
        @Query("uuid") uuid: String
    ): Call<ApiResponse<EncryptInfo<FrameworkInfo>>>

    /**
     * Both the plain and the encrypted user id are required queries, so the caller has to supply
     * both.
     */
    @GET("runtime/favorite/state")
    fun getFavoriteState(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Query("appId") appId: String,
        @Query("currentUserId") userId: String,
        @Query("encryptedUserId") encryptedUserId: String
    ): Call<ApiResponse<AppletFavoriteStateResp>>

    /** The same question asked again once the first call failed. */
    @GET("runtime/favorite/state")
    fun getFavoriteStateFallback(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Query("appId") appId: String,
        @Query("currentUserId") userId: String,
        @Query("encryptedUserId") encryptedUserId: String
    ): Call<ApiResponse<AppletFavoriteStateResp>>

    /**
     * Adding and removing a favorite share one request type and one reply type, and differ only in
     * path.
     */
    @POST("runtime/favorite/add")
    fun addFavoriteState(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Body req: AppletFavoriteStateChangeReq
    ): Call<ApiResponse<AppletFavoriteStateChangeResp>>

    /**
     * Same path, body and reply as addFavoriteState; only the method name differs.
     */
    @POST("runtime/favorite/add")
    fun addFavoriteStateFallback(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Body req: AppletFavoriteStateChangeReq
    ): Call<ApiResponse<AppletFavoriteStateChangeResp>>

    @POST("runtime/favorite/remove")
    fun removeFavoriteState(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Body req: AppletFavoriteStateChangeReq
    ): Call<ApiResponse<AppletFavoriteStateChangeResp>>

    /**
     * Same path, body and reply as removeFavoriteState.
     */
    @POST("runtime/favorite/remove")
    fun removeFavoriteStateFallback(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Body req: AppletFavoriteStateChangeReq
    ): Call<ApiResponse<AppletFavoriteStateChangeResp>>

    /**
     * pageNo and pageSize may be null, and a null one is left out of the query string.
     */
    @GET("runtime/favorite/list")
    fun getFavoriteList(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Query("currentUserId") userId: String,
        @Query("encryptedUserId") encryptedUserId: String,
        @Query("pageNo") pageNo: Int?,
        @Query("pageSize") pageSize: Int?
    ): Call<ApiResponse<FavoriteAppletListResp>>

    /**
     * Same path and queries as getFavoriteList.
     */
    @GET("runtime/favorite/list")
    fun getFavoriteListFallback(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Query("currentUserId") userId: String,
        @Query("encryptedUserId") encryptedUserId: String,
        @Query("pageNo") pageNo: Int?,
        @Query("pageSize") pageSize: Int?
    ): Call<ApiResponse<FavoriteAppletListResp>>

    /**
     * Retrofit URL-encodes text, so the search words can be passed exactly as the user typed them.
     */
    @GET("runtime/search")
    fun searchApplets(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Query("text") text: String
    ): Call<ApiResponse<SearchAppletResponse>>

    /**
     * Here paging is required: pageNo and pageSize are plain Ints, unlike in the favorite list.
     * containForbidden goes out as the text "true" or "false".
     */
    @GET("runtime/bind-applets")
    fun fetchBindApplets(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Query("appClass") appClass: String,
        @Query("appStatus") appStatus: Int,
        @Query("containForbidden") containForbidden: Boolean,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ApiResponse<FetchBindAppletResponse>>

    /**
     * The scanned code's text goes, encoded, in the qrcode query.
     */
    @GET("runtime/wechat/qrcode-info")
    fun fetchWXAppletQrCodeInfo(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Query("qrcode") qrCode: String
    ): Call<ApiResponse<ParsedAppletInfo>>

    /**
     * tmplIds defaults to null, so a Kotlin caller can leave it off. The query then carries only
     * appId and uIdEncryptSM.
     */
    @GET("runtime/subscribe/template-list")
    fun getTemplateList(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Query("appId") appId: String,
        @Query("uIdEncryptSM") uIdEncryptSM: String,
        @Query("tmplIds") tmplIds: String? = null
    ): Call<ApiResponse<AppletTemplateListResp>>

    /**
     * The reply's data is a map from String keys to Int values.
     */
    @POST("runtime/subscribe/template-auth")
    fun postTemplateAuth(
        @Header(STORE_CONFIG_HEADER) json: String,
        @Body body: AppletTemplateAuthReq
    ): Call<ApiResponse<Map<String, Int>>>

    @Multipart
    @POST("runtime/netdisk/upload")
    fun upload(
        @Header(STORE_CONFIG_HEADER) config: String,
        @Query("total") total: Int,
        @Query("tup") tup: Int,
        @Query("resourceID") resourceID: String,
        @Part part: MultipartBody.Part
    ): Call<ApiResponse<NetDiskUploadResponse>>

    /**
     * Sends only the part, with no query fields, to the upload-file path, and the reply has its
     * own type, NetDiskOldUploadResponse.
     */
    @Multipart
    @POST("runtime/netdisk/upload-file")
    fun uploadOld(
        @Header(STORE_CONFIG_HEADER) config: String,
        @Part part: MultipartBody.Part
    ): Call<ApiResponse<NetDiskOldUploadResponse>>

    /**
     * The reply's data is typed Any, so the caller gets no model from this call.
     */
    @POST("runtime/feedback")
    fun submitFeedback(
        @Header(STORE_CONFIG_HEADER) config: String,
        @Body body: FeedbackReq
    ): Call<ApiResponse<Any>>

    /** How the store wants private reports sent. */
    @GET("runtime/report/config")
    fun getReportConfig(
        @Header(STORE_CONFIG_HEADER) config: String,
        @Header(DEVICE_ID_HEADER) deviceId: String
    ): Call<ApiResponse<ReportConfig>>

    /** A private report; the answer carries the store's current report config. [encoding] is "gzip" or "". */
    @POST("runtime/report/private")
    fun privateReport(
        @Header(STORE_CONFIG_HEADER) config: String,
        @Body body: PrivateReportReq,
        @Header("Content-Encoding") encoding: String
    ): Call<ApiResponse<ReportConfig>>

    /** The key that the applet's user data is encrypted with for this user. */
    @POST("runtime/user/crypto-key")
    fun requestUserCryptoKey(
        @Header(STORE_CONFIG_HEADER) config: String,
        @Body body: UserCryptoKeyReq
    ): Call<ApiResponse<UserCryptoKeyResp>>
}
