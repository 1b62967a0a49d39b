/*
 * Shared base for hall presenters: paging over LiveDetailPage, where the next-page URL is the
 * cache key and an empty or missing list ends paging. Subclasses supply the network sources. A
 * detail page given to the constructor is rendered once as the first page in place of a network
 * load.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall;

import com.belvaren.zqzx.bean.LiveData;
import com.belvaren.zqzx.bean.LiveDetailPage;
import com.belvaren.zqzx.bean.LiveDetailPageData;
import com.belvaren.zqzx.ui.base.recycler.BaseRecyclerPresenter;
import com.belvaren.zqzx.util.StringUtils;

import java.util.ArrayList;

public abstract class LiveHallPresenter<LV extends LiveHallContract.View2>
        extends BaseRecyclerPresenter<LiveDetailPage, LV>
        implements LiveHallContract.Presenter
{
    /**
     * Parsed from contId by StringUtils.parseLongOrZero when the presenter is built.
     */
    public long pageOffset;

    public LiveDetailPage detailData;

    public LiveHallPresenter(LV view, String contId, LiveDetailPage liveDetailPage)
    {
        super(view);
        this.detailData = liveDetailPage;
        this.pageOffset = StringUtils.parseLongOrZero(contId);
    }

    /**
     * Returns null when the page has no data body, so missing data gives no next URL.
     */
    @Override
    public String extractCacheKey(LiveDetailPage data)
    {
        LiveDetailPageData pageData = data.getData();
        if (pageData != null) {
            return pageData.getNextUrl();
        }
        return null;
    }

    /**
     * Treats a missing data body or a missing list the same as an empty list: each of these
     * returns true.
     */
    @Override
    public boolean isLastPage(LiveDetailPage data)
    {
        LiveDetailPageData pageData = data.getData();
        if (pageData != null) {
            ArrayList<LiveData> dataList = pageData.getList();
            if (dataList != null) {
                return dataList.size() == 0;
            }
        }
        return true;
    }

    /**
     * Used once: the preloaded page is cleared after rendering, so any later subscribe loads the
     * first page from the network.
     */
    @Override
    public void doSubscribe()
    {
        if (detailData != null) {
            cacheKey = resolveCacheKey(detailData, false);
            viewCall(view -> renderResult(true, detailData, view));
            detailData = null;
            return;
        }
        loadFirstPage2();
    }
}
