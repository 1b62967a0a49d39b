package com.syvonix.lib.applet.sdk.api;

import android.content.Context;

import com.syvonix.lib.applet.model.FileInfo;

import hs.k_2;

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

    boolean hasPermission(@k_2 Context context, @k_2 List<String> permissions);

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
    void chooseMedia(@k_2 Context context,
                     @k_2 String appId,
                     int count,
                     boolean allowCamera,
                     @k_2 List<String> permissions,
                     @k_2 p_2<? super Boolean, ? super List<FileInfo>, f2_2> onResult,
                     @k_2 a_2<f2_2> onCancel,
                     @k_2 l<? super String[], f2_2> onDenied);
}
