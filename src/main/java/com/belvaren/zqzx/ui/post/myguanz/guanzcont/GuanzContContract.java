/*
 * Ties the followed-content list presenter and view to the shared recycler contract, with the view
 * typed to ChannelContList pages.
 */
package com.belvaren.zqzx.ui.post.myguanz.guanzcont;

import com.belvaren.zqzx.bean.ChannelContList;
import com.belvaren.zqzx.ui.base.recycler.RecyclerContract;

public interface GuanzContContract {
    interface GuanzContPresenter extends RecyclerContract.Presenter {

    }

    interface GuanzContView extends RecyclerContract.View2<ChannelContList> {

    }
}
