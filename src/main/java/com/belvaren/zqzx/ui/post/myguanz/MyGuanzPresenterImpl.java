/*
 * Answers each data request at once, with no network call, by switching the view to state 4 and
 * calling showNodes with null.
 */
package com.belvaren.zqzx.ui.post.myguanz;

import com.belvaren.zqzx.base.BasePresenter;

public class MyGuanzPresenterImpl extends BasePresenter<MyGuanzContract.MyGuanzView> implements MyGuanzContract.MyGuanzPresenter {
    public MyGuanzPresenterImpl(MyGuanzContract.MyGuanzView view) {
        super(view);
    }

    @Override
    public void doSubscribe() {
        viewCall(view -> {
            view.switchState(4);
            view.showNodes(null);
        });
    }

    public void onStart() {

    }

    public void onStop() {

    }
}
