/*
 * Pairs a stateful view, told of login success with a possibly null Login or of failure with an
 * ApiException, with a presenter that adds nothing to PresenterContract.
 */
package com.belvaren.zqzx.ui.mine.registerNew.accountPasswordLogin;

import androidx.annotation.Nullable;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.Login;

public interface AccountPasswordLoginContract {
    interface View2 extends StatefulView {
        void onLoginSuccess(@Nullable Login login);

        void onLoginError(ApiException exception);
    }

    interface Presenter extends PresenterContract {
    }
}
