package com.syvonix.lib.applet.sdk.api;

import android.content.Context;

import com.syvonix.lib.applet.model.FileInfo;

import androidx.annotation.NonNull;

import java.util.List;

import reflect.lambda.a_2;
import reflect.lambda.l;
import reflect.lambda.p_2;

import om.f2_2;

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
                     @NonNull p_2<? super Boolean, ? super List<FileInfo>, f2_2> onResult,
                     @NonNull a_2<f2_2> onCancel,
                     @NonNull l<? super String[], f2_2> onDenied);
}
