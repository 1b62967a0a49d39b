package com.belvaren.zqzx.lib.push;

import androidx.lifecycle.Lifecycle;

import crash.RxUtils;

import com.belvaren.zqzx.base.BaseController;
import com.belvaren.zqzx.network.PaperService;

import androidx.annotation.Nullable;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import app.prefs.AppPrefs;

import api.config.RetrofitUtil2;

public final class ThirdController extends BaseController {
    public ThirdController(@Nullable Lifecycle lifecycle) {
        super(lifecycle);
    }

    // Default-argument bridge: bit 0 of the mask means removeToken was omitted.
    public static void reportDeviceTokenWithDefaults(ThirdController thirdController, boolean removeToken, int mask, Object obj) {
        // Any other mask bits leave removeToken as passed; obj is never read.
        if ((mask & 1) != 0) {
            removeToken = false;
        }
        thirdController.reportDeviceToken(removeToken);
    }

    /**
     * Sends the stored push token to the server, with removeToken.
     */
    public final void reportDeviceToken(boolean removeToken) {
        String deviceToken = AppPrefs.INSTANCE.getDeviceToken();
        // Nothing is sent until a token has been stored, which happens in
        // JPushReceiver.onRegister().
        if (deviceToken == null || deviceToken.length() == 0) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        if (deviceToken == null) {
            deviceToken = "";
        }
        hashMap.put("deviceToken", deviceToken);
        hashMap.put("removeToken", removeToken);
        // Errors go through RxUtils.errorToEmpty(), and subscribe() is given no error handler.
        Disposable disposalDisposable = RetrofitUtil2.Companion.getInstance().getService(PaperService.class).deviceReport(hashMap).compose(RxUtils.ioToMainThreadScheduler()).compose(RxUtils.errorToEmpty()).subscribe();
        // The subscription is kept in getDisposables() of the controller.
        getDisposables().add(disposalDisposable);
    }
}
