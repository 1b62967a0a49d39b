/*
 * Defines a presenter that loads a news detail by content id and forward type, and a stateful view
 * that shows that detail or an error, either possibly null.
 */
package com.belvaren.zqzx.ui.web;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.body.NewsDetailBody;

import javax.annotation.Nullable;

public interface WebContract {

  interface Presenter extends PresenterContract {
    void loadNewsDetail(String contId, String forwardType);
  }

  interface View2 extends StatefulView {
    void showDetail(@Nullable NewsDetailBody data);

    void showError(@Nullable BaseInfo error);
  }
}
