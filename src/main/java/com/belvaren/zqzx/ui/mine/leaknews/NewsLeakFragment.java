/*
 * Runs a compose screen for a news tip with a title, body, contact field and either images or
 * videos, then submits it through the presenter. Picker and preview results are merged into
 * selectedImages or selectedVideos, and existing MediaItem objects are reused so their upload
 * state survives. Videos start uploading soon after they are picked, and network callbacks fail,
 * pause or ask for mobile-data consent around that work. Submitting checks the inputs, sorts the
 * contact into a phone number or the wechat value, and picks one of three presenter calls by
 * mediaMode. The presenter reports back through setProgress, setOffset and showError, and the
 * submit dialog's outcome arrives as EventBus events, which are received only while the fragment
 * is visible.
 */
package com.belvaren.zqzx.ui.mine.leaknews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

import com.gyf.immersionbar.OnKeyboardListener;
import com.belvaren.zqzx.App;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.base.SwipeCallbacks;
import com.belvaren.zqzx.base.dialog.CompatDialog;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem;
import com.belvaren.zqzx.lib.mediapicker.bean.VideoItem;
import com.belvaren.zqzx.lib.network.NetStateListener;
import com.belvaren.zqzx.lib.network.NetStateReceiver;
import com.belvaren.zqzx.lib.network.NetUtils;
import com.belvaren.zqzx.lib.video.view.VideoPreviewView;
import com.belvaren.zqzx.ui.mine.leaknews.adapter.ImageLeakAdapter;
import com.belvaren.zqzx.ui.mine.leaknews.adapter.VideoLeakAdapter;
import com.belvaren.zqzx.ui.mine.leaknews.dialog.LeakNewsDiscardFragment;
import com.belvaren.zqzx.ui.mine.leaknews.dialog.LeakNewsSubmitFragment;
import com.belvaren.zqzx.ui.mine.leaknews.preview.ImagePreviewFragment;
import com.belvaren.zqzx.ui.mine.leaknews.state.UploadState;
import com.belvaren.zqzx.util.PermissionsKt;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.lifecycle.ToastUtils;

import event.UploadCancelEvent;
import event.UploadDoneEvent;
import event.UploadFailedConfirmEvent;
import event.UploadRetryEvent;

import app.ui.ViewHelper;

import app.constants.RouterUtils;

import app.util2.PermissionUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SwipeBackLayout;

import sk.VideoUtils;

import app.throttle.Throttle;

import app.prefs.AppPrefs;

import media.MediaItem;

import event.AddMediaEvent;
import event.DeleteMediaEvent;
import event.PreviewMediaEvent;
import event.RetryUploadEvent;

import ui.input.MaxLengthFilter;

import watcher.SimpleTextWatcher;

/**
 * Plays both sides of the contract: it implements NewsLeakContract.NewsLeakPresenter for callbacks
 * and calls into a NewsLeakContract.NewsLeakView held in presenter. It also listens for swipe-back
 * state, network changes and the soft keyboard.
 */
