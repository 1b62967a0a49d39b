/*
 * Hosts a single MyGuanzFragment made by its no-argument factory, so the fragment starts with an
 * empty argument bundle.
 */
package com.belvaren.zqzx.ui.post.myguanz;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class MyGuanzActivity extends SingleFragmentActivity<MyGuanzFragment> {

    @Override
    public Class<MyGuanzFragment> getFragmentClass() {
        return MyGuanzFragment.class;
    }

    @Override
    public MyGuanzFragment createFragmentInstance() {
        return MyGuanzFragment.newInstance();
    }
}
