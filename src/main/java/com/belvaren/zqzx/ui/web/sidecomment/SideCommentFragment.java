/*
 * Shows a content item's comments in a recycler list with a back button and a comment input bar.
 * The content id and name come from the fragment arguments, and the id keys the CommentPresenter.
 * While the fragment is visible, it listens on EventBus for reply, quote, post and delete events.
 * Some of these open a CommentInputLauncher dialog, and the rest are delegated to CommonPresenter.
 * After another screen returns with request code 1 and an update flag, the list reloads and the
 * next refreshed load scrolls to the adapter's current index.
 */
package com.belvaren.zqzx.ui.web.sidecomment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.CommentObject;
import com.belvaren.zqzx.ui.base.recycler.RecyclerFragment;
import com.belvaren.zqzx.ui.main.common.CommonPresenter;
import com.belvaren.zqzx.ui.web.sidecomment.adapter.SideCommentAdapter;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import quote.LoadQuoteCommentEvent;

import app.lifecycle.ToastUtils;

import app.model.CommentCellHolder;
import app.model.CommentClick;
import app.model.CommentIdConsumer;
import app.model.CommentIdHolder;
import app.model.CommentResourceEvent;

import comment.input.CommentInputLauncher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;

import sk.VideoUtils;

public class SideCommentFragment
        extends RecyclerFragment<CommentList, SideCommentAdapter, SideCommentContract.Presenter>
        implements SideCommentContract.View2 {

    public ImageView backButton;
    public ViewGroup toolbarLayout;
    public ViewGroup commentInputView;
    public String contId;
    public String contName;
    /**
     * Created in onCreate and cleared in onDestroyView. RxJava's clear disposes its contents but
     * leaves the container reusable.
     */
    public CompositeDisposable disposables;

    /**
     * Created in onCreate so that the EventBus handlers can delegate to it; its subscriptions are
     * released in onDestroyView.
     */
    public CommonPresenter commonPresenter;
    /**
     * Built on the first show and reused afterwards, with its target replaced on each later show.
     */
    public CommentInputLauncher commentDialog;

    /**
     * Set when an update result arrives in onActivityResult. It is consumed by the next refreshed
     * load so that the scroll happens once.
     */
    public boolean refreshPending = false;

    /**
     * The intent's extras become the arguments unchanged. initData expects them to hold
     * "key_cont_id" and "key_cont_name".
     */
    public static SideCommentFragment newInstance(Intent intent) {
        Bundle bundle = intent.getExtras();
        SideCommentFragment fragment = new SideCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        backButton = view.findViewById(R.id.vm);
        toolbarLayout = view.findViewById(R.id.sm);
        commentInputView = view.findViewById(R.id.Og);
        // Each click runs the fragment's own handler first and then reports the click to the
        // tracking helper.
        backButton.setOnClickListener(v -> {
            onBackClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        commentInputView.setOnClickListener(v -> {
            onCommentClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // contId stays a string here. createPresenter passes it to CommentPresenter, which
        // converts it to a number.
        contId = getArguments().getString("key_cont_id");
        contName = getArguments().getString("key_cont_name");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Registration follows visibility and is undone in onSupportInvisible, so events posted
        // while the fragment is hidden do not reach these handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.y2;
    }

    @Override
    public SideCommentAdapter createAdapter(CommentList data) {
        return new SideCommentAdapter(getContext(), data);
    }

    @Override
    public SideCommentContract.Presenter createPresenter() {
        return new CommentPresenter(this, contId);
    }

    @Override
    public void handleLoadResult(boolean refresh, CommentList myCommentList) {
        super.handleLoadResult(refresh, myCommentList);
        // Only a refresh that follows an update result triggers the scroll. The flag is cleared
        // first so that later refreshes leave the position alone.
        if (refresh && refreshPending) {
            refreshPending = false;
            // The scroll is posted to the recycler view to run 100 ms later rather than
            // immediately.
            recyclerView.postDelayed(() -> {
                scrollToPositionIgnoreAnimation(adapter.dataSource.getCurrentIndex(), true);
            }, 100);
        }
    }

    public void onBackClick(View v) {
        getActivity().onBackPressed();
    }

    public void onCommentClick(View v) {
        openNewCommentDialog();
    }

    @Override
    public void showData(CommentList data) {
        super.showData(data);
    }

    @Override
    public void reloadComments() {
        autoRefresh();
    }

    @Subscribe
    public void inputComment(CommentClick model) {
        // The clicked comment, its callback and its text (used as the reply entrance) are
        // forwarded to the dialog.
        showCommentDialog(model.comment, model.consumer, model.text);
    }

    private void openNewCommentDialog() {
        // All nulls means a new top-level comment with no callback.
        showCommentDialog(null, null, null);
    }

    @Subscribe
    public void shareComment(CommentCellHolder model) {
    }

    private void showCommentDialog(CommentObject comment, Consumer<CommentObject> consumer, String replyEntrance) {
        // Both constructor branches pass the comment, which is null in the else branch. A launcher
        // that already exists is only retargeted through setTarget.
        if (commentDialog == null) {
            if (comment != null) {
                commentDialog = new CommentInputLauncher(contId, contName, comment);
            } else {
                commentDialog = new CommentInputLauncher(contId, contName, null);
            }
        } else {
            commentDialog.setTarget(contId, contName, comment);
        }
        // The callback is set on every show, so each opening carries the consumer of its own
        // request.
        commentDialog.setCallback(consumer);
        commentDialog.show(getChildFragmentManager());
    }

    @Subscribe
    public void loadMoreQuoteComment(LoadQuoteCommentEvent model) {
        commonPresenter.onCommentsRequested(model);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with non-null data is handled. A missing or false "RESULT" extra
        // leaves the list as it is.
        if (requestCode == 1 && data != null) {
            boolean isUpdate = data.getBooleanExtra("RESULT", false);
            if (isUpdate) {
                refreshPending = true;
                presenter.reload();
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // VideoUtils gets the first chance to consume the back press. The base handling runs only
        // when VideoUtils returns false.
        return VideoUtils.handleBackPress(context) || super.onBackPressedSupport();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonPresenter = new CommonPresenter(getContext());
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both resources were created in onCreate and are released here when the view goes away.
        commonPresenter.unSubscribe();
        disposables.clear();
    }

    @Subscribe
    public void postComment(CommentResourceEvent model) {
        commonPresenter.onQuoteEvent(model);
    }

    /**
     * Runs on the main thread because the result consumer shows toasts and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeComment(CommentIdHolder model) {
        Consumer<BaseInfo> consumer = info -> {
            // The result code is compared as the string "200". On a match, the success toast is
            // shown and the list reloads; any other code leads to the failure message.
            if (TextUtils.equals(info.getCode(), "200")) {
                showRemoveSuccess();
                presenter.reload();
            } else {
                showRemoveFailure(info);
            }
        };
        // Pairs the comment id with the consumer so that CommonPresenter can report the outcome
        // back.
        CommentIdConsumer holder = new CommentIdConsumer(model.commentId, consumer);
        commonPresenter.onCommentEvent(holder);
    }

    private void showRemoveSuccess() {
        ToastUtils.showToast(R.string.n2);
    }

    private void showRemoveFailure(BaseInfo info) {
        String s = info.getDesc();
        // The server's description is shown when it is non-empty. Otherwise a fixed string
        // resource is shown instead.
        if (!TextUtils.isEmpty(s)) {
            ToastUtils.showToastText(s);
        } else {
            ToastUtils.showToast(R.string.m2);
        }
    }
}