public class NewsLeakFragment extends BaseFragment
        implements NewsLeakContract.NewsLeakPresenter, SwipeCallbacks.SwipeStateListener, NetStateListener, OnKeyboardListener {

    /**
     * Image and video picker results come back through onActivityResult, while REQUEST_PREVIEW
     * results come back through onFragmentResult.
     */
    public static final int REQUEST_IMAGE_PICKER = 250;
    public static final int REQUEST_VIDEO_PICKER = 251;
    public static final int REQUEST_PREVIEW = 252;
    /**
     * The argument key read in onCreate. newInstance copies every Intent extra into the arguments,
     * so the caller's extra has to use this key.
     */
    private static final String KEY_REPORTER_ID = "key_reporter_id";

    public NewsLeakContract.NewsLeakView presenter;
    public ImageLeakAdapter imageAdapter;
    public VideoLeakAdapter videoAdapter;
    /**
     * Stays null until the presenter's first setProgress call. onRetry, setOffset, showError and
     * the EventBus handlers dereference it without a null check, so they rely on that call having
     * happened first.
     */
    public LeakNewsSubmitFragment submitFragment;

    public TextView closeButton;
    public TextView titleText;
    public TextView submitButton;
    public EditText titleEdit;
    public EditText contentEdit;
    public EditText contactEdit;
    public ImageView addImageButton;
    public ImageView addVideoButton;
    public TextView countText;
    public TextView moreButton;
    public LinearLayout emptyLayout;
    public RecyclerView imageRecyclerView;
    public RecyclerView videoRecyclerView;
    public FrameLayout contentFrame;
    public LinearLayout toolbarLayout;
    public VideoPreviewView videoPreview;

    // 0: no media, 1: images, 2: videos
    public int mediaMode;
    /**
     * Not final because the first image pick replaces the whole list and hands the new list to the
     * ImageLeakAdapter constructor. Later picks clear and refill that same list.
     */
    public ArrayList<MediaItem> selectedImages = new ArrayList<>();
    public final ArrayList<MediaItem> selectedVideos = new ArrayList<>();

    // set once the user agreed to upload over mobile data
    public boolean mobileDataAllowed;
    // true while a picker or preview page is open; blocks submitting
    public boolean pickerOpen;
    /**
     * Empty means a plain tip. A non-empty value switches the screen title and content hint and is
     * sent with every submit. getString returns null when the key is absent, which
     * TextUtils.isEmpty also treats as empty.
     */
    public String reporterId = "";

    @Override
    public int getLayoutId() {
        return R.layout.r2;
    }

    @Override
    public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
        super.setupSwipeBack(savedInstanceState);
        // Paired with removeObserver in onDestroyView, so the network callbacks only fire while
        // the view exists.
        NetStateReceiver.addObserver(this);
        // The saved contact is filled in before any text watcher is attached, so it does not call
        // refreshCount before the limit tags below exist. hasUnsavedContent treats this prefilled
        // value as unchanged.
        contactEdit.setText(AppPrefs.getUserLeakConcat());
        imageRecyclerView.setNestedScrollingEnabled(false);
        videoRecyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) imageRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) videoRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Both lists use four-column grids. Change animations are turned off above, so setState's
        // notifyItemChanged redraws a cell without the default change animation.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(imageRecyclerView.getContext(), 4));
        videoRecyclerView.setLayoutManager(new GridLayoutManager(videoRecyclerView.getContext(), 4));
        // Each field's maxEms value is used as its character limit. It is stored as a tag for the
        // counter and also applied as an input filter. These calls must come before the watchers
        // below, because getEditTextLimit unboxes the tag.
        setLimitTag(titleEdit);
        setLimitTag(contentEdit);
        setLimitTag(contactEdit);
        MaxLengthFilter.setMaxLength(titleEdit, titleEdit.getMaxEms());
        MaxLengthFilter.setMaxLength(contentEdit, contentEdit.getMaxEms());
        MaxLengthFilter.setMaxLength(contactEdit, contactEdit.getMaxEms());
        titleEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshCount(titleEdit);
            }
        });
        titleEdit.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(titleEdit));
        contentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshCount(contentEdit);
            }
        });
        contentEdit.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(contentEdit));
        contactEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshCount(contactEdit);
            }
        });
        contactEdit.setOnFocusChangeListener((v, hasFocus) -> onEditFocusChanged(contactEdit));
        // Which strings are used depends only on whether reporterId was supplied, as read in
        // onCreate.
        if (TextUtils.isEmpty(reporterId)) {
            titleText.setText(R.string.J4);
            contentEdit.setHint(R.string.y4);
        } else {
            titleText.setText(R.string.V1);
            contentEdit.setHint(R.string.H4);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        closeButton = view.findViewById(R.id.ym);
        titleText = view.findViewById(R.id.Qm);
        submitButton = view.findViewById(R.id.Pm);
        contentFrame = view.findViewById(R.id.Em);
        titleEdit = view.findViewById(R.id.Db);
        contentEdit = view.findViewById(R.id.Ab);
        addImageButton = view.findViewById(R.id.B1);
        addVideoButton = view.findViewById(R.id.D1);
        emptyLayout = view.findViewById(R.id.C1);
        contactEdit = view.findViewById(R.id.zb);
        imageRecyclerView = view.findViewById(R.id.E7);
        videoRecyclerView = view.findViewById(R.id.os);
        countText = view.findViewById(R.id.j3);
        moreButton = view.findViewById(R.id.S2);
        toolbarLayout = view.findViewById(R.id.o8);
        videoPreview = view.findViewById(R.id.Cb);
        // Every click handler calls its own method first and then reports the click to the
        // tracking helper. Both add buttons share onAddMediaClick, which tells them apart by view
        // id.
        closeButton.setOnClickListener(v -> {
            onCloseClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        submitButton.setOnClickListener(v -> {
            onSubmitClick(v);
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
        moreButton.setOnClickListener(v -> {
            onMoreClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LeakNewsPresenter(this, context);
        reporterId = getArguments().getString(KEY_REPORTER_ID);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mediaMode = 0;
    }

    @Override
    public void lazyLoad() {
        // immersionBar comes from the base class and may not exist yet. Without it, neither the
        // title bar setup nor the keyboard listener is installed.
        if (immersionBar == null) {
            return;
        }
        immersionBar.titleBar(contentFrame).statusBarDarkFont(true, 1.0f).keyboardEnable(true).init();
        immersionBar.setOnKeyboardListener(this);
    }

    @Override
    public void onKeyboardChange(boolean open, int height) {
        // When the keyboard closes, clicking moreButton runs onMoreClick, which hides the toolbar
        // and clears focus from all three fields. The click also reaches the tracking helper.
        if (!open) {
            moreButton.performClick();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The preview returns the images still kept. If none are left, everything is cleared and
        // the empty view is shown. If the count is unchanged, nothing is touched.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PREVIEW) {
            ArrayList<ImageItem> images = data.getParcelableArrayList("KEY_IMAGE_PICKER_DATA");
            if (images == null || images.isEmpty()) {
                selectedImages.clear();
                imageAdapter.replaceItems(selectedImages);
                showEmptyView();
            } else if (images.size() != selectedImages.size()) {
                // Keeps the existing MediaItem objects in their current order, matched by path.
                // Each matched image is removed from the returned list so that duplicate paths
                // pair off one to one. Example: selected A, B, C and returned A, C gives A, C.
                ArrayList<MediaItem> keptImages = new ArrayList<>();
                for (MediaItem item : selectedImages) {
                    for (ImageItem image : images) {
                        if (TextUtils.equals(item.path, image.path)) {
                            keptImages.add(item);
                            images.remove(image);
                            break;
                        }
                    }
                }
                selectedImages.clear();
                selectedImages.addAll(keptImages);
                imageAdapter.replaceItems(selectedImages);
            }
        }
        // Cleared whatever the result code was, which unblocks submitNews after any return from
        // preview.
        pickerOpen = false;
    }

    /**
     * The three show methods keep mediaMode in step with the visible list. This matters because
     * submitNews and the network callbacks branch on mediaMode, not on the lists.
     */
    private void showEmptyView() {
        mediaMode = 0;
        imageRecyclerView.setVisibility(View.GONE);
        videoRecyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void showImageList() {
        mediaMode = 1;
        imageRecyclerView.setVisibility(View.VISIBLE);
        videoRecyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void showVideoList() {
        mediaMode = 2;
        imageRecyclerView.setVisibility(View.GONE);
        videoRecyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Unboxes the Integer stored by setLimitTag. A field that never went through setLimitTag would
     * throw here.
     */
    public final int getEditTextLimit(EditText editText) {
        return (int) editText.getTag(R.id.zl);
    }

    public final void refreshCount(EditText editText) {
        // Formats the current length and the limit into the shared counter. Example: 12 characters
        // in a field with maxEms 30 passes 12 and 30. Every text change also re-checks the submit
        // button.
        countText.setText(context.getString(R.string.c4, editText.length(), getEditTextLimit(editText)));
        updateSubmitButton();
    }

    public final void updateSubmitButton() {
        String title = titleEdit.getText().toString();
        String phone = contactEdit.getText().toString();
        // Only the title and contact are required. The content and media are optional for enabling
        // the button.
        boolean canSubmit = !TextUtils.isEmpty(title) && !TextUtils.isEmpty(phone);
        submitButton.setEnabled(canSubmit);
    }

    /**
     * Called on both focus gain and focus loss. The toolbar follows this field's focus, and
     * moreButton is offered only for the content field.
     */
    public final void onEditFocusChanged(EditText editText) {
        refreshCount(editText);
        toolbarLayout.setVisibility(editText.hasFocus() ? View.VISIBLE : View.GONE);
        moreButton.setVisibility(editText == contentEdit ? View.VISIBLE : View.GONE);
    }

    public final void setLimitTag(EditText editText) {
        editText.setTag(R.id.zl, editText.getMaxEms());
    }

    @SuppressLint("CheckResult")
    private void pickImages() {
        // On success, the picker opens preloaded with the current selection and pickerOpen is set,
        // which blocks submitting until onActivityResult clears it. If the permission is
        // permanently denied, a dialog is shown; any other denial shows a toast.
        PermissionsKt.requestPermissionsByType(mActivity, "3", granted -> {
            if (granted) {
                ArrayList<ImageItem> images = new ArrayList<>(selectedImages.size());
                for (MediaItem item : selectedImages) {
                    images.add(item.imageItem);
                }
                RouterUtils.openImagePicker(this, REQUEST_IMAGE_PICKER, images, 10);
                pickerOpen = true;
            } else if (PermissionUtils.isPermanentlyDenied(context, PermissionsKt.getStoragePermissions())) {
                ViewHelper.showLayoutDialog(context);
            } else {
                ToastUtils.showRes(R.string.N5);
            }
        });
    }

    @SuppressLint("CheckResult")
    public void pickVideos() {
        // Same flow as pickImages, but the current videos are passed to the video picker under
        // REQUEST_VIDEO_PICKER.
        PermissionsKt.requestPermissionsByType(mActivity, "3", granted -> {
            if (granted) {
                ArrayList<VideoItem> videos = new ArrayList<>(selectedVideos.size());
                for (MediaItem item : selectedVideos) {
                    videos.add(item.videoItem);
                }
                RouterUtils.openVideoPicker(this, REQUEST_VIDEO_PICKER, videos, 10);
                pickerOpen = true;
            } else if (PermissionUtils.isPermanentlyDenied(context, PermissionsKt.getStoragePermissions())) {
                ViewHelper.showLayoutDialog(context);
            } else {
                ToastUtils.showRes(R.string.N5);
            }
        });
    }

    public void onMoreClick(View view) {
        toolbarLayout.setVisibility(View.GONE);
        titleEdit.clearFocus();
        contentEdit.clearFocus();
        contactEdit.clearFocus();
        hideSoftInput();
    }

    private void uploadMedia(ArrayList<MediaItem> items) {
        // With no connection, the first unfinished video is marked failed and a toast is shown. On
        // mobile data without consent, the consent dialog is shown instead. Otherwise the list
        // goes to the presenter's showNewsList.
        if (App.isNetConnected()) {
            if (!App.is4GConnected() || mobileDataAllowed) {
                presenter.showNewsList(items);
            } else {
                showMobileDataUploadDialog();
            }
        } else {
            markUploadFailed();
            ToastUtils.showRes(R.string.t6);
        }
    }

    private void submitNews() {
        // Submitting is ignored while a picker or preview page is open. The order of the checks
        // matters: network first, then mobile-data consent, then input validation.
        if (pickerOpen) {
            return;
        }
        if (!App.isNetConnected()) {
            ToastUtils.showRes(R.string.t6);
            return;
        }
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        String phone = contactEdit.getText().toString();
        // Consent is only asked for when the current mode actually has media. Because this runs
        // before validateInput, the dialog can appear with an empty title, and retrySubmit will
        // then show the validation toast.
        if (((mediaMode == 1) && !selectedImages.isEmpty()) || ((mediaMode == 2) && !selectedVideos.isEmpty())) {
            if (App.is4GConnected() && !mobileDataAllowed) {
                showMobileDataSubmitDialog();
                return;
            }
        }
        if (!validateInput(title, phone)) {
            return;
        }
        // The contact is saved before the presenter call, so it is prefilled next time even if the
        // upload fails.
        AppPrefs.setUserLeakConcat(phone);
        String mobilePhone = "";
        String wechat = "";
        // A contact matching isValidPhone goes into mobilePhone; anything else goes into wechat,
        // and the other value stays empty. Example: 13812345678 becomes mobilePhone, while abc_123
        // becomes wechat.
        if (isValidPhone(phone)) {
            mobilePhone = phone;
        } else {
            wechat = phone;
        }
        switch (mediaMode) {
            case 0:
                presenter.submitLeak(title, content, mobilePhone, reporterId, wechat);
                break;

            // A media mode whose list became empty falls back to mode 0 and a plain submit.
            // Otherwise the image list goes to showNewsDetail and the video list to showNews.
            case 1:
                if (selectedImages.isEmpty()) {
                    mediaMode = 0;
                    presenter.submitLeak(title, content, mobilePhone, reporterId, wechat);
                } else {
                    presenter.showNewsDetail(title, content, mobilePhone, reporterId, wechat, selectedImages);
                }
                break;

            case 2:
                if (selectedVideos.isEmpty()) {
                    mediaMode = 0;
                    presenter.submitLeak(title, content, mobilePhone, reporterId, wechat);
                } else {
                    presenter.showNews(title, content, mobilePhone, reporterId, wechat, selectedVideos);
                }
                break;

        }
    }

    /**
     * Checks the title before the contact, so only the first missing field gets a toast.
     */
    public final boolean validateInput(String title, String phone) {
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showRes(R.string.K4);
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showRes(R.string.r4);
            return false;
        }
        return true;
    }

    /**
     * Accepts a trimmed string of exactly 11 digits: one of the listed three-digit prefixes
     * followed by eight digits. Example: 13812345678 matches, while 1381234567 (10 digits) does
     * not.
     */
    public static boolean isValidPhone(String phone) {
        if (phone == null || "".equals(phone)) {
            return false;
        }
        String reg = "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(phone.trim());
        return matcher.matches();
    }

    /**
     * Requires a trimmed value that starts with a letter and continues with 5 to 19 letters,
     * digits, hyphens or underscores, making 6 to 20 characters in total.
     */
    public static boolean isValidWeChat(String wechat) {
        if (wechat == null || "".equals(wechat)) {
            return false;
        }
        String reg = "^[a-zA-Z]{1}[-_a-zA-Z0-9]{5,19}+$";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(wechat.trim());
        return matcher.matches();
    }

    @Subscribe
    public void handleSubmitDoingCancelEvent(UploadCancelEvent event) {
        // Stops the presenter's running work before closing the submit dialog.
        presenter.unSubscribe();
        submitFragment.dismiss();
    }

    @Subscribe
    public void handleSubmitErrorCancelEvent(UploadFailedConfirmEvent event) {
        submitFragment.dismissNowAllowingStateLoss();
    }

    @Subscribe
    public void handleSubmitErrorRetryEvent(UploadRetryEvent event) {
        retrySubmit();
    }

    @Subscribe
    public void handleSubmitSuccessEndEvent(UploadDoneEvent event) {
        // After the dialog is dismissed, pop closes this screen.
        submitFragment.dismissNowAllowingStateLoss();
        pop();
    }

    @SuppressLint("CheckResult")
    public final void callHotline() {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still has to place
        // the call.
        Uri phoneUri = Uri.parse("tel:" + getResources().getString(R.string.u4));
        Intent intent = new Intent(Intent.ACTION_DIAL, phoneUri);
        startActivity(intent);
    }

    @Subscribe
    public void handleAddEvent(AddMediaEvent event) {
        // Goes through onAddMediaClick with the matching button, so the same throttle and
        // permission flow apply as for a tap.
        switch (event.type) {
            case 1:
                onAddMediaClick(addImageButton);
                break;

            case 2:
                onAddMediaClick(addVideoButton);
                break;

        }
    }

    @Subscribe
    public void handleDeleteEvent(DeleteMediaEvent event) {
        MediaItem item = event.item;
        switch (event.type) {
            case 1:
                removeImage(item);
                break;

            case 2:
                // A video still in WAIT is removed at once. Any other state asks for confirmation
                // first, because removeVideo may restart uploads and notifies the presenter.
                if (item.uploadState == UploadState.WAIT) {
                    removeVideo(item);
                } else {
                    showDeleteDialog(item);
                }
                break;

        }
    }

    @Subscribe
    public void onRetryUploadMediaItemEvent(RetryUploadEvent event) {
        // Retries the whole selectedVideos list, not just the item carried by the event.
        uploadMedia(selectedVideos);
    }

    @Subscribe
    public void handlePreviewEvent(PreviewMediaEvent event) {
        switch (event.type) {
            case 1:
                // Opens the image preview at the tapped item's position. The list of kept images
                // comes back through onFragmentResult under REQUEST_PREVIEW.
                if (!selectedImages.isEmpty()) {
                    ArrayList<ImageItem> images = new ArrayList<>(selectedImages.size());
                    for (MediaItem item : selectedImages) {
                        images.add(item.imageItem);
                    }
                    startForResult(ImagePreviewFragment.newInstance(selectedImages.indexOf(event.item), images), REQUEST_PREVIEW);
                    pickerOpen = true;
                }
                break;

            case 2:
                // Videos play inline, anchored to the tapped view. onBackPressedSupport hides this
                // preview before anything else.
                videoPreview.show(event.anchor, event.item.videoItem);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_PICKER) {
                ArrayList<ImageItem> images = data.getParcelableArrayListExtra("KEY_IMAGE_PICKER_DATA");
                // An empty or missing picker result leaves the current selection alone, but
                // pickerOpen is still cleared below.
                if (images != null && !images.isEmpty()) {
                    showImageList();
                    if (imageAdapter == null) {
                        // 第一次选择
                        selectedImages = MediaItem.fromImages(images);
                        imageAdapter = new ImageLeakAdapter(selectedImages);
                        imageRecyclerView.setAdapter(imageAdapter);
                    } else {
                        // The new order follows the picker result. Items already selected (matched
                        // by path) are reused with their upload state, and new paths are wrapped.
                        // Example: selected A, B and picked B, C gives B (reused), C (new); A is
                        // dropped. The break right after the remove keeps the inner loop from
                        // continuing over the changed list.
                        ArrayList<MediaItem> mergedImages = new ArrayList<>();
                        for (ImageItem item : images) {
                            boolean used = false;
                            for (MediaItem selected : selectedImages) {
                                if (TextUtils.equals(selected.path, item.path)) {
                                    mergedImages.add(selected);
                                    used = true;
                                    selectedImages.remove(selected);
                                    break;
                                }
                            }
                            if (!used) {
                                mergedImages.add(MediaItem.fromImage(item));
                            }
                        }
                        selectedImages.clear();
                        selectedImages.addAll(mergedImages);
                        imageAdapter.replaceItems(selectedImages);
                    }
                }
            } else if (requestCode == REQUEST_VIDEO_PICKER) {
                ArrayList<VideoItem> videos = data.getParcelableArrayListExtra("KEY_VIDEO_PICKER_DATA");
                if (videos != null && !videos.isEmpty()) {
                    showVideoList();
                    // Same merge as for images, but matched with VideoItem.equals. Unlike images,
                    // the list instance is fixed, so the adapter is created once and later
                    // refreshed.
                    ArrayList<MediaItem> mergedVideos = new ArrayList<>();
                    for (VideoItem item : videos) {
                        boolean used = false;
                        for (MediaItem selected : selectedVideos) {
                            if (item.equals(selected.videoItem)) {
                                mergedVideos.add(selected);
                                used = true;
                                selectedVideos.remove(selected);
                                break;
                            }
                        }
                        if (!used) {
                            mergedVideos.add(MediaItem.fromVideo(item));
                        }
                    }
                    selectedVideos.clear();
                    selectedVideos.addAll(mergedVideos);
                    if (videoAdapter == null) {
                        videoAdapter = new VideoLeakAdapter(selectedVideos);
                        videoRecyclerView.setAdapter(videoAdapter);
                    } else {
                        videoAdapter.replaceItems(selectedVideos);
                    }
                    // Picked videos start uploading 300 ms later through runDelayedIfAdded. Picked
                    // images are only sent at submit.
                    runDelayedIfAdded(() -> uploadMedia(selectedVideos), 300);
                }
            }
        }
        pickerOpen = false;
    }

    @Override
    public void onRetry() {
        // Puts the submit dialog into the state that updateSubmitState gives for code 3 with zero
        // progress.
        submitFragment.updateSubmitState(0, 3);
    }

    @Override
    public void onNetDisconnected() {
        // Waits 500 ms and checks again, so a connection that comes back quickly is ignored.
        runDelayedIfAdded(new Runnable() {
            public void run() {
                if (!App.isNetConnected()) {
                    // A submit that is uploading gets cancelled. With no dialog showing, video
                    // mode resets its upload. Every other case returns before the toast.
                    if ((submitFragment != null) && submitFragment.isAdded()) {
                        if (submitFragment.isUploading()) {
                            cancelSubmission();
                        } else {
                            return;
                        }
                    } else if (mediaMode == 2) {
                        resetUpload();
                    } else {
                        return;
                    }
                    ToastUtils.showRes(R.string.t6);
                }
            }
        }, 500);
    }

    @Override
    public void onNetConnected(NetUtils.NetType type) {
        // Only a switch to mobile data matters. Consent given earlier through either dialog sets
        // mobileDataAllowed and skips both branches.
        if ((type == NetUtils.NetType.MOBILE)) {
            if ((submitFragment != null) && submitFragment.isAdded()) {
                if (submitFragment.isUploading()) {
                    if (!mobileDataAllowed) {
                        abortUploads();
                        showMobileDataSubmitDialog();
                    }
                }
            } else if ((mediaMode == 2) && !mobileDataAllowed && presenter.hasMore()) {
                resetUpload();
                showMobileDataUploadDialog();
            }
        }
    }

    private void cancelSubmission() {
        if ((submitFragment != null) && submitFragment.isAdded()) {
            // Sends the same code 2 that showError uses, then stops and resets the uploads.
            submitFragment.updateSubmitState(0, 2);
        }
        abortUploads();
    }

    private void retrySubmit() {
        // Runs the whole submit again, so every guard is re-checked. After consent,
        // mobileDataAllowed is true and the consent step passes.
        submitNews();
    }

    private void showDiscardDialog() {
        LeakNewsDiscardFragment fragment = new LeakNewsDiscardFragment();
        // Only confirming closes the screen. Cancelling leaves everything as it was.
        fragment.setDiscardCallback(new LeakNewsDiscardFragment.EmptyDiscardCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                pop();
            }
        });
        fragment.show(getChildFragmentManager(), LeakNewsDiscardFragment.class.getSimpleName());
    }

    private void showDeleteDialog(MediaItem item) {
        // All three confirm dialogs inflate R.layout.W0, where R.id.Zf is the confirm button and
        // R.id.Z0 the dismiss button. Confirming here removes the video. The title changes when
        // the item had already finished uploading.
        Dialog dialog = new CompatDialog(context, R.style.u);
        dialog.setContentView(R.layout.W0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.Zf).setOnClickListener(v -> {
            dialog.dismiss();
            removeVideo(item);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.findViewById(R.id.Z0).setOnClickListener(v -> {
            dialog.dismiss();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        TextView subTitleText = dialog.findViewById(R.id.W);
        TextView titleText = dialog.findViewById(R.id.V);
        TextView confirmText = dialog.findViewById(R.id.Zf);
        subTitleText.setVisibility(View.GONE);
        confirmText.setText(getString(R.string.h2));
        titleText.setText(getString(item.uploadState == UploadState.COMPLETED ? R.string.I9 : R.string.H9));
        titleText.setTextColor(getColorValue(R.color.j2));
        dialog.show();
    }

    private void showMobileDataSubmitDialog() {
        Dialog dialog = new CompatDialog(context, R.style.u);
        dialog.setContentView(R.layout.W0);
        dialog.setCanceledOnTouchOutside(false);
        // Confirming keeps consent for the life of this fragment and resubmits. The dismiss button
        // and a back-press cancel both call cancelSubmission.
        dialog.findViewById(R.id.Zf).setOnClickListener(v -> {
            dialog.dismiss();
            mobileDataAllowed = true;
            retrySubmit();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.findViewById(R.id.Z0).setOnClickListener(v -> {
            dialog.dismiss();
            cancelSubmission();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.setOnCancelListener(dialog1 -> cancelSubmission());
        TextView subTitleText = dialog.findViewById(R.id.W);
        TextView titleText = dialog.findViewById(R.id.V);
        TextView confirmText = dialog.findViewById(R.id.Zf);
        confirmText.setText(getString(R.string.h2));
        subTitleText.setVisibility(View.GONE);
        titleText.setText(getString(R.string.J9));
        titleText.setTextColor(getColorValue(R.color.j2));
        dialog.show();
    }

    /**
     * Confirming keeps consent and restarts the video upload. The dismiss button resets the
     * upload. A back-press cancel does nothing, which leaves the video states as they were.
     */
    private void showMobileDataUploadDialog() {
        Dialog dialog = new CompatDialog(context, R.style.u);
        dialog.setContentView(R.layout.W0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.Zf).setOnClickListener(v -> {
            dialog.dismiss();
            mobileDataAllowed = true;
            uploadMedia(selectedVideos);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.findViewById(R.id.Z0).setOnClickListener(v -> {
            dialog.dismiss();
            resetUpload();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.setOnCancelListener(dialog1 -> {
        });
        TextView subTitleText = dialog.findViewById(R.id.W);
        TextView titleText = dialog.findViewById(R.id.V);
        TextView confirmText = dialog.findViewById(R.id.Zf);
        confirmText.setText(getString(R.string.h2));
        subTitleText.setVisibility(View.GONE);
        titleText.setText(getString(R.string.J9));
        titleText.setTextColor(getColorValue(R.color.j2));
        dialog.show();
    }

    private void abortUploads() {
        // Stops the presenter's running work first, then marks the interrupted video as failed.
        presenter.unSubscribe();
        resetUpload();
    }

    private void resetUpload() {
        presenter.showLoading();
        markUploadFailed();
    }

    /**
     * Marks only the first video that is not COMPLETED as FAIL and refreshes that one cell.
     * Example: COMPLETED, UPLOADING, WAIT changes index 1 to FAIL and leaves index 2 alone. An
     * empty list, or one where every video is completed, changes nothing.
     */
    private void markUploadFailed() {
        int index = -1;
        for (MediaItem item : selectedVideos) {
            if (item.uploadState != UploadState.COMPLETED) {
                item.uploadState = UploadState.FAIL;
                index = selectedVideos.indexOf(item);
                break;
            }
        }
        if (index != -1) {
            setState(index);
        }
    }

    @Override
    public void setProgress(float progress) {
        // Shows the submit dialog only if it is not already added. The progress value is used only
        // to create it, and later progress arrives through setOffset.
        if ((submitFragment == null) || !submitFragment.isAdded()) {
            submitFragment = LeakNewsSubmitFragment.newInstance(progress);
            submitFragment.show(getChildFragmentManager(), LeakNewsSubmitFragment.class.getSimpleName());
        }
    }

    @Override
    public void setState(int pos) {
        // Before the first video pick there is no adapter, so calls from markUploadFailed have
        // nothing to refresh.
        if (videoAdapter != null) {
            videoAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void setOffset(float percent) {
        // Passes the percentage with code 1. This assumes setProgress has already created the
        // dialog.
        submitFragment.updateSubmitState(percent, 1);
    }

    @Override
    public void showError(ApiException e) {
        submitFragment.updateSubmitState(0, 2);
        // API errors show the server's message, and any other failure shows a generic string.
        ToastUtils.showText(e.isApi() ? e.getMessage() : getString(R.string.s6));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Registering here and unregistering in onSupportInvisible means the @Subscribe handlers
        // only run while this page is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unSubscribe();
        // Unless the submit dialog reports completion, the presenter gets showLoading and then the
        // current video list after its work is stopped above.
        if ((submitFragment == null) || !submitFragment.isCompleted()) {
            presenter.showLoading();
            presenter.showNewsList(selectedVideos);
        }
        NetStateReceiver.removeObserver(this);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is consumed by the first handler that wants it: VideoUtils, then the inline video
        // preview, then the discard dialog when there is unsaved input. Only after those does the
        // default behaviour run.
        if (!VideoUtils.handleBackPress(context)) {
            if (videoPreview.hide()) {
                return true;
            }
            if (hasUnsavedContent()) {
                showDiscardDialog();
                return true;
            }
            return super.onBackPressedSupport();
        }
        return true;
    }

    @Override
    public void onStateChanged(int state, SwipeBackLayout swipeBackLayout) {
        // State 1 is the only swipe state that is checked.
        if (state == 1) {
            handleSwipeBack(swipeBackLayout);
        }
    }

    public final void handleSwipeBack(SwipeBackLayout swipeBackLayout) {
        // Unsaved input stops the swipe and shows the same discard dialog as the close button.
        if (hasUnsavedContent()) {
            swipeBackLayout.cancelSwipe();
            showDiscardDialog();
        }
    }

    /**
     * The contact counts as unsaved only if it differs from the stored value, because
     * setupSwipeBack prefills it. Example: stored abc123 and field abc123 means no change.
     */
    public final boolean hasUnsavedContent() {
        return !TextUtils.isEmpty(titleEdit.getText().toString()) ||
                (!TextUtils.isEmpty(contentEdit.getText().toString())) ||
                (!TextUtils.isEmpty(contactEdit.getText().toString()) && !TextUtils.equals(contactEdit.getText().toString(), AppPrefs.getUserLeakConcat())) ||
                (!selectedVideos.isEmpty()) ||
                (!selectedImages.isEmpty());
    }

    public static NewsLeakFragment newInstance(Intent data) {
        // All of the Intent's extras become the fragment arguments. onCreate reads reporterId from
        // them.
        Bundle args = data.getExtras();
        NewsLeakFragment fragment = new NewsLeakFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void removeImage(MediaItem item) {
        if (!selectedImages.isEmpty()) {
            // The adapter is only updated when the list actually held the item. A completed upload
            // is also passed to the presenter's showItem.
            if (selectedImages.remove(item)) {
                imageAdapter.removeItem(item);
            }
            if (item.uploadState == UploadState.COMPLETED) {
                presenter.showItem(item);
            }
        }
        if (selectedImages.isEmpty()) {
            showEmptyView();
        }
    }

    private void removeVideo(MediaItem item) {
        if (!selectedVideos.isEmpty()) {
            selectedVideos.remove(item);
            videoAdapter.removeItem(item);
            UploadState state = item.uploadState;
            // Removing a failed or uploading video restarts uploading for the remaining list.
            // Every removal is passed to the presenter's showItem.
            if ((state == UploadState.FAIL) || (state == UploadState.UPLOADING)) {
                uploadMedia(selectedVideos);
            }
            presenter.showItem(item);
        }
        if (selectedVideos.isEmpty()) {
            showEmptyView();
        }
    }

    public void onAddMediaClick(View view) {
        // Quick repeated taps on the same view id are dropped. The event-driven path through
        // handleAddEvent shares this same throttle.
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
        int id = view.getId();
        if (id == R.id.B1) {
            pickImages();
        } else if (id == R.id.D1) {
            pickVideos();
        }
    }

    public void onCloseClick(View view) {
        // The same unsaved check as back and swipe, so every way out of the screen asks before
        // throwing input away.
        if (hasUnsavedContent()) {
            showDiscardDialog();
        } else {
            pop();
        }
    }

    public void onSubmitClick(View view) {
        // Throttled like the add buttons, so a double tap cannot start two submissions.
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
        submitNews();
    }
}
