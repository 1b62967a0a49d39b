/*
 * Binds the hall tab's recycler presenter and view to LiveDetailPage pages; neither interface adds
 * any members.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall;

import com.belvaren.zqzx.bean.LiveDetailPage;
import com.belvaren.zqzx.ui.base.recycler.RecyclerContract;

public interface LiveHallContract {
    interface Presenter extends RecyclerContract.Presenter {
    }

    interface View2 extends RecyclerContract.View2<LiveDetailPage> {
    }
}
