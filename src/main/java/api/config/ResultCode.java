/*
 * Integer error codes for server, default and unknown failures. The INSTANCE singleton holds no
 * state.
 */
package api.config;

import androidx.annotation.NonNull;

/**
 * 错误代码约定。
 */
public final class ResultCode {

    @NonNull
    public static final ResultCode INSTANCE = new ResultCode();
    public static final int SERVER_ERROR_CODE = 10312;
    /**
     * 默认错误码。
     */
    public static final int DEFAULT_ERROR_CODE = 10000;
    /**
     * 未知错误码
     */
    public static final int UNKNOWN_ERROR_CODE = 99998;
}
