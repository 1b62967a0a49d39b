/*
 * Live hall fragment for the news tab. It builds a NewsHallPresenterImpl bound to itself and a
 * LiveHallAdapter, and newInstance packs the content id and page data into its arguments.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.content.news;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.bean.LiveDetailPage;
import com.belvaren.zqzx.ui.post.live.tab.hall.LiveHallFragment;
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.LiveHallAdapter;

public class NewsHallFragment extends LiveHallFragment<NewsHallContract.NewsHallPresenter>
        implements NewsHallContract.NewsHallView {
    @Override
    public NewsHallContract.NewsHallPresenter createPresenter(String contId, LiveDetailPage liveDetailPage) {
        return new NewsHallPresenterImpl(this, contId, liveDetailPage);
    }

    @Override
    public LiveHallAdapter createAdapter(LiveDetailPage liveDetailPage) {
        return new LiveHallAdapter(context, liveDetailPage);
    }

    public static NewsHallFragment newInstance(@NonNull String code, @NonNull LiveDetailPage liveDetailPage) {
        Bundle bundle = new Bundle();
        // The argument keys are plain strings, so whatever reads them must use the same spelling;
        // the page data goes in as a Parcelable.
        bundle.putString("key_cont_id", code);
        bundle.putParcelable("key_cont_data", liveDetailPage);
        NewsHallFragment fragment = new NewsHallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
