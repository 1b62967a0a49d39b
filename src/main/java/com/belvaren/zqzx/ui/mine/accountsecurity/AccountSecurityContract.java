/*
 * Declares both sides of the account-security screen. View2 receives profile, third-party binding,
 * edit and logout results, and Presenter issues the matching requests. Through StatefulView, the
 * view also offers the loading-dialog and prompt calls the presenter uses.
 */
package com.belvaren.zqzx.ui.mine.accountsecurity;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.MineUsers;

import java.util.Map;

public interface AccountSecurityContract {

    interface View2 extends StatefulView {
        void showUserInfo(MineUsers users);
        void showAccreditResult(Map<String, Object> params, String type, MineUsers users);
        void onBindResult(boolean isNeedBind, String type);
        void onBindFailed(boolean isNeedBind, String type);
        void onEditUserSuccess();
        void onLogoutSuccess();
    }

    interface Presenter extends PresenterContract {
        void accreditBind(Map<String, Object> params, String type, String autoLogin);
        void  accreditBindWithCallback(Map<String, Object> params, String type);
        void editUser(Map<String, Object> params);
        void logoutRequest(Map<String, Object> params);
    }

}
