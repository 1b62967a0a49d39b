/*
 * Contract for the nickname screen: a StatefulView that receives the MineUsers result once the
 * server accepts the new nickname.
 */
package com.belvaren.zqzx.ui.mine.registerNew.setNickName;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.MineUsers;

/**
 * <pre>
 *    desc   : (设置昵称协议)
 * </pre>
 */
public interface SetNickNameContract {
    interface View2 extends StatefulView {
        void onNickNameSet(MineUsers mineUsers);
    }

    interface Presenter extends PresenterContract {
    }
}
