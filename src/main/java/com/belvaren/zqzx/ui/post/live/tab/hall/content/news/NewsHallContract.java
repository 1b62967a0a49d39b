/*
 * Ties the news hall view and presenter to the shared live hall contracts without adding methods.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.content.news;

import com.belvaren.zqzx.ui.post.live.tab.hall.LiveHallContract;

public interface NewsHallContract {
    interface NewsHallView extends LiveHallContract.View2 {}

    interface NewsHallPresenter extends LiveHallContract.Presenter {}
}
