package com.syvonix.lib.applet.sdk.api;

import android.content.Context;

import com.syvonix.lib.applet.model.FileInfo;

import androidx.annotation.NonNull;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * 选择媒体文件
 */
public interface IMediaPickerAppletHandler {

    boolean hasImageEngineDelegate();

    boolean hasPermission(@NonNull Context context, @NonNull List<String> permissions);

    /**
     * @param context      context
     * @param appId        小程序id
     * @param count        选择的图片数量
     * @param allowCamera  是否允许打开相机
     * @param permissions  需要的权限
     * @param onResult      result block
     * @param onCancel     cancel block
     * @param onDenied 缺少的权限
     */
    void chooseMedia(@NonNull Context context,
                     @NonNull String appId,
                     int count,
                     boolean allowCamera,
                     @NonNull List<String> permissions,
                     @NonNull Function2<? super Boolean, ? super List<FileInfo>, Unit> onResult,
                     @NonNull Function0<Unit> onCancel,
                     @NonNull Function1<? super String[], Unit> onDenied);
}
