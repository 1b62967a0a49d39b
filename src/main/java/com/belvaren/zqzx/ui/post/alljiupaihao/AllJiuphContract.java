/*
 * Declares the view and presenter pair for this list screen: the view shows a ChannelContList or
 * an empty state keyed by a result code.
 */
package com.belvaren.zqzx.ui.post.alljiupaihao;

import com.belvaren.zqzx.bean.ChannelContList;
import com.belvaren.zqzx.ui.base.recycler.RecyclerContract;

public interface AllJiuphContract {

    interface View2 extends RecyclerContract.View2<ChannelContList> {
        void showList(ChannelContList data);

        void showEmptyMessage(String resultCode);
    }

    interface Presenter extends RecyclerContract.Presenter {
        void loadFirstPage();
    }
}
