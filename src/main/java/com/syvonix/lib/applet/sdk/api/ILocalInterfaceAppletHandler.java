package com.syvonix.lib.applet.sdk.api;

import android.content.Context;

import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.rest.model.UserCryptoKey;
import com.syvonix.lib.applet.sdk.api.request.LocalInterfaceFinAppletRequest;
import com.syvonix.lib.applet.sdk.model.FetchAppletInfo;
import com.syvonix.lib.applet.sdk.model.FetchFrameworkInfo;
import com.syvonix.lib.applet.sdk.model.FetchPackage;

import androidx.annotation.NonNull;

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
            @NonNull Context context,
            @NonNull LocalInterfaceFinAppletRequest request,
            @NonNull FinCallback<FetchAppletInfo> localInterfaceFetchAppletInfoCallback);

    /**
     * 获取小程序framework的信息相关的数据实体
     *
     * @param context                      context
     * @param localInterfaceFinAppletRequest 请求数据参数实体
     * @param localInterfaceAppletInfoCallback    返回数据回调
     */
    void getFrameworkInfo(@NonNull Context context, @NonNull LocalInterfaceFinAppletRequest localInterfaceFinAppletRequest,
                          @NonNull FinCallback<FetchFrameworkInfo> localInterfaceAppletInfoCallback);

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
    void downloadApplet(@NonNull Context context,
                        @NonNull LocalInterfaceFinAppletRequest request,
                        @NonNull FetchAppletInfo appletInfo,
                        @NonNull FetchPackage fetchPackage,
                        @NonNull File outputFile,
                        @NonNull FinCallback<String> downloadFileCallback);

    /**
     * 下载framework zip包
     *
     * @param context                    context
     * @param request                    请求数据参数实体
     * @param frameworkInfo              framework信息实体
     * @param outputFile                 文件输出路径
     * @param downloadFrameworkCallback 返回数据回调
     */
    void downloadFramework(@NonNull Context context,
                           @NonNull LocalInterfaceFinAppletRequest request,
                           @NonNull FetchFrameworkInfo frameworkInfo,
                           @NonNull File outputFile,
                           @NonNull FinCallback<String> downloadFrameworkCallback);

    void getLatestUserKey(@NonNull Context context, @NonNull FinAppInfo finAppInfo, @NonNull FinCallback<UserCryptoKey> callback);

    void navigateToMiniProgram(@NonNull Context context, @NonNull LocalInterfaceFinAppletRequest request, @NonNull FinCallback<String> callback);
}
