/*
 * Contract between a paged list presenter and its view: the presenter reports whether more pages
 * exist and starts a reload or the next page, and the view shows data and controls the refresh
 * header and load-more footer.
 */
package com.belvaren.zqzx.ui.base.recycler;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.BaseInfo;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public interface RecyclerContract {
    interface Presenter extends PresenterContract {
        boolean hasMore();

        void reload();

        void loadMore();
    }

    interface View2<B extends BaseInfo> extends StatefulView {
        void showData(B result);

        /**
         * isRefresh tells a first-page reload from a next-page load; a null result means the load
         * failed.
         */
        void onLoadResult(boolean isRefresh, @Nullable B result);

        void setRefreshHeader();

        void setOnLoadMoreListener(OnLoadMoreListener listener);

        void setOnRefreshListener(OnRefreshListener listener);

        void onLoadMoreFinished();

        void removeFooter();

        void setFooterOpen(boolean open, boolean delay);
    }
}
