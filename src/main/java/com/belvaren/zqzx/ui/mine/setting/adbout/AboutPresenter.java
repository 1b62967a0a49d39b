/*
 * Presenter for the about view whose doSubscribe is empty, so it starts no requests and never
 * calls showAbout itself.
 */
package com.belvaren.zqzx.ui.mine.setting.adbout;

import com.belvaren.zqzx.base.BasePresenter;

public class AboutPresenter extends BasePresenter<AboutContract.View2>
        implements AboutContract.Presenter {

    public AboutPresenter(AboutContract.View2 view) {
        super(view);
    }

    @Override
    public void doSubscribe() {

    }
}
