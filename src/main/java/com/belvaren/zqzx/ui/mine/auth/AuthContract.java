/*
 * Pairs the view and presenter roles for third-party login: the presenter's accreditLogin takes
 * request parameters, and the view gets the resulting MineUsers through onLoginResult.
 */
package com.belvaren.zqzx.ui.mine.auth;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.MineUsers;

import java.util.Map;

public interface AuthContract
{


    interface AuthView extends StatefulView
    {
        void onLoginResult(MineUsers users);
    }

    interface AuthPresenterContract extends PresenterContract
    {
        void accreditLogin(Map<String, Object> params);
    }
}
