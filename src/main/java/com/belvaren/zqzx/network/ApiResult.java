package com.belvaren.zqzx.network;

import androidx.annotation.Keep;

import cn.bratetia.http.model.IResult;

import annotations.NonNull2;
import annotations.Nullable2;

@Keep
public final class ApiResult<T> extends IResult<T> {

    private final int code;

    private final @Nullable2 T data;

    private final @Nullable2 String desc;

    private final @Nullable2 Long time;

    public ApiResult(
            final int code,
            @Nullable2 final T data,
            @Nullable2 final String desc,
            @Nullable2 final Long time) {
        this.code = code;
        this.data = data;
        this.desc = desc;
        this.time = time;
    }

    public final int getCode() {
        return code;
    }

    public final @Nullable2 T getData() {
        return data;
    }

    public final @Nullable2 String getDesc() {
        return desc;
    }

    public final @Nullable2 Long getTime() {
        return time;
    }

    @Override
    public boolean isOk() {
        // Only exactly 200 counts as success; any other code, including other 2xx values, is
        // treated as a failure.
        return code == 200;
    }

    @Override
    public @NonNull2 String getDisplayMessage() {
        // A null desc becomes an empty string to keep the non-null contract.
        return desc == null ? "" : desc;
    }

    @Override
    public @NonNull2 String getRequestId() {
        return "";
    }

    @Override
    public long getNanoTime() {
        // A missing time is reported as 0, indistinguishable from a real zero.
        return time == null ? 0L : time;
    }

    @Override
    public int getApiCode() {
        return code;
    }

    @Override
    public @Nullable2 T getBody() {
        return data;
    }
}
