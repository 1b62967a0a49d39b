/*
 * Holds a response's status code, payload, description and time, and answers the inherited result
 * methods from them: success means code 200, while a null description or time reads as an empty
 * string or 0.
 */
package com.belvaren.zqzx.network;

import androidx.annotation.Keep;

import cn.bratetia.http.model.IResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public final class ApiResult<T> extends IResult<T> {

    private final int code;

    private final @Nullable T data;

    private final @Nullable String desc;

    /**
     * Boxed, so a missing time stays distinct from zero until getNanoTime turns null into 0.
     */
    private final @Nullable Long time;

    public ApiResult(
            final int code,
            @Nullable final T data,
            @Nullable final String desc,
            @Nullable final Long time) {
        this.code = code;
        this.data = data;
        this.desc = desc;
        this.time = time;
    }

    public final int getCode() {
        return code;
    }

    public final @Nullable T getData() {
        return data;
    }

    public final @Nullable String getDesc() {
        return desc;
    }

    public final @Nullable Long getTime() {
        return time;
    }

    @Override
    public boolean isOk() {
        // Only an exact 200 counts as success; 201 or 204 are reported as not ok.
        return code == 200;
    }

    @Override
    public @NonNull String getDisplayMessage() {
        return desc == null ? "" : desc;
    }

    @Override
    public @NonNull String getRequestId() {
        // No request id is stored, so every instance returns an empty string.
        return "";
    }

    @Override
    public long getNanoTime() {
        return time == null ? 0L : time;
    }

    @Override
    public int getApiCode() {
        return code;
    }

    @Override
    public @Nullable T getBody() {
        return data;
    }
}
