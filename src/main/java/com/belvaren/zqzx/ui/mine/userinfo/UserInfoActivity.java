/*
 * Hosts one UserInfoFragment: the base activity gets the fragment type from getFragmentClass and a
 * new instance from createFragmentInstance.
 */
package com.belvaren.zqzx.ui.mine.userinfo;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class UserInfoActivity extends SingleFragmentActivity<UserInfoFragment> {

    @Override
    public Class<UserInfoFragment> getFragmentClass() {
        return UserInfoFragment.class;
    }

    @Override
    public UserInfoFragment createFragmentInstance() {
        return UserInfoFragment.newInstance();
    }
}
