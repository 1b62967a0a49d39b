/*
 * Sends the bind-phone and change-mobile requests through the Retrofit PaperService and hands each
 * response to a subscriber object built with this presenter. Both request methods write into one
 * shared parameter map, so keys from one call stay in it for the next. The static methods let
 * outside code reach the inherited disposable container, view callbacks and string lookup, and
 * each one passes its argument straight through.
 */
package com.belvaren.zqzx.ui.mine.registerNew.bindPhone;

import api.config.RetrofitUtil2;

import com.belvaren.zqzx.network.PaperService;

import crash.RxUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

import login.verify.VerifyPresenter;

import mvp.ViewAction;

public class BindPhonePresenter extends VerifyPresenter<BindPhoneContract.View2> implements BindPhoneContract.Presenter {

    /**
     * This map is reused across requests and never cleared here. After bindAccount and then
     * changeMobile, the second request still carries the userId from the first.
     */
    public Map<String, String> requestParams = new HashMap<>();

    public BindPhonePresenter(BindPhoneContract.View2 view) {
        super(view);
    }

    // Static accessors used by the subscribers, which live outside this class
    public static CompositeDisposable getChangeMobileDisposables(BindPhonePresenter presenter) {
        return presenter.mCompositeDisposable;
    }

    /**
     * Each ViewAction forwarder in this group only hands the action to the inherited viewCall.
     * Which one is called changes only the name at the call site, not the behavior.
     */
    public static void showChangeMobileLoading(BindPhonePresenter presenter, ViewAction<BindPhoneContract.View2> action) {
        presenter.viewCall(action);
    }

    public static void promptOneClickBindError(BindPhonePresenter presenter, ViewAction<BindPhoneContract.View2> action) {
        presenter.viewCall(action);
    }

    public static void hideOneClickBindLoading(BindPhonePresenter presenter, ViewAction<BindPhoneContract.View2> action) {
        presenter.viewCall(action);
    }

    /**
     * Looks the resource up through the presenter's inherited getString, the same as
     * getStringForChangeMobile.
     */
    public static String getStringForOneClick(BindPhonePresenter presenter, int resId) {
        return presenter.getString(resId);
    }

    public static void handleChangeMobileSuccess(BindPhonePresenter presenter, ViewAction<BindPhoneContract.View2> action) {
        presenter.viewCall(action);
    }

    public static void promptChangeMobileError(BindPhonePresenter presenter, ViewAction<BindPhoneContract.View2> action) {
        presenter.viewCall(action);
    }

    public static void hideChangeMobileLoadingOnError(BindPhonePresenter presenter, ViewAction<BindPhoneContract.View2> action) {
        presenter.viewCall(action);
    }

    public static void hideChangeMobileLoadingOnComplete(BindPhonePresenter presenter, ViewAction<BindPhoneContract.View2> action) {
        presenter.viewCall(action);
    }

    public static String getStringForChangeMobile(BindPhonePresenter presenter, int resId) {
        return presenter.getString(resId);
    }

    public static CompositeDisposable getOneClickBindDisposables(BindPhonePresenter presenter) {
        return presenter.mCompositeDisposable;
    }

    public static void showOneClickBindLoading(BindPhonePresenter presenter, ViewAction<BindPhoneContract.View2> action) {
        presenter.viewCall(action);
    }

    public static void handleOneClickBindSuccess(BindPhonePresenter presenter, ViewAction<BindPhoneContract.View2> action) {
        presenter.viewCall(action);
    }

    @Override
    public void bindAccount(String isConfirm, String mobile, String userId, String verCode, String verToken, String verType) {
        requestParams.put("mobile", mobile);
        requestParams.put("userId", userId);
        requestParams.put("verCode", verCode);
        requestParams.put("verType", verType);
        // The RxUtils transformer is applied before subscribing. The subscriber gets this
        // presenter, which gives it the static forwarders above for view updates and disposables.
        RetrofitUtil2
                .getInstance()
                .getService(PaperService.class).oneClickBindMobile(requestParams)
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new OneClickBindSubscriber(this));
    }

    public void changeMobile(String verType, String phoneNumber, String verCode, String codeType, String isConfirm) {
        requestParams.put("mobile", phoneNumber);
        requestParams.put("verCode", verCode);
        requestParams.put("verType", verType);
        // Only mobile, verCode and verType are written here. Any userId left by an earlier
        // bindAccount goes out with this request too.
        RetrofitUtil2
                .getInstance()
                .getService(PaperService.class).changeMobile(requestParams)
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new ChangeMobileSubscriber(this));
    }

}
