/*
 * Drives the account security screen by making PaperService requests through Retrofit and RxJava
 * and passing results to the view through viewCall. Each request runs on an IO thread and delivers
 * on the main thread. Most requests register their Disposable in the shared mCompositeDisposable,
 * while loadMineUsers also keeps its own in a field so a repeat load cancels the one in flight.
 * The static observer classes hold the presenter and turn responses into view callbacks. Their
 * onPreExecute shows the loading dialog, and their completion and error paths hide it.
 */
package com.belvaren.zqzx.ui.mine.accountsecurity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import crash.CacheDirs;
import crash.RxUtils;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.bean.MineUsers;
import com.belvaren.zqzx.lib.push.ThirdController;
import com.belvaren.zqzx.network.PaperService;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

import app.user.UserManager;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class AccountSecurityPresenter extends BasePresenter<AccountSecurityContract.View2> implements AccountSecurityContract.Presenter {

    /**
     * Used on logout to report the device token.
     */
    public ThirdController thirdController;
    /**
     * Holds the Disposable of the latest loadMineUsers request, so the next call can dispose it
     * before starting a new one.
     */
    public Disposable disposable;

    public AccountSecurityPresenter(AccountSecurityContract.View2 view) {
        super(view);
        thirdController = new ThirdController(null);
    }

    /**
     * Query map for getMineUsers. It starts empty, and the presenter itself never adds entries to
     * it.
     */
    public Map<String, String> params = new HashMap<>();

    @Override
    public void doSubscribe() {
        loadMineUsers();
    }

    @Override
    public void accreditBind(Map<String, Object> params, String type, String isConfirm) {
        PaperService apiService = RetrofitUtil2.getInstance().getService(PaperService.class);
        apiService.accreditBindRequest(params)
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new AccreditBindObserver(this, params, type));
    }

    @Override
    public void editUser(Map<String, Object> params) {
        PaperService apiService = RetrofitUtil2.getInstance().getService(PaperService.class);
        apiService.userEdit(params)
                .compose(RxUtils.ioToMainThreadScheduler())
                .map(mineUsers -> {
                    if (!mineUsers.isSuccess()) {
                        ApiException apiException = new ApiException(Integer.parseInt(mineUsers.getCode()), mineUsers.getDesc());
                        apiException.setApi(true);
                        throw apiException;
                    }
                    return mineUsers;
                })
                .subscribe(new UserEditObserver(this));
    }

    @Override
    public void logoutRequest(Map<String, Object> params) {
        PaperService apiService = RetrofitUtil2.getInstance().getService(PaperService.class);
        apiService.logoutRequest(params)
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new LogoutObserver(this));

    }

    //    获取个人基本信息
    public final void loadMineUsers() {
        // Cancels any earlier load still in flight, so an older response cannot arrive after a
        // newer one.
        if (disposable != null) disposable.dispose();
        RetrofitUtil2.getInstance().getService(PaperService.class)
                .getMineUsers(params)
                .compose(RxUtils.cacheToFile(CacheDirs.getMineUsersCache(), true))
                .compose(RxUtils.ioToMainThreadScheduler())
                .map(mineUsers -> {
                    // Only code "10304" is turned into an error here; any other code, success or
                    // not, reaches doNext and is shown as user info.
                    if (TextUtils.equals(mineUsers.getCode(), "10304")) {
                        ApiException apiException = new ApiException(Integer.parseInt(mineUsers.getCode()), mineUsers.getDesc());
                        apiException.setApi(true);
                        throw apiException;
                    } else {
                        return mineUsers;
                    }
                })
                .subscribe(new ApiSubscriber<MineUsers>() {
                    @Override
                    public void doNext(MineUsers mineUsers) {
                        viewCall(view -> view.showUserInfo(mineUsers));
                    }

                    @Override
                    public void onPreExecute(@Nullable Disposable disposable) {
                        super.onPreExecute(disposable);
                        // The Disposable is stored both in the composite and in the field, so it
                        // is cleared on presenter teardown and on the next loadMineUsers call.
                        if(disposable == null) return;
                        mCompositeDisposable.add(disposable);
                        AccountSecurityPresenter.this.disposable = disposable;
                    }
                });
    }

    @Override
    public void accreditBindWithCallback(Map<String, Object> params, String type) {
        RetrofitUtil2.getInstance().getService(PaperService.class)
                .accreditBindRequest(params)
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new ApiSubscriber<MineUsers>() {
                    @Override
                    public void doNext(MineUsers mineUsers) {
                        // On success the view gets onBindResult with false; on failure it gets
                        // onBindFailed with true, each with the same type.
                        viewCall(view -> view.onBindResult(false, type));
                    }

                    @Override
                    public void doError(ApiException apiException) {
                        super.doError(apiException);
                        // The dialog is hidden here as well as in onComplete, because an errored
                        // stream does not call onComplete.
                        viewCall(StatefulView::hideLoadingDialog);
                        viewCall(view -> view.showPromptMsg(apiException.getMessage()));
                        viewCall(view -> view.onBindFailed(true, type));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        viewCall(StatefulView::hideLoadingDialog);
                    }

                    @Override
                    public void onPreExecute(@Nullable Disposable disposable) {
                        super.onPreExecute(disposable);
                        if (disposable != null) mCompositeDisposable.add(disposable);
                        viewCall(StatefulView::showLoadingDialog);
                    }
                });
    }

    /**
     * Handles the logout response and shows the loading dialog from subscription until the request
     * completes or fails.
     */
    public static class LogoutObserver extends ApiSubscriber<BaseInfo> {

        private final AccountSecurityPresenter presenter;

        LogoutObserver(AccountSecurityPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void doNext(BaseInfo baseInfo) {
            // The device token is reported with UserManager.logout still to come, and the view
            // hears of success only after both calls.
            presenter.thirdController.reportDeviceToken(true);
            UserManager.logout();
            presenter.viewCall(AccountSecurityContract.View2::onLogoutSuccess);
        }

        @Override
        public void doError(@NonNull ApiException apiException) {
            super.doError(apiException);
            presenter.viewCall(StatefulView::hideLoadingDialog);
            // API errors show the server's message; any other failure, such as a network error,
            // shows the fixed string resource s6.
            presenter.viewCall(view -> view.showPromptMsg(
                    apiException.isApi() ? apiException.getMessage() : presenter.getString(R.string.s6))
            );
        }

        @Override
        public void onComplete() {
            super.onComplete();
            presenter.viewCall(StatefulView::hideLoadingDialog);
        }

        @Override
        public void onPreExecute(@Nullable Disposable disposable) {
            super.onPreExecute(disposable);
            if (disposable != null) presenter.mCompositeDisposable.add(disposable);
            presenter.viewCall(StatefulView::showLoadingDialog);
        }
    }

    /**
     * Handles a third-party bind request, keeping the request params and threeType so the view can
     * match the result to its request.
     */
    public static class AccreditBindObserver extends ApiSubscriber<MineUsers> {

        private final AccountSecurityPresenter presenter;
        private final Map<String, Object> params;
        private final String threeType;

        AccreditBindObserver(AccountSecurityPresenter presenter, Map<String, Object> params, String threeType) {
            this.presenter = presenter;
            this.params = params;
            this.threeType = threeType;
        }

        @Override
        public void doNext(MineUsers mineUsers) {
            presenter.viewCall(view -> view.showAccreditResult(params, threeType, mineUsers));
        }

        @Override
        public void doError(ApiException apiException) {
            super.doError(apiException);
            presenter.viewCall(StatefulView::hideLoadingDialog);
            // Even on failure the view gets a result, built from an empty MineUsers, so it can
            // reset its bind state before the error prompt appears.
            presenter.viewCall(view -> view.showAccreditResult(params, threeType, new MineUsers()));
            presenter.viewCall(view -> view.showPromptMsg(
                    apiException.isApi() ? apiException.getMessage() : presenter.getString(R.string.s6))
            );
        }

        @Override
        public void onPostExecute() {
            super.onPostExecute();
            presenter.viewCall(StatefulView::hideLoadingDialog);
        }

        @Override
        public void onPreExecute(@Nullable Disposable disposable) {
            super.onPreExecute(disposable);
            if (disposable != null) presenter.mCompositeDisposable.add(disposable);
            presenter.viewCall(StatefulView::showLoadingDialog);
        }
    }

    /**
     * Reports a successful user edit to the view. A non-success response reaches doError through
     * the ApiException thrown in editUser's map.
     */
    public static class UserEditObserver extends ApiSubscriber<MineUsers> {

        private final AccountSecurityPresenter presenter;

        UserEditObserver(AccountSecurityPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void doNext(MineUsers mineUsers) {
            presenter.viewCall(AccountSecurityContract.View2::onEditUserSuccess);
        }

        @Override
        public void doError(ApiException apiException) {
            // Unlike the other observers, doError here does not hide the dialog itself and leaves
            // that to onPostExecute.
            super.doError(apiException);
            presenter.viewCall(view -> view.showPromptMsg(
                    apiException.isApi() ? apiException.getMessage() : presenter.getString(R.string.s6))
            );
        }

        @Override
        public void onPostExecute() {
            super.onPostExecute();
            presenter.viewCall(StatefulView::hideLoadingDialog);
        }

        @Override
        public void onPreExecute(@Nullable Disposable disposable) {
            super.onPreExecute(disposable);
            if (disposable != null) presenter.mCompositeDisposable.add(disposable);
            presenter.viewCall(StatefulView::showLoadingDialog);
        }
    }

}
