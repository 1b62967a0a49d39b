/*
 * Contract for setting a new password: the view is a StatefulView that is called back with the
 * server's BaseInfo once the request succeeds.
 */
package com.belvaren.zqzx.ui.mine.registerNew.setNewPassword;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.BaseInfo;

/**
 * <pre>
 *    desc   : (设置新密码 协议)
 * </pre>
 */
public interface SetNewPasswordContract {
    interface View2 extends StatefulView {
        void onPasswordSet(BaseInfo baseInfo);
    }

    interface Presenter extends PresenterContract {

    }
}
