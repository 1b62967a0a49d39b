/*
 * Sends an authorization login request built from the caller's params through PaperService,
 * running it on an IO thread and delivering results on the main thread. A returned MineUsers is
 * handed to ThirdPartyLogin.applyLoginUser, and failures end in a toast.
 */
package app.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import crash.RxUtils;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.bean.MineUsers;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.ui.mine.auth.AuthContract;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

import app.lifecycle.ToastUtils;
import app.util2.ActivityUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class AccreditLoginPresenter extends BasePresenter<AuthContract.AuthView> implements AuthContract.AuthPresenterContract {

    public AccreditLoginPresenter(AuthContract.AuthView mView) {
        super(mView);
    }

    @Override
    public void accreditLogin(Map<String, Object> params) {
        PaperService service = RetrofitUtil2.getInstance().getService(PaperService.class);
        Observable<MineUsers> accreditLoginObservable = service.accreditLoginRequest(params);
        accreditLoginObservable.compose(RxUtils.ioToMainThreadScheduler()).subscribe(new ApiSubscriber<MineUsers>() {
            @Override
            public void doNext(MineUsers mineUsers) {
                ThirdPartyLogin.applyLoginUser(mineUsers);
            }

            @Override
            public void doError(@NonNull ApiException apiException) {
                super.doError(apiException);
                // Errors flagged as API errors show the server's own message; any other failure
                // shows the generic s6 string.
                if (apiException.isApi()) {
                    ToastUtils.showToast(apiException.getMessage());
                } else
                    ToastUtils.showToast(ActivityUtils.getApp().getString(R.string.s6));
            }

            @Override
            public void onPreExecute(@Nullable Disposable disposable) {
                super.onPreExecute(disposable);
                // Adds the subscription to mCompositeDisposable alongside the presenter's other
                // requests; a null disposable is skipped.
                if (disposable != null) {
                    mCompositeDisposable.add(disposable);
                }
            }
        });
    }

}
