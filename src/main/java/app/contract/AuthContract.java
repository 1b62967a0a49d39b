/*
 * Pairs a view contract for showing a user of type B, check results, auth errors, cancellation,
 * progress, bind and login state with a presenter contract for loading, refreshing and an enabled
 * check.
 */
package app.contract;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.BaseInfo;

import auth.CheckResult;
import auth.AuthError;

public interface AuthContract {

    interface AuthView<B extends BaseInfo> extends StatefulView {

        void showUser(B user);

        void showCheckResult(CheckResult checkResult);

        void showAuthError(AuthError error);

        void showCancel();

        void showProgress();

        void dismissProgress();

        void showBindState(boolean isAlipayBind, boolean isWechatBind);

        /**
         * user is nullable, so implementations must cope with a null value.
         */
        void showLoginState(boolean isLogin, @Nullable B user);
    }

    interface AuthPresenter extends PresenterContract {
        void loadData();

        void refresh();

        boolean isEnabled();
    }
}
