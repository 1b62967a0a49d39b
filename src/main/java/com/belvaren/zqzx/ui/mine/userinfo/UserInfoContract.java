/*
 * Links the profile screen's view and presenter. The presenter uploads avatars and sends profile
 * edits, and it reports back through onUserInfoLoaded, onSaveSuccess and closePage.
 */
package com.belvaren.zqzx.ui.mine.userinfo;

import android.net.Uri;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.MineUsers;

import java.util.Map;

public interface UserInfoContract {
    public interface UserInfoView extends StatefulView {
        void onUserInfoLoaded(MineUsers data);

        void onSaveSuccess();

        void closePage();
    }

    public interface Presenter extends PresenterContract {
        void uploadAvatar(Uri uri);

        void updateUserInfo(Map<String, String> params);
    }
}
