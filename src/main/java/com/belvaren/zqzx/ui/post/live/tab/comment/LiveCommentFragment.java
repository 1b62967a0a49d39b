/*
 * Shows a live post's comments in a recycler list, with a LiveCommentPresenter loading pages and a
 * CommonPresenter handling delete and quote-comment requests. newInstance stores the content id
 * and a first CommentList page in the arguments, and createPresenter reads them back. EventBus
 * events reach this fragment only while it is visible, because it registers in onSupportVisible
 * and unregisters in onSupportInvisible. After a successful comment deletion, or a positive result
 * from request code 1, the list reloads; in the second case the list also scrolls to the adapter's
 * current index once the new data arrives.
 */
package com.belvaren.zqzx.ui.post.live.tab.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.ui.base.recycler.RecyclerFragment;
import com.belvaren.zqzx.ui.main.common.CommonPresenter;
import com.belvaren.zqzx.ui.post.live.tab.comment.adapter.LiveCommentAdapter;
import com.belvaren.zqzx.util.BundleUtils;

import app.model.CommentCellHolder;
import app.model.CommentHolder;
import app.model.CommentIdConsumer;
import app.model.CommentIdHolder;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quote.LoadQuoteCommentEvent;

import app.lifecycle.ToastUtils;

public class LiveCommentFragment extends RecyclerFragment<CommentList, LiveCommentAdapter, CommentContract.Presenter> implements CommentContract.View2 {

    /**
     * Created in onCreate and unsubscribed in onDestroyView, so it exists only between those two
     * callbacks.
     */
    public CommonPresenter commonPresenter;

    // scroll to the new comment once the list has been reloaded
    public boolean pendingScroll = false;

    /**
     * The two argument keys must match the keys that createPresenter reads; the comment list is
     * stored as a Parcelable.
     */
    public static LiveCommentFragment newInstance(@NonNull String contId, @NonNull CommentList commentList) {
        Bundle args = new Bundle();
        args.putString("key_cont_id", contId);
        args.putParcelable("key_cont_data", commentList);
        LiveCommentFragment fragment = new LiveCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set as a side effect of createPresenter, so it stays null until the presenter has been
     * created.
     */
    public String contId;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // EventBus throws if the same subscriber registers twice, so this must stay paired with
        // the unregister in onSupportInvisible.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Override
    public LiveCommentAdapter createAdapter(CommentList firstData) {
        return new LiveCommentAdapter(getContext(), firstData);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_comment;
    }

    /**
     * Needs the arguments set by newInstance; without them getArguments returns null and the first
     * read throws.
     */
    @Override
    public CommentContract.Presenter createPresenter() {
        Bundle args = getArguments();
        contId = args.getString("key_cont_id");
        CommentList hallData = BundleUtils.getParcelableCompat(args, "key_cont_data", CommentList.class);
        return new LiveCommentPresenter(this, contId, hallData);
    }

    /**
     * The scroll runs after super so the adapter already holds the reloaded data; clearing the
     * flag keeps later loads and pages from scrolling again.
     */
    @Override
    public void handleLoadResult(boolean isReload, CommentList data) {
        super.handleLoadResult(isReload, data);
        if (pendingScroll) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(adapter.dataSource.getCurrentIndex(), 0);
            pendingScroll = false;
        }
    }

    @Subscribe
    public void shareComment(CommentCellHolder event) {
    }

    @Subscribe
    public void shareWondfulComment(CommentHolder event) {
    }

    /**
     * Passes the quote-comment request straight to commonPresenter, which must already exist from
     * onCreate.
     */
    @Subscribe
    public void loadMoreQuoteComment(LoadQuoteCommentEvent event) {
        commonPresenter.onCommentsRequested(event);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only request code 1 with a RESULT extra of true triggers this; pendingScroll is set before
     * reload so handleLoadResult sees it when the data returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            boolean result = data.getBooleanExtra("RESULT", false);
            if (result) {
                pendingScroll = true;
                presenter.reload();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonPresenter = new CommonPresenter(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        commonPresenter.unSubscribe();
    }

    /**
     * Runs on the main thread because the callback shows toasts and reloads the list. The server
     * code is compared as the string "200"; any other code, or a null code, counts as a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeComment(CommentIdHolder event) {
        CommentIdConsumer consumer = new CommentIdConsumer(event.commentId, new Consumer<BaseInfo>() {
            @Override
            public void accept(BaseInfo baseInfo) {
                if (TextUtils.equals(baseInfo.getCode(), "200")) {
                    showSuccessMessage();
                    presenter.reload();
                } else {
                    showResultMessage(baseInfo);
                }
            }
        });
        commonPresenter.onCommentEvent(consumer);
    }

    /**
     * Uses the server's description when it has text, otherwise the generic delete-failed string.
     */
    private void showResultMessage(BaseInfo baseInfo) {
        String msg = baseInfo.getDesc();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showMessage(msg);
        } else {
            ToastUtils.showMessageRes(R.string.comment_delete_failed);
        }
    }

    private void showSuccessMessage() {
        ToastUtils.showMessageRes(R.string.comment_delete_success);
    }
}
