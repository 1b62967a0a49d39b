/*
 * Live hall fragment for the video tab. It creates a VideoHallPresenterImpl bound to itself and
 * keeps the base class's adapter, and newInstance stores the content id and the Parcelable page
 * data in its arguments.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.content.video;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.bean.LiveDetailPage;
import com.belvaren.zqzx.ui.post.live.tab.hall.LiveHallFragment;

public class VideoHallFragment extends LiveHallFragment<VideoHallContract.VideoHallPresenter>
        implements VideoHallContract.VideoHallView {
    @Override
    public VideoHallContract.VideoHallPresenter createPresenter(String contId, LiveDetailPage liveDetailPage) {
        return new VideoHallPresenterImpl(this, contId, liveDetailPage);
    }

    public static VideoHallFragment newInstance(@NonNull String code, @NonNull LiveDetailPage liveDetailPage) {
        Bundle bundle = new Bundle();
        // The keys are plain strings, so a mismatch on the reading side yields null instead of the
        // value.
        bundle.putString("key_cont_id", code);
        bundle.putParcelable("key_cont_data", liveDetailPage);
        VideoHallFragment fragment = new VideoHallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
