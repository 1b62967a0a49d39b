/*
 * Fetches the user's state for one content id and hands the returned flag to the attached view as
 * its liked state.
 */
package com.belvaren.zqzx.ui.dialog.post;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import crash.RxUtils;

import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.bean.NewDetailUserState;
import com.belvaren.zqzx.network.PaperService;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

public class UserStatePresenter extends BasePresenter<PostDialogContract.UserStateView>
        implements PostDialogContract.UserStatePresenterContract {
    public UserStatePresenter(PostDialogContract.UserStateView view) {
        super(view);
    }

    @Override
    public void loadUserState(String cids) {
        // Empty or null ids return before any request is made, so the view gets no callback for
        // them.
        if (TextUtils.isEmpty(cids)) return;
        Map<String, Object> map = new HashMap<>(4);
        // The id string goes into the contId entry exactly as given.
        map.put("contId", cids);
        RetrofitUtil2.getInstance().getService(PaperService.class).newDetailUserState(map)
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new ApiSubscriber<NewDetailUserState>() {
                    @Override
                    public void doNext(NewDetailUserState newDetailUserState) {
                        // Delivery goes through viewCall, and the value of isData becomes the
                        // view's isLiked argument.
                        viewCall(view -> view.onUserStateLoaded(newDetailUserState.isData()));
                    }

                    @Override
                    public void onPreExecute(@Nullable Disposable disposable) {
                        super.onPreExecute(disposable);
                        // Keeping the disposable in mCompositeDisposable ties this request's
                        // lifetime to the presenter's other subscriptions.
                        if (disposable != null) mCompositeDisposable.add(disposable);
                    }
                });
    }
}
