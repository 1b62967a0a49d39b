/*
 * Declares the two callback contracts for the leak submission screen. NewsLeakPresenter extends
 * StatefulView and holds state, progress, offset, error and retry callbacks. NewsLeakView extends
 * PresenterContract and holds loading, paging, media list and submission methods. Both are nested
 * inside this interface, so implementers refer to them as NewsLeakContract.NewsLeakPresenter or
 * NewsLeakContract.NewsLeakView.
 */
package com.belvaren.zqzx.ui.mine.leaknews;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;

import java.util.ArrayList;

import media.MediaItem;

public interface NewsLeakContract {

    /**
     * Carries the state, progress, offset and error updates, plus the retry hook.
     */
    interface NewsLeakPresenter extends StatefulView{
        void onRetry();
        void setState(int state);
        void setProgress(float progress);
        void showError(ApiException ex);
        void setOffset(float offset);
    }

    /**
     * Carries list display, paging and submission; hasMore reports whether more media items can be
     * loaded.
     */
    interface NewsLeakView extends PresenterContract {
        void showLoading();
        boolean hasMore();

        void showItem(MediaItem mediaItem);
        void showNewsList(ArrayList<MediaItem> mediaItems);
        void appendNewsList(ArrayList<MediaItem> mediaItems);
        void showNewsDetail(String message, String pic,
                            String leakLink, String phone,
                            String time, ArrayList<MediaItem> selectedItems);
        void showNews(String content, String pic, String link, String channel, String time,ArrayList<MediaItem> mediaItems);
        void submitLeak(String content, String pic, String link, String channel, String time);
    }

}
