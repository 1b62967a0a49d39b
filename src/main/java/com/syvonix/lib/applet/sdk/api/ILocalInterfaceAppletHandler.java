package com.syvonix.lib.applet.sdk.api;

import android.content.Context;

import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.rest.model.UserCryptoKey;
import com.syvonix.lib.applet.sdk.api.request.LocalInterfaceFinAppletRequest;
import com.syvonix.lib.applet.sdk.model.FetchAppletInfo;
import com.syvonix.lib.applet.sdk.model.FetchFrameworkInfo;
import com.syvonix.lib.applet.sdk.model.FetchPackage;

import hs.k_2;

import java.io.File;

/**
 * LocalInterface接口使用
 */
public interface ILocalInterfaceAppletHandler {

    /**
     * 获取小程序信息相关的数据实体
     *
     * @param context             context
     * @param request             请求数据参数实体
     * @param localInterfaceFetchAppletInfoCallback 返回数据回调
     */
    void getAppletInfo(
            @k_2 Context context,
            @k_2 LocalInterfaceFinAppletRequest request,
            @k_2 FinCallback<FetchAppletInfo> localInterfaceFetchAppletInfoCallback);

    /**
     * 获取小程序framework的信息相关的数据实体
     *
     * @param context                      context
     * @param localInterfaceFinAppletRequest 请求数据参数实体
     * @param localInterfaceAppletInfoCallback    返回数据回调
     */
    void getFrameworkInfo(@k_2 Context context, @k_2 LocalInterfaceFinAppletRequest localInterfaceFinAppletRequest,
                          @k_2 FinCallback<FetchFrameworkInfo> localInterfaceAppletInfoCallback);

    /**
     * 下载小程序zip包
     *
     * @param context              context
     * @param request              请求数据参数实体
     * @param appletInfo           小程序信息实体
     * @param fetchPackage         小程序zip包信息实体
     * @param outputFile           文件输出路径
     * @param downloadFileCallback 返回数据回调
     */
    void downloadApplet(@k_2 Context context,
                        @k_2 LocalInterfaceFinAppletRequest request,
                        @k_2 FetchAppletInfo appletInfo,
                        @k_2 FetchPackage fetchPackage,
                        @k_2 File outputFile,
                        @k_2 FinCallback<String> downloadFileCallback);

    /**
     * 下载framework zip包
     *
     * @param context                    context
     * @param request                    请求数据参数实体
     * @param frameworkInfo              framework信息实体
     * @param outputFile                 文件输出路径
     * @param downloadFrameworkCallback 返回数据回调
     */
    void downloadFramework(@k_2 Context context,
                           @k_2 LocalInterfaceFinAppletRequest request,
                           @k_2 FetchFrameworkInfo frameworkInfo,
                           @k_2 File outputFile,
                           @k_2 FinCallback<String> downloadFrameworkCallback);

    void getLatestUserKey(@k_2 Context context, @k_2 FinAppInfo finAppInfo, @k_2 FinCallback<UserCryptoKey> callback);

    void navigateToMiniProgram(@k_2 Context context, @k_2 LocalInterfaceFinAppletRequest request, @k_2 FinCallback<String> callback);
}
