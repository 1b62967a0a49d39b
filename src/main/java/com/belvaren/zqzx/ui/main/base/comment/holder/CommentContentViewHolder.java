/*
 * Shows one comment in a comment list: the author's avatar, badge, name and tag, the publish time,
 * the text, and a nested list of quoted replies driven by QuoteCommentAdapter. bindViews wires
 * every click and long press once at construction. bind must run before any of those handlers
 * fire, because they read the comment and context fields it sets. Reply taps post a CommentClick
 * on the EventBus carrying a callback into addQuote, so a reply created elsewhere is appended to
 * this holder's nested list. The more menu goes through CommentMenuListener, and showReplyDialog
 * posts the comment id once the user confirms.
 */
package com.belvaren.zqzx.ui.main.base.comment.holder;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.RouterUtils;
import app.image.ImageLoader;
import app.lifecycle.ToastUtils;
import app.model.CommentClick;
import app.model.CommentIdHolder;
import app.throttle.Throttle;
import app.util.DurationUtil;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialog;
import com.belvaren.zqzx.bean.CommentObject;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.bean.parse.CommentCell;
import com.belvaren.zqzx.ui.base.praise.NewsCommentPraiseView;
import com.belvaren.zqzx.ui.main.base.comment.holder.quote.QuoteCommentAdapter;
import com.belvaren.zqzx.ui.post.news.base.view.CommentScaleContTextView;
import com.belvaren.zqzx.util.ClipboardUtils;
import com.belvaren.zqzx.util.ValueChecks;
import com.belvaren.zqzx.widget.text.FontSizeScaleTextView;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CommentContentViewHolder extends RecyclerView.ViewHolder {

    /**
     * bind sets this on each call, together with comment and context, and the click handlers act
     * on whatever comment was bound last.
     */
    public CommentCell cell;

    public CommentObject comment;
    public ListContObject listCont;

    public Context context;

    public ImageView avatar;
    public ImageView vipBadge;
    public TextView nicknameView;
    public TextView pubTimeView;

    public ViewGroup moreLayout;
    public ImageView likeIcon;
    // 赞
    public NewsCommentPraiseView praiseView;
    // 回复
    public TextView replyButton;
    // 用户标签
    public ImageView userTagIcon;

    // 内容
    public TextView contentView;
    // 全文
    public TextView expandButton;

    // 回复 评论列表
    public RecyclerView replyList;

    // 分割线
    public View divider;


    // 子评论区域
    public ViewGroup replyLayout;


    public CommentContentViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    public void bindViews(View bindSource) {
        avatar = bindSource.findViewById(R.id.Ar);
        vipBadge = bindSource.findViewById(R.id.Mr);
        nicknameView = bindSource.findViewById(R.id.Er);
        pubTimeView = bindSource.findViewById(R.id.Ol);
        moreLayout = bindSource.findViewById(R.id.ff);
        likeIcon = bindSource.findViewById(R.id.ef);
        praiseView = bindSource.findViewById(R.id.D2);
        replyButton = bindSource.findViewById(R.id.Ui);
        userTagIcon = bindSource.findViewById(R.id.Br);
        contentView = bindSource.findViewById(R.id.xr);
        expandButton = bindSource.findViewById(R.id.x2);

        replyList = bindSource.findViewById(R.id.Hi);

        // 分割线
        divider = bindSource.findViewById(R.id.c1);

        // 子评论区域
        replyLayout = bindSource.findViewById(R.id.t2);

        avatar.setOnClickListener((view) -> {
            onUserClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        nicknameView.setOnClickListener((view) -> {
            onUserClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        contentView.setOnClickListener((view) -> {
            onReplyClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        replyLayout.setOnClickListener((view) -> {
            onReplyClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        replyButton.setOnClickListener((view) -> {
            onReplyClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        moreLayout.setOnClickListener((view) -> {
            onMoreClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        expandButton.setOnClickListener((view) -> {
            onExpandClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });

        // 长按弹出操作菜单
        contentView.setOnLongClickListener((view) -> {
            onMoreClick(view);
            // Returning true consumes the long press, so the ordinary click on contentView
            // (onReplyClick) does not also fire and the menu opens instead.
            return true;
        });
    }

    public void bind(CommentCell cell) {
        // The context is taken from the item view first because setupReplyList and addQuote build
        // the layout manager and adapter with it.
        this.context = itemView.getContext();
        this.cell = cell;

        CommentObject comment = cell.getCommentObject();
        this.comment = comment;

        // 用户信息
        UserInfo userInfo = comment.getUserInfo();
        if (userInfo != null) {
            ImageLoader.getInstance().displayImage(
                    userInfo.getPic(),
                    avatar,
                    ImageLoader.errorOptions()
            );
            boolean isV = ValueChecks.isUserType4(userInfo);
            vipBadge.setVisibility(isV ? View.VISIBLE : View.GONE);
            nicknameView.setText(userInfo.getSname());
            // 用户标签
            boolean hasUserLabel = !TextUtils.isEmpty(userInfo.getUserLable());
            userTagIcon.setVisibility(hasUserLabel ? View.VISIBLE : View.INVISIBLE);
        } else {
            // Without user info every user view is cleared, so a recycled holder does not keep the
            // previous comment's avatar or name. The tag icon uses INVISIBLE here, as in the other
            // branch, so it keeps its space.
            avatar.setImageDrawable(null);
            vipBadge.setVisibility(View.GONE);
            nicknameView.setText(null);
            userTagIcon.setVisibility(View.INVISIBLE);
        }
        // 时间
        boolean isPubTimeEmpty = TextUtils.isEmpty(comment.getPubTime());
        pubTimeView.setVisibility(isPubTimeEmpty ? View.GONE : View.VISIBLE);
        pubTimeView.setText(comment.getPubTime());
        // 评论内容
        boolean isEmpty0 = TextUtils.isEmpty(comment.getContent());
        contentView.setVisibility(isEmpty0 ? View.GONE : View.VISIBLE);
        contentView.setText(comment.getContent());

        final ArrayList<CommentObject> childList = comment.getChildList();
        final String nextUrl = comment.getNextUrl();
        final String childNums = comment.getChildNums();

        // The reply list is shown when there are loaded children, or when there is a next-page URL
        // and childNums converts to a number other than 0. For example, a null child list with
        // nextUrl set and childNums "0" hides it, while the same comment with childNums "5" shows
        // it.
        boolean isChildNumsEmpty = !TextUtils.isEmpty(childNums) && DurationUtil.toInt(childNums) != 0;

        boolean isEmpty1 = (TextUtils.isEmpty(nextUrl) || !isChildNumsEmpty);
        boolean childEmpty = (childList == null || childList.isEmpty());
        boolean needShowChildComment = !isEmpty1 || !childEmpty;

        // The reply list is reconfigured on each bind, before an adapter is attached, so a
        // recycled holder always gets a fresh layout manager.
        setupReplyList();
        // 子评论
        if (needShowChildComment) {
            replyList.setVisibility(View.VISIBLE);
            replyList.setAdapter(new QuoteCommentAdapter(context, comment));
        } else {
            replyList.setVisibility(View.GONE);
            // Clearing the adapter matters because addQuote checks for a null adapter to decide
            // whether it must create the child list and adapter itself.
            replyList.setAdapter(null);
        }

        if (contentView instanceof CommentScaleContTextView) {
            ((CommentScaleContTextView) contentView).setCallback(new FontSizeScaleTextView.ScaleCallback() {
                @Override
                public void onScaleChanged() {
                    RecyclerView.Adapter adapter = replyList.getAdapter();
                    if (adapter instanceof QuoteCommentAdapter) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        divider.setVisibility(View.VISIBLE);
    }


    public final void addQuote(CommentObject childComment) {
        // With no adapter (bind found nothing to show), the reply becomes a one-item child list
        // stored on the comment and a new adapter is attached. Otherwise it is handed to the
        // existing QuoteCommentAdapter, and an adapter of any other type leaves the reply out.
        // This requires an earlier bind, since comment and context come from it.
        RecyclerView.Adapter adapter = replyList.getAdapter();
        if (adapter == null) {
            ArrayList<CommentObject> quotes = new ArrayList<>();
            quotes.add(childComment);

            comment.setChildList(quotes);
            replyList.setVisibility(View.VISIBLE);
            setupReplyList();
            replyList.setAdapter(new QuoteCommentAdapter(context, comment));
            return;
        }
        if (adapter instanceof QuoteCommentAdapter) {
            ((QuoteCommentAdapter) adapter).addChildComment(childComment);
        }
    }


    private void setupReplyList() {
        // Keeps the nested list from taking focus or scrolling on its own, so scrolling stays with
        // the outer list.
        replyList.setFocusableInTouchMode(false);

        replyList.setNestedScrollingEnabled(false);

        replyList.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ItemAnimator itemAnimator = replyList.getItemAnimator();
        // All animation durations are set to zero and change animations are turned off, so
        // refreshes from the scale callback and added quotes appear at once.
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            itemAnimator.setAddDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setChangeDuration(0);
            itemAnimator.setRemoveDuration(0);
        }
    }


    /**
     * 全文
     */
    public void onExpandClick(View view) {
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
        // Lifts the line limit and sets the text again so the full comment is laid out. The button
        // becomes INVISIBLE rather than GONE, so the layout keeps its space.
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setText(comment.getContent());
        contentView.refreshDrawableState();
        expandButton.setVisibility(View.INVISIBLE);
        expandButton.refreshDrawableState();
    }

    /**
     * 复制
     */
    public void copyToClipboard(String content) {
        // Copies the text, then confirms with a toast built from a string resource.
        ClipboardUtils.copy(content);
        ToastUtils.show(R.string.b2);
    }

    public void onMoreClick(View view) {
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
        // Builds a new CommentMenuListener for this holder on each call and fires it with
        // contentView, whichever view was tapped. The throttle above is keyed by the tapped view's
        // id.
        getMenuListener().onClick(contentView);
    }

    public View.OnClickListener getMenuListener() {
        return new CommentMenuListener(this);
    }

    public static void appendQuoteOf(CommentContentViewHolder holder, CommentObject childComment) {
        // Static forwarder to addQuote for callers that hold the holder as an argument.
        holder.addQuote(childComment);
    }

    /**
     * 弹出确认对话框，确认后发送该评论的 id
     *
     * @param context 上下文
     */
    public final void showReplyDialog(Context context, final CommentObject comment) {
        // The cancel button only dismisses the dialog. The confirm button dismisses it, then posts
        // a CommentIdHolder with this comment's id on the default EventBus. Both buttons report
        // the click to tracking after their action.
        Dialog dialog = new CompatDialog(context, R.style.u);
        dialog.setContentView(R.layout.y0);
        dialog.findViewById(R.id.Z0).setOnClickListener(view -> {
            dialog.dismiss();
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.findViewById(R.id.Zf).setOnClickListener(view -> {
            dialog.dismiss();
            EventBus.getDefault().post(new CommentIdHolder(comment.getCommentId()));
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.show();
    }

    public static void showReplyDialogFor(CommentContentViewHolder holder, Context context, CommentObject comment) {
        // Static forwarder to showReplyDialog for callers that hold the holder as an argument.
        holder.showReplyDialog(context, comment);
    }

    public void onReplyClick(View view) {
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
        // The callback inside the CommentClick lets whoever handles the event append the new reply
        // to this holder through addQuote; the second argument is left null.
        CommentClick click = new CommentClick(comment, null, childComment -> addQuote(childComment));
        EventBus.getDefault().post(click);
    }

    /**
     * 跳转个人中心
     */
    public void onUserClick(View view) {
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
        // Opens the author's personal page with the bound comment's user info.
        RouterUtils.openPersonalHomeByUser(comment.getUserInfo());
    }
}
