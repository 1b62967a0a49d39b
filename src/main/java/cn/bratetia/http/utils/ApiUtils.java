/*
 * Keeps a static table from ApiCode values to display strings, filled once when the class
 * initializes. It also has helpers that test whether a throwable is an ApiException and whether a
 * result is successful. The table and the helpers are all static, so the INSTANCE object carries
 * no state.
 */
package cn.bratetia.http.utils;

import androidx.collection.ArrayMap;

import cn.bratetia.http.exception.ApiCode;
import cn.bratetia.http.exception.ApiException;
import cn.bratetia.http.model.IResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.JvmStatic;

public final class ApiUtils {
    public static final @NonNull ApiUtils INSTANCE = new ApiUtils();
    /**
     * Holds one entry for each of the 13 ApiCode constants. A code outside 4096 to 4108 has no
     * entry, so looking it up returns null.
     */
    private static final @NonNull ArrayMap<Integer, String> messages = new ArrayMap<>();


    static {
        messages.put(ApiCode.UNKNOWN, "未知错误，请联系客服");
        messages.put(ApiCode.PARSE_ERROR, "数据解析错误，请稍后重试");
        messages.put(ApiCode.NETWORK_ERROR, "网络连接中断");
        messages.put(ApiCode.HTTP_ERROR, "连接协议错误，请稍后重试");
        messages.put(ApiCode.SSL_ERROR, "证书验证失败，请稍后重试");
        messages.put(ApiCode.TIMEOUT_ERROR, "网络连接超时，请稍后重试");
        messages.put(ApiCode.INVOKE_ERROR, "网络连接异常，请稍后重试");
        messages.put(ApiCode.CAST_ERROR, "数据转换失败，请稍后重试");
        messages.put(ApiCode.REQUEST_CANCEL, "请求已经取消");
        messages.put(ApiCode.UNKNOWN_HOST_ERROR, "未知网络请求，请稍后重试");
        messages.put(ApiCode.NULL_POINTER_EXCEPTION, "NullPointerException");
        messages.put(ApiCode.NETWORK_AVAILABLE_EXCEPTION, "网络连接中断，请检查网络设置");
        messages.put(ApiCode.SERVER_ERROR, "服务异常，请联系客服");
    }

    private ApiUtils() {
    }

    /**
     * Returns the shared map itself, not a copy, so a put by one caller changes the messages that
     * every other caller sees.
     */
    public static final @NonNull ArrayMap<Integer, String> getMessages() {
        return messages;
    }

    @JvmStatic
    public static void getMessages$annotations() {
    }

    @JvmStatic
    public static final boolean isApiThrowable(@Nullable Throwable throwable) {
        return throwable instanceof ApiException;
    }

    /**
     * A null result counts as not OK, so isOK(null) is false. For any other result, its own isOk
     * decides.
     */
    @JvmStatic
    public static final boolean isOK(@Nullable IResult<?> result) {
        return result != null ? result.isOk() : false;
    }
}
