/*
 * Ties the video hall view and presenter to the shared live hall contracts without adding methods.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.content.video;

import com.belvaren.zqzx.ui.post.live.tab.hall.LiveHallContract;

public interface VideoHallContract {
    interface VideoHallView extends LiveHallContract.View2 {}

    interface VideoHallPresenter extends LiveHallContract.Presenter {}
}
