/*
 * Runs a compose screen for a text submission with optional images or videos and a contact field,
 * and sends it through a FeedbackContract presenter. Text watchers on the body and contact fields
 * recompute whether the submit button works, and picker results are merged into imageItems or
 * videoItems so that existing MediaItem objects, with their upload state, are kept. Picked videos
 * are handed to the presenter after a 300 ms delay, and network callbacks or mobile-data dialogs
 * can halt that work by marking the first unfinished video FAIL. Adapter actions arrive as
 * EventBus events, which are received only between onSupportVisible and onSupportInvisible.
 * Presenter callbacks drive a FeedbackSubmitFragment progress dialog, and a successful result pops
 * the screen.
 */
package com.belvaren.zqzx.ui.mine.setting.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.bratetia.http.exception.ApiException;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.App;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.SwipeCallbacks;
import com.belvaren.zqzx.base.dialog.CompatDialog;
import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem;
import com.belvaren.zqzx.lib.mediapicker.bean.VideoItem;
import com.belvaren.zqzx.lib.network.NetStateListener;
import com.belvaren.zqzx.lib.network.NetStateReceiver;
import com.belvaren.zqzx.lib.network.NetUtils;
import com.belvaren.zqzx.lib.video.view.VideoPreviewView;
import com.belvaren.zqzx.ui.base.pay.view.GridSpacingItemDecoration;
import com.belvaren.zqzx.ui.dialog.input.DiscardFragment;
import com.belvaren.zqzx.ui.dialog.input.UserFeedbackDialog;
import com.belvaren.zqzx.ui.mine.common.MineBaseFragment;
import com.belvaren.zqzx.ui.mine.leaknews.adapter.ImageLeakAdapter;
import com.belvaren.zqzx.ui.mine.leaknews.adapter.VideoLeakAdapter;
import com.belvaren.zqzx.ui.mine.leaknews.preview.ImagePreviewFragment;
import com.belvaren.zqzx.ui.mine.leaknews.state.UploadState;
import com.belvaren.zqzx.ui.mine.setting.feedback.view.FeedbackSubmitFragment;
import com.belvaren.zqzx.util.BundleUtils;
import com.belvaren.zqzx.util.DimensionCache;
import com.belvaren.zqzx.util.PermissionsKt;
import com.belvaren.zqzx.util.ValueChecks;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.constants.RouterUtils;
import app.image.ImageLoader;
import app.lifecycle.ToastUtils;
import app.throttle.Throttle;
import app.ui.ViewHelper;
import app.util2.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.UploadDoneEvent;
import event.UploadCancelEvent;
import event.UploadFailedConfirmEvent;
import event.UploadRetryEvent;

import media.MediaItem;

import event.AddMediaEvent;
import event.DeleteMediaEvent;
import event.PreviewMediaEvent;
import event.RetryUploadEvent;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SwipeBackLayout;

/**
 * Acts as the presenter's view, the swipe-back state listener and a network observer; it is added
 * to NetStateReceiver in setupSwipeBack and removed in onDestroyView.
 */
