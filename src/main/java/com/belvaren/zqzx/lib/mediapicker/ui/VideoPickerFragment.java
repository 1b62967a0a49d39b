/*
 * Lets the user pick videos from the device in a four-column grid with an inline preview player,
 * and returns the chosen items to the host activity. setupSwipeBack builds the VideoAdapter from
 * the fragment arguments, asks for a permission, then loads videos. The load result arrives in
 * onVideosLoaded, which shows either the grid or an empty state. Capture runs from
 * onTakeVideoClick through the permission chain in onVideoTakeEvent to takeVideo, and each
 * captured clip is added to the adapter. EventBus handlers drive the preview and the done button
 * between the registration in onCreate and the unregistration in onDestroy, and onConfirmClick
 * puts the selection into the activity result.
 */
package com.belvaren.zqzx.lib.mediapicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.text.method.LinkMovementMethod;

import crash.MediaScanner;
import crash.RxUtils;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.bean.ConfigInfo;
import com.belvaren.zqzx.lib.mediapicker.bean.VideoItem;
import com.belvaren.zqzx.lib.mediapicker.data.MediaDataSource;
import com.belvaren.zqzx.lib.mediapicker.ui.adapter.VideoAdapter;
import com.belvaren.zqzx.lib.mediapicker.ui.view.PreviewLayout;
import com.belvaren.zqzx.lib.mediapicker.ui.view.PreviewVideoView;
import com.belvaren.zqzx.util.PermissionsKt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;
import com.yanzhenjie.album.Album;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.DurationUtil;
import app.util.UriPathResolver;

import app.lifecycle.ToastUtils;

import app.ui.ViewHelper;

import app.util2.PermissionUtils;

import app.device.DisplayUtils;

import app.model.EventFactory;

import app.throttle.Throttle;

import java.util.ArrayList;

/**
 * Passes itself to MediaDataSource.loadVideos in setupSwipeBack, so the loaded list comes back
 * through onVideosLoaded.
 */
public class VideoPickerFragment extends BaseFragment implements MediaDataSource.VideoLoadedListener {

    /**
     * The intent extras become the fragment arguments. setupSwipeBack reads the preselected list
     * and the limit from them, and onConfirmClick reads key_object_type.
     */
    public static VideoPickerFragment newInstance(Intent intent) {
        VideoPickerFragment fragment = new VideoPickerFragment();
        fragment.setArguments(intent.getExtras());
        return fragment;
    }

    public View backButton, container;
    public TextView doneText;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public VideoAdapter videoAdapter;
    public View contentLayout, emptyLayout;
    public PreviewLayout previewLayout;
    public PreviewVideoView previewVideoView;
    public TextView emptyTextView;
    public View takeVideoButton;
    /**
     * Holds the same value as the literal 5002 that takeVideo passes and onActivityResult checks.
     */
    public final int takeVideoRequestCode = 5002;