public class UserFeedbackFragment extends MineBaseFragment implements
        SwipeCallbacks.SwipeStateListener, FeedbackContract.View2, NetStateListener {

    /**
     * Codes 250 and 251 are passed to the image and video pickers and are handled in
     * onActivityResult; 252 goes to startForResult for the image preview and is handled in
     * onFragmentResult.
     */
    public static final int REQUEST_CODE_IMAGE = 250;
    public static final int REQUEST_CODE_VIDEO = 251;
    public static final int REQUEST_CODE_PREVIEW = 252;

    /**
     * In this class it is used only as the right-hand number of the counter text; nothing here
     * truncates input to it.
     */
    public static final int MAX_CONTENT_LENGTH = 400;

    public EditText contentInput;

    public TextView titleView;
    public TextView submitButton;
    public TextView counterView;

    /**
     * Created lazily by showUploadProgress, so it stays null until the presenter first reports
     * progress; most callers check both null and isAdded before using it.
     */
    public FeedbackSubmitFragment submitFragment;

    /**
     * Starts false and is only ever set to true, by either mobile-data dialog, so one confirmation
     * covers the rest of this screen's life.
     */
    public boolean allowMobileUpload;
    /**
     * Set when a picker or the preview is opened and cleared when its result returns; submit does
     * nothing while it is true.
     */
    public boolean pickerPending;
    public ImageView addImageButton;
    public ImageView addVideoButton;
    public VideoPreviewView videoPreview;
    public FrameLayout anchorLayout;
    public View closeButton;
    public View backButton;
    public LinearLayout mediaTypeContainer;
    public LinearLayout circleInfoLayout;
    public ShapeableImageView avatarView;
    public TextView circleNameView;
    public EditText contactInput;

    // 0-无类型, 1-图片, 2-视频
    public int mediaType;
    public String feedbackType;
    public String contentId;
    /**
     * Built in onCreate, before any view or network callback can use it.
     */
    public FeedbackContract.Presenter presenter;
    public LinearLayout popupMask;
    public RecyclerView imageRecycler;
    public RecyclerView videoRecycler;
    public LinearLayout emptyLayout;
    public ImageLeakAdapter imageAdapter;
    public VideoLeakAdapter videoAdapter;
    /**
     * Not final because the first image result replaces it with a new list bound to a new adapter;
     * later results refill it in place.
     */
    public ArrayList<MediaItem> imageItems = new ArrayList<>();
    /**
     * Mutated in place only, so the video adapter and any pending delayed upload keep seeing the
     * same list.
     */
    public final ArrayList<MediaItem> videoItems = new ArrayList<>();
    /**
     * Mirrors contactInput through its watcher and stays null until the first contact edit; submit
     * passes it as is.
     */
    public String contactInfo;
    /**
     * Read from the arguments in onCreate and used only by the type-five branch of setupSwipeBack
     * to fill the circle header.
     */
    public CardBody cardData;

    /**
     * Intercepts a swipe-back when the swipe reports state 1 and there is body text or at least
     * one image: the swipe is cancelled and the discard dialog shown instead. Videos and the
     * contact field are not checked here.
     */
    @Override
    public void onStateChanged(int state, SwipeBackLayout swipeBackLayout) {
        if (state == 1) {
            boolean isImagesEmpty = (null == imageItems || imageItems.isEmpty());
            boolean isContentEmpty = TextUtils.isEmpty(contentInput.getText());
            // 存在任一内容则认为需要弹窗提示
            if (!isImagesEmpty || !isContentEmpty) {
                swipeBackLayout.cancelSwipe();
                hideSoftInput();
                showDiscardDialog();
            }
        }
    }

    /**
     * Returns false; this class registers and unregisters itself in onSupportVisible and
     * onSupportInvisible instead.
     */
    public boolean needsEventBus() {
        return false;
    }

    /**
     * These static pass-throughs let the anonymous watchers and callbacks below reach the
     * fragment's members through an explicit instance.
     */
    public static void triggerRefreshSubmit(UserFeedbackFragment fragment) {
        fragment.refreshSubmitEnabled();
    }

    public static void triggerUpdateCounter(UserFeedbackFragment fragment) {
        fragment.updateCounter();
    }

    public static ArrayList<MediaItem> getImageItems(UserFeedbackFragment fragment) {
        return fragment.imageItems;
    }

    public static ArrayList<MediaItem> getVideoItems(UserFeedbackFragment fragment) {
        return fragment.videoItems;
    }

    public static String getFeedbackType(UserFeedbackFragment fragment) {
        return fragment.feedbackType;
    }

    public static String getContactInfo(UserFeedbackFragment fragment) {
        return fragment.contactInfo;
    }

    /**
     * Assigns the field and returns the value just stored.
     */
    public static String setContactInfo(UserFeedbackFragment fragment, String value) {
        return fragment.contactInfo = value;
    }

    /**
     * Waits 500 ms and then checks again, so a short drop that has already recovered changes
     * nothing. The toast is shown only when an upload was actually stopped.
     */
    @Override
    public void onNetDisconnected() {
        // 延迟检查，短暂的网络中断不做处理
        runDelayedIfAdded(new Runnable() {
            @Override
            public void run() {
                if (App.isNetConnected()) {
                    return;
                }
                // 当前网络断开，则取消上传任务
                if (null != submitFragment && submitFragment.isAdded()) {
                    if (!submitFragment.isUploading()) {
                        return;
                    }
                    cancelSubmit();
                } else {
                    // Without the dialog, only a non-empty video list has work to stop; the
                    // presenter input is cleared and the first unfinished video is marked FAIL.
                    if (videoItems.isEmpty()) {
                        return;
                    }
                    stopUploadAndMarkFailed();
                }
                ToastUtils.showToast(R.string.t6);
            }
        }, 500L);
    }

    public static void triggerPop(UserFeedbackFragment fragment) {
        fragment.pop();
    }

    public static FeedbackSubmitFragment getSubmitFragment(UserFeedbackFragment fragment) {
        return fragment.submitFragment;
    }

    public static void triggerCancelSubmit(UserFeedbackFragment fragment) {
        fragment.cancelSubmit();
    }

    public static void triggerResetUpload(UserFeedbackFragment fragment) {
        fragment.stopUploadAndMarkFailed();
    }

    /**
     * The intent's extras become the arguments, so they must carry the keys onCreate reads:
     * key_feedback_type, plus the optional key_cont_id and key_cont_data.
     */
    public static UserFeedbackFragment newInstance(Intent data) {
        UserFeedbackFragment fragment = new UserFeedbackFragment();
        Bundle extras = data.getExtras();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Binds every view. Each click listener runs its handler first and then reports the click to
     * the tracking helper. Both add buttons share onAddMediaClick, which branches on the view id.
     */
    @Override
    public void initView(View mRootView) {
        super.initView(mRootView);
        titleView = mRootView.findViewById(R.id.am);
        contentInput = mRootView.findViewById(R.id.n4);
        submitButton = mRootView.findViewById(R.id.Of);
        counterView = mRootView.findViewById(R.id.u5);
        popupMask = mRootView.findViewById(R.id.Tk);
        imageRecycler = mRootView.findViewById(R.id.E7);
        videoRecycler = mRootView.findViewById(R.id.os);
        emptyLayout = mRootView.findViewById(R.id.C1);
        addImageButton = mRootView.findViewById(R.id.B1);
        addVideoButton = mRootView.findViewById(R.id.D1);
        videoPreview = mRootView.findViewById(R.id.Cb);
        anchorLayout = mRootView.findViewById(R.id.dm);
        closeButton = mRootView.findViewById(R.id.e0);
        backButton = mRootView.findViewById(R.id.S2);
        mediaTypeContainer = mRootView.findViewById(R.id.ud);
        circleInfoLayout = mRootView.findViewById(R.id.Bc);
        avatarView = mRootView.findViewById(R.id.W9);
        circleNameView = mRootView.findViewById(R.id.Qp);
        contactInput = mRootView.findViewById(R.id.W3);
        submitButton.setOnClickListener(v -> {
            onSubmitClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        closeButton.setOnClickListener(v -> {
            onCloseClick();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        backButton.setOnClickListener(v -> {
            onBackClick();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        addImageButton.setOnClickListener(v -> {
            onAddMediaClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        addVideoButton.setOnClickListener(v -> {
            onAddMediaClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.L2;
    }

    /**
     * Uses body length alone. It runs from onTextChanged, and afterTextChanged then applies the
     * full rule, so the final state after each edit comes from afterTextChanged.
     */
    public final void refreshSubmitEnabled() {
        setSubmitEnabled(contentInput.getText().length() > 0);
    }

    /**
     * The throttle is keyed by view id, so the two add buttons are rate-limited separately;
     * handleAddEvent also routes through here by passing the button views.
     */
    public void onAddMediaClick(View view) {
        // 控制点击频率
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
        if (view.getId() == R.id.B1) {
            pickImages();
        } else if (view.getId() == R.id.D1) {
            pickVideos();
        }
    }

    /**
     * Uses the close button's id as its throttle key, so back and close share one rate limit. It
     * only hides the keyboard and does not leave the screen.
     */
    public void onBackClick() {
        if (Throttle.isThrottled(R.id.e0)) {
            return;
        }
        hideSoftInput();
    }

    /**
     * Checks run in order: an open picker blocks the submit, no network gives a toast, and media
     * on 4G without permission opens the mobile dialog, whose confirm calls back into submit. For
     * example, two picked videos with mediaType 2 on 4G and allowMobileUpload false stop at the
     * dialog; after confirm the flag is true and the same checks pass.
     */
    public final void submit() {
        if (pickerPending) {
            return;
        }
        if (!App.isNetConnected()) {
            ToastUtils.showToast(R.string.t6);
            return;
        }
        // Despite its name, hasImage is true for videos as well; it is true whenever the list
        // matching the current mediaType has items.
        boolean hasImage = ((mediaType == 1 && !imageItems.isEmpty()) || (mediaType == 2 && !videoItems.isEmpty()));
        if (hasImage && App.is4GConnected() && !allowMobileUpload) {
            showMobileUploadDialog();
            return;
        }

        String content = contentInput.getText().toString();
        // With both lists empty a text-only request is sent. Otherwise mediaType selects the image
        // or video call, and if mediaType is neither 1 nor 2 no request is made, although the
        // keyboard is still hidden.
        if (imageItems.isEmpty() && videoItems.isEmpty()) {
            presenter.submitFeedback(feedbackType, content, feedbackType, Build.BRAND, Build.MODEL, contentId, contactInfo);
        } else {
            if (mediaType == 1) {
                presenter.submitFeedbackWithImages(feedbackType, content, feedbackType,
                        Build.BRAND, Build.MODEL, contentId, imageItems, contactInfo);
            } else if (mediaType == 2) {
                presenter.uploadFeedbackWithImages(feedbackType, content, feedbackType,
                        Build.BRAND, Build.MODEL, contentId, videoItems, contactInfo);
            }
        }
        // 隐藏键盘
        hideSoftInput();
    }

    /**
     * Sets the submit dialog to state 2, the same state showError sets, and then drops the
     * presenter subscription and marks the first unfinished video FAIL.
     */
    public final void cancelSubmit() {
        if (null != submitFragment && submitFragment.isAdded()) {
            submitFragment.updateSubmitState(0, 2);
        }
        cancelSubmitRequest();
    }

    /**
     * Reacts only to a switch to mobile data. If the submit dialog is showing and uploading, the
     * request is dropped and showMobileUploadDialog offers to resubmit. If the dialog is absent,
     * videos exist and presenter.isInputValid() is true, the video work is stopped and
     * showMobileVideoDialog offers to restart it.
     */
    @Override
    public void onNetConnected(NetUtils.NetType type) {
        if (type == NetUtils.NetType.MOBILE) {
            // 正在上传过程中，移动网络提示并中断上传
            if (null != submitFragment && submitFragment.isAdded()) {
                if (submitFragment.isUploading() && !allowMobileUpload) {
                    cancelSubmitRequest();
                    showMobileUploadDialog();
                }
            } else {
                if (videoItems.isEmpty()) {
                    return;
                }
                if (!allowMobileUpload && presenter.isInputValid()) {
                    stopUploadAndMarkFailed();
                    showMobileVideoDialog();
                }
            }
        }
    }

    /**
     * Marks only the first video that is not COMPLETED as FAIL and refreshes its row. For example,
     * states [COMPLETED, UPLOADING, WAIT] give index 1, which becomes FAIL while WAIT is left
     * alone. The break right after the change keeps the loop from going on after indexOf.
     */
    public final void markFirstUnfinishedFailed() {
        int index = -1;
        for (MediaItem item : videoItems) {
            if (item.uploadState != UploadState.COMPLETED) {
                item.uploadState = UploadState.FAIL;
                index = videoItems.indexOf(item);
                break;
            }
        }
        if (index != -1) {
            showUploadingIndex(index);
        }
    }

    /**
     * Unsubscribes first so that no further presenter callbacks arrive, then clears the presenter
     * input and marks the first unfinished video failed.
     */
    public final void cancelSubmitRequest() {
        presenter.unSubscribe();
        stopUploadAndMarkFailed();
    }

    /**
     * Unlike cancelSubmitRequest, this leaves the presenter subscription in place.
     */
    public final void stopUploadAndMarkFailed() {
        presenter.clearInput();
        markFirstUnfinishedFailed();
    }

    /**
     * Submit starts disabled, both watchers are attached, the counter is drawn and the keyboard is
     * opened on the body field.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        setSubmitEnabled(false);
        // 监听
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                triggerRefreshSubmit(UserFeedbackFragment.this);
            }

            // Applies the full enable rule. Type five needs only body text and ignores media and
            // contact. For other types any text, image or video is enough, but types one and two
            // also need a non-empty contactInfo. For example, type one with text "abc" and no
            // contact stays disabled.
            @Override
            public void afterTextChanged(Editable editable) {
                triggerUpdateCounter(UserFeedbackFragment.this);
                boolean hasText = editable.length() > 0;
                boolean hasImages = getImageItems(UserFeedbackFragment.this) != null && !getImageItems(UserFeedbackFragment.this).isEmpty();
                boolean hasVideos = getVideoItems(UserFeedbackFragment.this) != null && !getVideoItems(UserFeedbackFragment.this).isEmpty();
                boolean contactRequired = ValueChecks.isTypeOne(getFeedbackType(UserFeedbackFragment.this)) || ValueChecks.isTypeTwo(getFeedbackType(UserFeedbackFragment.this));
                boolean contactValid = !contactRequired || !TextUtils.isEmpty(getContactInfo(UserFeedbackFragment.this));
                if (ValueChecks.isTypeFive(getFeedbackType(UserFeedbackFragment.this))) {
                    setSubmitEnabled(hasText);
                } else {
                    setSubmitEnabled((hasText || hasImages || hasVideos) && contactValid);
                }
            }
        });
        contactInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps contactInfo current for the body watcher and for submit. Each contact edit
                // applies the same full rule as the body watcher.
                UserFeedbackFragment.setContactInfo(UserFeedbackFragment.this, editable.toString());
                // Here the contact is judged from the edited text itself, which the line above has
                // just copied into contactInfo.
                boolean isContact = editable.length() > 0;
                boolean hasText = contentInput.getText().length() > 0;
                boolean hasMedia = (imageItems != null && !imageItems.isEmpty()) || !videoItems.isEmpty();
                boolean contactRequired = ValueChecks.isTypeOne(feedbackType) || ValueChecks.isTypeTwo(feedbackType);
                if (ValueChecks.isTypeFive(feedbackType)) {
                    setSubmitEnabled(hasText);
                } else {
                    setSubmitEnabled((hasText || hasMedia) && (!contactRequired || isContact));
                }
            }
        });
        // Draws the initial counter, for example "0", then the separator string, then "400".
        updateCounter();
        showSoftInput(contentInput);
    }

    /**
     * The preview returns the images still kept. If the count changed, the MediaItems whose path
     * is still present are kept in their existing order. For example, A, B, C against a result of
     * A, C leaves A, C. Each matched ImageItem is removed from the result so that it can match
     * only one MediaItem, and the inner loop is left at once after that removal. If the count is
     * the same, the list is left untouched.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PREVIEW) {
            ArrayList<ImageItem> images = data.getParcelableArrayList("KEY_IMAGE_PICKER_DATA");
            if (images != null && !images.isEmpty()) {
                if (images.size() != imageItems.size()) {
                    ArrayList<MediaItem> tmp = new ArrayList<>();
                    mainLoop:
                    for (MediaItem item : imageItems) {
                        for (ImageItem img : images) {
                            if (TextUtils.equals(item.path, img.path)) {
                                tmp.add(item);
                                images.remove(img);
                                continue mainLoop;
                            }
                        }
                    }
                    imageItems.clear();
                    imageItems.addAll(tmp);
                    imageAdapter.replaceItems(imageItems);
                }
            } else {
                imageItems.clear();
                imageAdapter.replaceItems(imageItems);
                showEmptyState();
            }
        }
        // Cleared for every request code and result, including a cancelled preview.
        pickerPending = false;
    }

    /**
     * Configures the immersion bar with dark status-bar text, keyboard handling and anchorLayout
     * as the title bar; popupMask is shown exactly while the soft keyboard is reported visible.
     */
    @Override
    public void lazyLoad() {
        immersionBar
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .titleBar(anchorLayout)
                .setOnKeyboardListener((show, height) -> {
                    if (show) {
                        popupMask.setVisibility(View.VISIBLE);
                    } else {
                        popupMask.setVisibility(View.GONE);
                    }
                })
                .init();
    }

    /**
     * Follows the same rule as back press and swipe: with no images and no body text the screen
     * pops at once, otherwise the discard dialog asks first.
     */
    public void onCloseClick() {
        if (Throttle.isThrottled(R.id.e0)) {
            return;
        }
        boolean hasImages = (null != imageItems && !imageItems.isEmpty());
        boolean isContentEmpty = TextUtils.isEmpty(contentInput.getText());
        // 是否需要弹出有关放弃编辑的弹窗
        // ①空内容退出，则直接pop页面
        if (!hasImages && isContentEmpty) {
            pop();
            return;
        }
        // ②存够任一信息，则放弃编辑退出则需提示
        hideSoftInput();
        showDiscardDialog();
    }

    /**
     * Removes the item from the list and from the adapter. A COMPLETED item is passed to
     * presenter.addImage even if it was not found in the list. Once the list is empty, the empty
     * state is shown and mediaType returns to 0.
     */
    public final void removeImageItem(final MediaItem item) {
        if (!imageItems.isEmpty()) {
            if (imageItems.remove(item)) {
                imageAdapter.removeItem(item);
            }
            if (item.uploadState == UploadState.COMPLETED) {
                presenter.addImage(item);
            }
        }
        if (imageItems.isEmpty()) {
            showEmptyState();
        }
    }

    /**
     * Adds this screen as a network observer, then sets the title, hint and media controls by
     * feedbackType. Types one and two hide the video button. Type five shows it and fills the
     * circle header only when cardData exists. The final else branch leaves the button visibility
     * as it is in the layout.
     */
    @Override
    public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
        super.setupSwipeBack(savedInstanceState);
        NetStateReceiver.addObserver(this);
        if (ValueChecks.isTypeOne(feedbackType)) {
            titleView.setText(R.string.Q2);
            contentInput.setHint(R.string.P2);
            // 禁用视频添加
            addVideoButton.setVisibility(View.GONE);
            mediaTypeContainer.setVisibility(View.VISIBLE);
        } else if (ValueChecks.isTypeFive(feedbackType)) {
            titleView.setText("动态");
            contentInput.setHint("分享点什么吧...");
            addVideoButton.setVisibility(View.VISIBLE);
            mediaTypeContainer.setVisibility(View.GONE);
            if (cardData != null) {
                circleInfoLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(
                        cardData.getAvatarUrl(),
                        avatarView,
                        ImageLoader.centerCropOptions()
                );
                circleNameView.setText(cardData.getCircleName());
            } else {
                circleInfoLayout.setVisibility(View.GONE);
            }
        } else if (ValueChecks.isTypeTwo(feedbackType)) {
            titleView.setText(R.string.J4);
            contentInput.setHint(R.string.t4);
            addVideoButton.setVisibility(View.GONE);
            mediaTypeContainer.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(R.string.E9);
            contentInput.setHint(R.string.D9);
        }
        // 关闭嵌套滚动
        imageRecycler.setNestedScrollingEnabled(false);
        videoRecycler.setNestedScrollingEnabled(false);
        // 禁用动画
        ((SimpleItemAnimator) imageRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) videoRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        int spaceDp = DimensionCache.getInstance().getDp12();
        imageRecycler.setLayoutManager(new GridLayoutManager(imageRecycler.getContext(), 3));
        imageRecycler.addItemDecoration(new GridSpacingItemDecoration(3, spaceDp, false));
        videoRecycler.setLayoutManager(new GridLayoutManager(videoRecycler.getContext(), 4));
    }

    /**
     * Removes the video from the list and the adapter, and hands every removed video to
     * presenter.addImage whatever its state. If the removed item was FAIL or UPLOADING,
     * uploadMedia restarts for the remaining videos, and that pass repeats the network checks.
     */
    public final void removeVideoItem(final MediaItem item) {
        if (!videoItems.isEmpty()) {
            videoItems.remove(item);
            videoAdapter.removeItem(item);
            if (item.uploadState == UploadState.FAIL || item.uploadState == UploadState.UPLOADING) {
                uploadMedia(videoItems);
            }
            presenter.addImage(item);
        }
        if (videoItems.isEmpty()) {
            showEmptyState();
        }
    }

    /**
     * Goes through every check in submit again; it is used by the mobile-data confirm button and
     * by UploadRetryEvent.
     */
    public final void retrySubmit() {
        submit();
    }

    /**
     * The current images are passed as the preselection with a limit of 9, so the result comes
     * back as the full new selection. pickerPending is set only once the picker has been opened.
     * On denial, a permanent denial of the storage permissions opens the layout dialog, and any
     * other denial shows a toast.
     */
    @SuppressLint("CheckResult")
    public final void pickImages() {
        PermissionsKt.requestPermissionsByType(mActivity, "3", granted -> {
            if (granted) {
                ArrayList<ImageItem> tmp = new ArrayList<>(imageItems.size());
                for (MediaItem item : imageItems) {
                    tmp.add(item.imageItem);
                }
                RouterUtils.openImagePicker(UserFeedbackFragment.this, REQUEST_CODE_IMAGE, tmp, 9);
                pickerPending = true;
            } else {
                if (PermissionUtils.isPermanentlyDenied(context, PermissionsKt.getStoragePermissions())) {
                    ViewHelper.showLayoutDialog(context);
                } else {
                    ToastUtils.showToast(R.string.N5);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void pickVideos() {
        PermissionsKt.requestPermissionsByType(mActivity, "3", granted -> {
            if (granted) {
                ArrayList<VideoItem> tmp = new ArrayList<>(videoItems.size());
                for (MediaItem item : videoItems) {
                    tmp.add(item.videoItem);
                }
                // Type five allows at most one video; every other type allows up to 9.
                if (ValueChecks.isTypeFive(feedbackType)) {
                    RouterUtils.openVideoPicker(UserFeedbackFragment.this, REQUEST_CODE_VIDEO, tmp, 1);
                } else {
                    RouterUtils.openVideoPicker(UserFeedbackFragment.this, REQUEST_CODE_VIDEO, tmp, 9);
                }
                pickerPending = true;
            } else {
                if (PermissionUtils.isPermanentlyDenied(context, PermissionsKt.getStoragePermissions())) {
                    ViewHelper.showLayoutDialog(context);
                } else {
                    ToastUtils.showToast(R.string.N5);
                }
            }
        });
    }

    /**
     * Text color only signals the state; setClickable(false) is what stops the submit listener
     * from firing.
     */
    public void setSubmitEnabled(boolean ableClick) {
        submitButton.setTextColor(getColorValue(ableClick ? R.color.N1 : R.color.V1));
        submitButton.setClickable(ableClick);
    }

    /**
     * Refreshes a single video row. The null check covers the case where no video has been picked
     * yet, so no adapter exists.
     */
    @Override
    public void showUploadingIndex(int index) {
        if (null != videoAdapter) {
            videoAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Stops network callbacks. If the submit dialog reports completion, nothing else happens;
     * otherwise the presenter input is cleared and the current image list is handed to
     * presenter.showImages.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NetStateReceiver.removeObserver(this);
        if (null != submitFragment && submitFragment.isCompleted()) {
            return;
        }
        presenter.clearInput();
        presenter.showImages(imageItems);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Offline, the first unfinished video is marked FAIL and a toast is shown. On 4G without
     * permission, the user is asked first. Otherwise the list goes to presenter.showImagesPreview.
     * It is called after a video pick, on RetryUploadEvent, from the mobile-video confirm, and
     * after removing a failed or uploading video.
     */
    public final void uploadMedia(ArrayList<MediaItem> items) {
        if (!App.isNetConnected()) {
            markFirstUnfinishedFailed();
            ToastUtils.showToast(R.string.t6);
            return;
        }
        if (App.is4GConnected() && !allowMobileUpload) {
            showMobileVideoDialog();
            return;
        }
        presenter.showImagesPreview(items);
    }

    /**
     * Confirm sets allowMobileUpload and calls uploadMedia again, which now gets past the 4G
     * check. The other button stops the work and marks the first unfinished video failed. Outside
     * taps do not dismiss the dialog, and its cancel listener does nothing.
     */
    public final void showMobileVideoDialog() {
        Dialog dialog = new CompatDialog(context, R.style.u);
        dialog.setContentView(R.layout.W0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.Zf).setOnClickListener(view -> {
            dialog.dismiss();
            allowMobileUpload = true;
            uploadMedia(videoItems);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.findViewById(R.id.Z0).setOnClickListener(view -> {
            dialog.dismiss();
            stopUploadAndMarkFailed();
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.setOnCancelListener(dialog1 -> {
        });
        TextView title = dialog.findViewById(R.id.W);
        TextView desc = dialog.findViewById(R.id.V);
        TextView submit = dialog.findViewById(R.id.Zf);
        submit.setText(getString(R.string.h2));
        title.setVisibility(View.GONE);
        desc.setText(getString(R.string.J9));
        desc.setTextColor(getColorValue(R.color.j2));
        dialog.show();
    }

    /**
     * Returning true consumes the back press while the discard dialog is shown; with no images and
     * no body text, the default back handling runs.
     */
    @Override
    public boolean onBackPressedSupport() {
        // 重写拦截，用于返回键
        boolean hasImages = (null != imageItems && !imageItems.isEmpty());
        boolean isContentEmpty = TextUtils.isEmpty(contentInput.getText());
        // 是否需要弹出有关放弃编辑的弹窗
        // ①空内容退出，则默认行为即可
        if (!hasImages && isContentEmpty) {
            return super.onBackPressedSupport();
        }
        // ②存够任一信息，则放弃编辑退出则需提示
        showDiscardDialog();
        return true;
    }

    /**
     * The dialog receives this screen's own arguments. Only onDiscard acts, popping the screen;
     * onCancel leaves the draft as it is.
     */
    public void showDiscardDialog() {
        UserFeedbackDialog dialog = UserFeedbackDialog.newInstance(getArguments());
        dialog.setDiscardCallback(new UserFeedbackDialog.EmptyDiscardCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onDiscard() {
                // 丢弃编辑返回上个页面
                triggerPop(UserFeedbackFragment.this);
            }
        });
        dialog.show(getChildFragmentManager(), DiscardFragment.class.getSimpleName());
    }

    /**
     * Reads the arguments set by newInstance. contentId defaults to an empty string and cardData
     * may be null. The presenter is created here so that it exists before initView and the later
     * callbacks.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedbackType = getArguments().getString("key_feedback_type");
        contentId = getArguments().getString("key_cont_id", "");
        cardData = BundleUtils.getParcelableCompat(getArguments(), "key_cont_data", CardBody.class);
        presenter = new FeedbackPresenter(this, getContext());
    }

    /**
     * Event type 1 goes through the image button and type 2 through the video button, so the
     * throttle and permission flow are the same as for a tap; other types are ignored.
     */
    @Subscribe
    public void handleAddEvent(AddMediaEvent event) {
        switch (event.type) {
            case 1:
                onAddMediaClick(addImageButton);
                break;
            case 2:
                onAddMediaClick(addVideoButton);
                break;
            default:
        }
    }

    /**
     * Images are removed without asking. A video still in WAIT is removed at once, and any other
     * video state goes through a confirmation dialog.
     */
    @Subscribe
    public void handleDeleteEvent(DeleteMediaEvent event) {
        final MediaItem frontItem = event.item;
        switch (event.type) {
            case 1:
                removeImageItem(frontItem);
                break;
            case 2:
                if (frontItem.uploadState == UploadState.WAIT) {
                    // 等待上传的视频，无需询问二次确认
                    removeVideoItem(frontItem);
                    break;
                }
                showDeleteItemDialog(frontItem);
                break;
            default:
        }
    }

    /**
     * For images, the preview opens at the tapped item's index in imageItems (-1 if it is absent),
     * and the result returns to onFragmentResult. For videos, the clip plays in videoPreview
     * anchored to the view carried by the event.
     */
    @Subscribe
    public void handlePreviewEvent(PreviewMediaEvent event) {
        switch (event.type) {
            case 1:
                if (!imageItems.isEmpty()) {
                    ArrayList<ImageItem> imgs = new ArrayList<>(imageItems.size());
                    for (MediaItem item : imageItems) {
                        imgs.add(item.imageItem);
                    }
                    startForResult(ImagePreviewFragment.newInstance(imageItems.indexOf(event.item), imgs), REQUEST_CODE_PREVIEW);
                    pickerPending = true;
                }
                break;
            case 2:
                // 预览播放MediaItem中的视频
                videoPreview.show(event.anchor, event.item.videoItem);
                break;
            default:
        }
    }

    /**
     * Confirm removes the video through removeVideoItem; the other button only closes the dialog.
     * The message differs depending on whether the item is COMPLETED.
     */
    public final void showDeleteItemDialog(final MediaItem item) {
        Dialog dialog = new CompatDialog(context, R.style.u);
        dialog.setContentView(R.layout.W0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.Zf).setOnClickListener(view -> {
            dialog.dismiss();
            removeVideoItem(item);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.findViewById(R.id.Z0).setOnClickListener(view -> {
            dialog.dismiss();
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        TextView title = dialog.findViewById(R.id.W);
        TextView desc = dialog.findViewById(R.id.V);
        TextView submit = dialog.findViewById(R.id.Zf);
        submit.setText(getString(R.string.h2));
        title.setVisibility(View.GONE);
        desc.setText(getString(item.uploadState == UploadState.COMPLETED ? R.string.I9 : R.string.H9));
        desc.setTextColor(getColorValue(R.color.j2));
        dialog.show();
    }

    /**
     * Forwards progress with state 1. It checks only for null, so it also reaches a dialog that is
     * no longer added.
     */
    @Override
    public void showTotalProgress(float progress) {
        if (null != submitFragment) {
            submitFragment.updateSubmitState(progress, 1);
        }
    }

    /**
     * Creates the submit dialog at most once while one is added; the progress value only seeds the
     * new instance, and later values arrive through showTotalProgress.
     */
    @Override
    public void showUploadProgress(float progress) {
        if (null != submitFragment && submitFragment.isAdded()) {
            return;
        }
        submitFragment = FeedbackSubmitFragment.newInstance2(progress);
        submitFragment.show(getChildFragmentManager(), FeedbackSubmitFragment.class.getSimpleName());
    }

    /**
     * Sets state 3, closes the dialog and then pops after a toast. Type five with a non-empty desc
     * shows desc; type one shows its fixed string; anything else shows desc, or a fallback string
     * when desc is empty. For example, type five with an empty desc falls through to the last
     * branch and gets the fallback, unless it also counts as type one.
     */
    @Override
    public void showSubmitResult(BaseInfo submitResult) {
        if (null != submitFragment) {
            submitFragment.updateSubmitState(0, 3);
            submitFragment.dismiss();
        }
        if (ValueChecks.isTypeFive(feedbackType) && !TextUtils.isEmpty(submitResult.getDesc())) {
            ToastUtils.showToastText(submitResult.getDesc());
        } else if (ValueChecks.isTypeOne(feedbackType)) {
            ToastUtils.showToast(R.string.fc);
        } else {
            if (TextUtils.isEmpty(submitResult.getDesc())) {
                ToastUtils.showToast(R.string.G9);
            } else {
                ToastUtils.showToastText(submitResult.getDesc());
            }
        }
        pop();
    }

    /**
     * Server-side errors show their own message and others show a generic string; the screen stays
     * open so the draft can be sent again.
     */
    @Override
    public void showError(ApiException t) {
        if (null != submitFragment) {
            submitFragment.updateSubmitState(0, 2);
            submitFragment.dismiss();
        }
        String message = t.isApi() ? t.getMessage() : getString(R.string.s6);
        ToastUtils.showToastText(message);
    }

    /**
     * Only closes the dialog; popping is done in showSubmitResult.
     */
    @Subscribe
    public void handleSubmitSuccessEndEvent(UploadDoneEvent event) {
        if (null != submitFragment) {
            submitFragment.dismiss();
        }
    }

    @Subscribe
    public void handleSubmitErrorRetryEvent(UploadRetryEvent event) {
        retrySubmit();
    }

    /**
     * Closes the dialog after a failure has been acknowledged and leaves media states untouched.
     */
    @Subscribe
    public void handleSubmitErrorCancelEvent(UploadFailedConfirmEvent event) {
        if (null != submitFragment) {
            submitFragment.dismiss();
        }
    }

    /**
     * Drops the presenter subscription and closes the dialog, but unlike cancelSubmitRequest it
     * does not mark any video failed.
     */
    @Subscribe
    public void handleSubmitDoingCancelEvent(UploadCancelEvent event) {
        presenter.unSubscribe();
        submitFragment.dismiss();
    }

    /**
     * Together with showImageList and showVideoList, this method is one of the only writers of
     * mediaType, and each keeps exactly one of the two recyclers or the empty layout visible.
     */
    public final void showEmptyState() {
        mediaType = 0;
        imageRecycler.setVisibility(View.GONE);
        videoRecycler.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public final void showImageList() {
        mediaType = 1;
        imageRecycler.setVisibility(View.VISIBLE);
        videoRecycler.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Confirm sets allowMobileUpload and resubmits. Both the other button and cancelling the
     * dialog cancel the submit, setting the dialog state and marking the first unfinished video
     * failed.
     */
    public final void showMobileUploadDialog() {
        Dialog dialog = new CompatDialog(context, R.style.u);
        dialog.setContentView(R.layout.W0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.Zf).setOnClickListener(view -> {
            dialog.dismiss();
            allowMobileUpload = true;
            retrySubmit();
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.findViewById(R.id.Z0).setOnClickListener(view -> {
            dialog.dismiss();
            cancelSubmit();
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.setOnCancelListener(dialog1 -> {
            cancelSubmit();
        });
        TextView title = dialog.findViewById(R.id.W);
        TextView desc = dialog.findViewById(R.id.V);
        TextView submit = dialog.findViewById(R.id.Zf);
        submit.setText(getString(R.string.h2));
        title.setVisibility(View.GONE);
        desc.setText(getString(R.string.J9));
        desc.setTextColor(getColorValue(R.color.j2));
        dialog.show();
    }

    public final void showVideoList() {
        mediaType = 2;
        imageRecycler.setVisibility(View.GONE);
        videoRecycler.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Throttled by the submit button's id before any submit checks run.
     */
    public void onSubmitClick(View v) {
        // 控制点击频率
        if (Throttle.isThrottled(v.getId())) {
            return;
        }
        submit();
    }

    /**
     * A non-OK result changes nothing except clearing pickerPending at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
        } else if (REQUEST_CODE_IMAGE == requestCode) {
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("KEY_IMAGE_PICKER_DATA");
            if (images == null || images.isEmpty()) {
            } else {
                // The first image result builds the list and the adapter. Later results follow the
                // picker's order, reuse a MediaItem whose path matches so its upload state is
                // kept, create new items with fromImage, and drop any item the picker left out.
                // For example, existing A, B with a result of B, C gives B (reused) and C (new).
                showImageList();
                if (imageAdapter == null) {
                    imageItems = MediaItem.fromImages(images);
                    imageAdapter = new ImageLeakAdapter(imageItems);
                    imageRecycler.setAdapter(imageAdapter);
                } else {
                    ArrayList<MediaItem> tmp = new ArrayList<>();
                    mainLoop:
                    for (ImageItem item : images) {
                        for (MediaItem img : imageItems) {
                            if (TextUtils.equals(img.path, item.path)) {
                                tmp.add(img);
                                imageItems.remove(img);
                                continue mainLoop;
                            }
                        }
                        tmp.add(MediaItem.fromImage(item));
                    }
                    imageItems.clear();
                    imageItems.addAll(tmp);
                    imageAdapter.replaceItems(imageItems);
                }
            }
        } else if (REQUEST_CODE_VIDEO == requestCode) {
            ArrayList<VideoItem> images = data.getParcelableArrayListExtra("KEY_VIDEO_PICKER_DATA");
            if (images == null || images.isEmpty()) {
            } else {
                // Videos match by VideoItem.equals instead of path, and the same reuse and
                // reordering applies; each matched item is removed from videoItems before the
                // outer loop continues, so it cannot be matched twice.
                showVideoList();
                ArrayList<MediaItem> tmp = new ArrayList<>();
                mainLoop:
                for (VideoItem item : images) {
                    for (MediaItem img : videoItems) {
                        if (item.equals(img.videoItem)) {
                            tmp.add(img);
                            videoItems.remove(img);
                            continue mainLoop;
                        }
                    }
                    tmp.add(MediaItem.fromVideo(item));
                }
                videoItems.clear();
                videoItems.addAll(tmp);
                if (null == videoAdapter) {
                    videoAdapter = new VideoLeakAdapter(videoItems);
                    videoRecycler.setAdapter(videoAdapter);
                } else {
                    videoAdapter.replaceItems(videoItems);
                }

                // 延迟后开始上传所选视频
                runDelayedIfAdded(() -> {
                    uploadMedia(videoItems);
                }, 300L);
            }
        }
        pickerPending = false;
    }

    @Subscribe
    public void onRetryUploadMediaItemEvent(RetryUploadEvent event) {
        // Retries pass the entire video list; uploadMedia repeats the network and mobile-data
        // checks first.
        uploadMedia(videoItems);
    }

    /**
     * Counts the characters currently in the body field; for example, 12 characters show "12",
     * then the separator string, then "400".
     */
    public final void updateCounter() {
        counterView.setText(contentInput.length() + getString(R.string.lb) + MAX_CONTENT_LENGTH);
    }
}