    @Override
    public int getLayoutId() {
        return R.layout.e8;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        container = view.findViewById(R.id.l4);
        doneText = view.findViewById(R.id.y4);
        recyclerView = view.findViewById(R.id.C4);
        refreshLayout = view.findViewById(R.id.E4);
        contentLayout = view.findViewById(R.id.x4);
        previewLayout = view.findViewById(R.id.z4);
        previewVideoView = view.findViewById(R.id.B4);
        emptyLayout = view.findViewById(R.id.w4);
        emptyTextView = view.findViewById(R.id.G4);
        backButton = view.findViewById(R.id.q4);
        takeVideoButton = view.findViewById(R.id.v4);

        backButton.setOnClickListener(v -> {
            onBackClick();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        doneText.setOnClickListener(v -> {
            onConfirmClick();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        takeVideoButton.setOnClickListener(v -> {
            onTakeVideoClick();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Subscribe handlers below receive events only between this registration and the
        // unregistration in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Hides the grid and shows an empty message whose link starts the same capture flow as the
     * take-video button.
     */
    private void showEmptyState() {
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        SpannableString spannable = new SpannableString(getString(R.string.M5));
        // Characters 6 to 9 become the link, because the end index 10 is exclusive. The string
        // must have at least 10 characters, or setSpan throws.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onTakeVideoClick();
                CdpAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default underline, so the colour span alone marks the link.
                ds.setUnderlineText(false);
            }
        }, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getColorValue(R.color.g2)), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        emptyTextView.setText(spannable);
        // Without LinkMovementMethod, a ClickableSpan in a TextView gets no taps.
        emptyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showContent() {
        // Calls the preview handler directly instead of posting an event, so the adapter's current
        // item starts in the preview at once.
        onVideoPickerPreEvent(new EventFactory().createVideoItemHolder(videoAdapter.getCurrentItem()));
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void takeVideo() {
        // From Android Q on, the system capture intent is used and the recorded Uri comes back in
        // onActivityResult. Older versions use the Album camera, which hands back a file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // A quality extra of 1 asks the capture app for high quality.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, 5002);
        } else {
            Album.camera(this)
                    .video()
                    .onResult(path -> {
                        // Scans the new file into the media store before an item is built from its
                        // path.
                        MediaScanner.scanPath(mActivity, path);
                        RxUtils.callToObservable(() -> {
                            return MediaDataSource.buildVideoItem(context, path);
                        }).compose(RxUtils.errorToEmpty())
                                .compose(RxUtils.ioToMainThreadScheduler())
                                .subscribe(videoItem -> {
                                    // Adds the clip, restarts the preview with the current item,
                                    // and then refreshes the done button count.
                                    videoAdapter.addItem(videoItem);
                                    showContent();
                                    onVideoSelectEvent(null);
                                });
                    }).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results for the capture request are handled, and other request codes
        // fall through to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5002) {
                Uri uri = data.getData();
                MediaScanner.scanUri(mActivity, uri);

                RxUtils.callToObservable(() -> {
                    // Both the resolved file path and the original Uri go into the VideoItem.
                    String path = UriPathResolver.resolvePath(mActivity, uri);
                    return MediaDataSource.buildVideoItemFromUri(context, path, uri);
                })
                        .compose(RxUtils.errorToEmpty())
                        .compose(RxUtils.ioToMainThreadScheduler())
                        .subscribe(videoItem -> {
                            videoAdapter.addItem(videoItem);
                            showContent();
                            onVideoSelectEvent(null);
                        });
            }
        }
    }

    /**
     * Converts the configured limit with DurationUtil.toBytes. A video exactly at the limit
     * passes, and a larger one shows a toast with the limit formatted by formatSize.
     */
    public final boolean checkVideoSize(VideoItem video, ConfigInfo config) {
        long size = DurationUtil.toBytes(config.getVideoSize());
        if (video.getSize() > size) {
            ToastUtils.showToast(String.format(getString(R.string.R5), formatSize(size)));
            return false;
        }
        return true;
    }

    public final boolean isValidVideoType(VideoItem videoItem, ConfigInfo config) {
        // For a MIME type of "video/mp4" the subtype is "mp4". A null or slash-free type gives "",
        // which matches only an empty configured type.
        String subtype = parseMimeSubtype(videoItem.getMimeType());
        boolean supported = false;
        for (String type : config.getVideoTypes()) {
            // The loop does not stop early. Every configured type is compared case-insensitively,
            // and one match is enough.
            supported |= type.equalsIgnoreCase(subtype);
        }
        if (!supported) {
            ToastUtils.showWarningResource(R.string.Q5);
        }
        return supported;
    }

    @Subscribe
    public void onVideoPickerPreEvent(EventFactory.VideoItemHolder event) {
        // Leaves a preview alone that already holds this item and is started or paused, so a
        // repeat event does not restart playback.
        if (previewVideoView.isCurrentItem(event.videoItem) && (previewVideoView.isStart() || previewVideoView.isPause()))
            return;

        previewVideoView.setUp(event.videoItem);
        previewVideoView.setPauseState(true);
        previewVideoView.start();
        // After setting up the item with the pause state on, the preview starts and the preview
        // layout expands.
        previewLayout.expandUnrelated();
    }

    @Subscribe
    public void onVideoTakeEvent(EventFactory.EmptyEvent event) {
        // The second permission type is requested only after the first is granted, and capture
        // starts only when both are granted.
        PermissionsKt.requestPermissionsByType(mActivity, "2", granted -> {
            if (granted) {
                PermissionsKt.requestPermissionsByType(mActivity, "4", isGranted -> {
                    if (isGranted) {
                        takeVideo();
                    } else {
                        // On a second refusal, a permanent audio denial gets a dialog and any
                        // other refusal gets a toast.
                        if (PermissionUtils.isPermanentlyDenied(context, PermissionsKt.audioPermissions)) {
                            ViewHelper.showFourthDialog(context);
                        } else {
                            ToastUtils.showToastResource(R.string.E7);
                        }
                    }
                });
            } else {
                // If the first request is refused, the same choice is made from the camera
                // permission state.
                if (PermissionUtils.isPermanentlyDenied(context, PermissionsKt.cameraPermissions)) {
                    ViewHelper.showThirdDialog(context);
                } else {
                    ToastUtils.showToastResource(R.string.B7);
                }
            }
        });
    }

    @Subscribe
    public void onVideoSelectEvent(@Nullable EventFactory.PlayEvent event) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) doneText.getLayoutParams();
        int num = videoAdapter.getSelectedItems().size();
        // With one or more videos selected, the button shows the count in a fixed red with a 10dp
        // right margin. With none it shows the default text and colour with a 15dp margin.
        if (num > 0) {
            doneText.setText(getString(R.string.O5, String.valueOf(num)));
            doneText.setTextColor(Color.parseColor("#E8001D"));
            params.rightMargin = DisplayUtils.dpToPx(10.0F, getContext());
        } else {
            doneText.setText(R.string.wb);
            doneText.setTextColor(getColorValue(R.color.o2));
            params.rightMargin = DisplayUtils.dpToPx(15.0F, getContext());
        }
        // The params are set again so the margin change is applied to the layout.
        doneText.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void lazyLoad() {
        // Sets a dark status bar font, a status bar colour and window fitting each time the lazy
        // load runs.
        immersionBar
                .statusBarDarkFont(true)
                .statusBarColor(R.color.U2)
                .fitsSystemWindows(true).init();
    }

    @Override
    public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
        super.setupSwipeBack(savedInstanceState);

        refreshLayout.setReboundInterpolator(new DecelerateInterpolator());

        // The adapter has to exist before the load request and the listeners below, because
        // onVideosLoaded, showContent and onVideoSelectEvent all read it. A missing limit defaults
        // to 1.
        videoAdapter = new VideoAdapter(getArguments().getParcelableArrayList("KEY_VIDEO_PICKER_ALREADY"), getArguments().getInt("KEY_VIDEO_PICKER_LIMIT", 1));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(videoAdapter);

        PermissionsKt.requestPermissionsByType(mActivity, "3", isGranted -> {
            if (isGranted) {
                // The videos load only after the permission is granted, and a refusal leaves the
                // grid empty with a toast.
                new MediaDataSource(getActivity()).loadVideos(this);
            } else {
                ToastUtils.showToastResource(R.string.M2);
            }
        });

        // Refreshes the done button each time the preview finishes preparing.
        previewVideoView.addPrepareEndListener(view -> onVideoSelectEvent(null));

        previewLayout.setOnShrinkListener(() -> {
            // When the preview layout shrinks while the video is started or preparing, the
            // player's clickStartBottom is triggered.
            if (previewVideoView.isStart() || previewVideoView.isPrepare()) previewVideoView.clickStartBottom();
        });

        onVideoSelectEvent(null);
    }

    @Override
    public void onVideosLoaded(ArrayList<VideoItem> videos) {
        // An empty list shows the empty state instead of the grid.
        if (videos.size() > 0) {
            videoAdapter.setItems(context, videos);
            showContent();
        } else showEmptyState();
    }

    public void onBackClick() {
        navigateBack();
    }

    public void onTakeVideoClick() {
        // The take-video button's id serves as the throttle key for both that button and the
        // empty-state link, so taps from either share one throttle.
        if (Throttle.isThrottled(R.id.v4)) return;
        onVideoTakeEvent(new EventFactory().createEmptyEvent());
    }

    public void onConfirmClick() {
        ArrayList<VideoItem> selectedVideos = videoAdapter.getSelectedItems();

        // The throttle is checked before the empty-selection test, so a tap with nothing selected
        // still counts toward the throttle.
        if (Throttle.isThrottled(R.id.y4) || selectedVideos.size() == 0) return;

        Intent intent = new Intent();
        // key_object_type is copied into the result only when the caller supplied it.
        if (getArguments().getString("key_object_type") != null)
            intent.putExtra("key_object_type", getArguments().getString("key_object_type"));
        intent.putExtra("KEY_VIDEO_PICKER_DATA", selectedVideos);
        mActivity.setResult(Activity.RESULT_OK, intent);
        // Sets the result before going back, so the caller receives the list under
        // KEY_VIDEO_PICKER_DATA.
        mActivity.onBackPressed();
    }

    public String parseMimeSubtype(@Nullable String mimeType) {
        if (mimeType != null) {
            // Only a type with exactly one slash yields a subtype. Anything else falls through to
            // "".
            String[] strings = mimeType.split("/");
            if (strings.length == 2) return strings[1];
        }
        return "";
    }

    public String formatSize(long size) {
        int down = 1024;
        // Integer division truncates. 524288000 bytes gives m = 500 and g = 0, so "500MB".
        // 3221225472 gives m = 3072 and g = 3, so "3G". 1.5 GB is shown as "1G".
        long m = size / down / down;
        long g = m / down;
        return g >= 1 ? g + "G" : m + "MB";
    }

}
