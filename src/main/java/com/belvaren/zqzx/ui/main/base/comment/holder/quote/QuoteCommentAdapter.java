/*
 * Shows the replies under one parent comment in a RecyclerView, with an optional last row that
 * loads more replies. The constructor takes the parent's child list and next-page URL, and
 * refreshDisplayList rebuilds displayComments from that list plus a footer placeholder. Tapping
 * the footer posts a LoadQuoteCommentEvent whose callback, onMoreCommentsLoaded, appends the new
 * page and sends position-precise change notifications. Reply actions post CommentClick events
 * that carry addChildComment as a callback, so a reply the handler passes back is added to this
 * list. Each row opens one of two popup menus, chosen by ValueChecks.isUserInfoIdValid on the
 * comment's user info.
 */
package com.belvaren.zqzx.ui.main.base.comment.holder.quote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import app.readrecord.ReadRecorder;

import com.belvaren.zqzx.App;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialog;
import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.CommentObject;
import com.belvaren.zqzx.ui.base.praise.PostPraiseView;
import com.belvaren.zqzx.util.ClipboardUtils;
import com.belvaren.zqzx.util.ValueChecks;
import com.sc.framework.component.popup.PopupMenuWindow;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import quote.LoadQuoteCommentEvent;

import app.constants.RouterUtils;
import app.lifecycle.ToastUtils;
import app.model.CommentClick;
import app.model.CommentIdHolder;
import app.throttle.Throttle;
import app.ui.CommentTextHelper;
import app.util.DurationUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class QuoteCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row types returned by getItemViewType; onCreateViewHolder builds any type other than the
     * footer as a comment row.
     */
    public static final int VIEW_TYPE_FOOTER = 0;
    public static final int VIEW_TYPE_COMMENT = 1;

    public final Context context;
    /**
     * Rows actually shown: every entry of childComments in order, then at most one placeholder
     * with an empty id that acts as the footer.
     */
    public final ArrayList<CommentObject> displayComments;
    public final CommentObject parentComment;
    /**
     * Holds whatever the parent's getChildList returned, or a new empty list when that was null;
     * loaded pages and new replies are appended here.
     */
    public final ArrayList<CommentObject> childComments;
    public PopupMenuWindow popupMenu;
    /**
     * URL for the next page of replies; when empty, refreshDisplayList adds no footer no matter
     * how many replies remain.
     */
    public String nextUrl;
    /**
     * Chooses the footer text: true shows the parent's reply count, false shows the plain string.
     */
    public boolean showChildNums;

    public QuoteCommentAdapter(Context context, CommentObject parent) {
        this.context = context;
        parentComment = parent;
        nextUrl = parent.getNextUrl();
        if (parent.getChildList() != null) {
            childComments = parent.getChildList();
        } else {
            childComments = new ArrayList<>();
        }
        displayComments = new ArrayList<>();
        // The first build passes true, so a footer shown at start carries the total reply count.
        refreshDisplayList(true);
    }

    @Override
    public int getItemCount() {
        return displayComments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // an item without a comment id is the load-more footer
        return TextUtils.isEmpty(displayComments.get(position).getCommentId())
                ? VIEW_TYPE_FOOTER : VIEW_TYPE_COMMENT;
    }

    /**
     * Appends a reply and bumps the parent's count only when it parses to non-zero, so "5" becomes
     * "6" but "0" stays as it is. With a count of "3", two loaded replies and a next URL set, the
     * count becomes "4", and four rows against four is not greater, so the rebuild drops the
     * footer.
     */
    public void addChildComment(CommentObject comment) {
        childComments.add(comment);
        int childNums = DurationUtil.toInt(parentComment.getChildNums());
        if (childNums != 0) {
            parentComment.setChildNums(String.valueOf(childNums + 1));
        }
        refreshDisplayList(true);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof QuoteCommentViewHolder) {
            bindComment((QuoteCommentViewHolder) holder, pos);
        } else if (holder instanceof LoadMoreViewHolder) {
            bindLoadMore((LoadMoreViewHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            return new LoadMoreViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.w5, parent, false));
        } else {
            return new QuoteCommentViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.x5, parent, false));
        }
    }

    /**
     * Fills the footer label; the x1 string is formatted with the parent's reply count as its
     * argument.
     */
    public final void bindLoadMore(LoadMoreViewHolder footer) {
        if (showChildNums) {
            footer.loadMoreText.setText(context.getString(R.string.x1, parentComment.getChildNums()));
        } else {
            footer.loadMoreText.setText(context.getString(R.string.y1));
        }
    }

    @SuppressLint("RestrictedApi")
    public final void bindComment(QuoteCommentViewHolder holder, int pos) {
        final CommentObject comment = displayComments.get(pos);
        // Praised state is recomputed from ReadRecorder on every bind, overwriting whatever the
        // comment object held.
        comment.setPraised(ReadRecorder.isRead(comment.getCommentId()));
        holder.position = pos;
        holder.comment = comment;
        // The comment is attached as a tag on the text views so code that receives only the view
        // can reach it.
        holder.contentText.setTag(comment);
        holder.replyText.setTag(comment);
        holder.praiseView.setHasPraised(comment.getPraised());
        holder.praiseView.setCommentObject(comment);
        holder.praiseView.bind(comment.getCommentId(), comment.getPraiseTimes(), false, 1);

        boolean isTimeAbsent = TextUtils.isEmpty(comment.getPubTime());
        holder.timeText.setVisibility(isTimeAbsent ? View.GONE : View.VISIBLE);
        holder.timeText.setText(comment.getPubTime());

        boolean isContentAbsent = TextUtils.isEmpty(comment.getContent());
        holder.contentText.setVisibility(isContentAbsent ? View.GONE : View.VISIBLE);

        // Rebuilt on every bind so the lambda captures this row's comment; the holder's
        // onMenuClick calls it, and each call replaces the shared popupMenu field.
        holder.menuClickListener = v -> {
            if (ValueChecks.isUserInfoIdValid(comment.getUserInfo())) {
                // Menu positions here map to 0 delete, 1 reply, 2 copy; they depend on the item
                // order in the b menu resource.
                popupMenu = new PopupMenuWindow(context, R.menu.b, new MenuBuilder(context));
                popupMenu.setOnPopupItemClickListener((parent, index) -> {
                    switch (index) {
                        case 0:
                            showDeleteDialog(comment);
                            break;

                        case 1:
                            // The reply event carries addChildComment, so a reply the handler
                            // passes back is appended and the list rebuilt.
                            CommentClick click = new CommentClick(comment, null, this::addChildComment);
                            EventBus.getDefault().post(click);
                            break;

                        case 2:
                            copyContent(comment.getContent());
                            break;

                        default:
                            break;
                    }
                    // Dismissal runs for every index, including ones the switch ignores.
                    popupMenu.dismiss();
                });
            } else {
                // Positions in the a menu map to 0 reply, 1 copy, 2 report.
                popupMenu = new PopupMenuWindow(context, R.menu.a, new MenuBuilder(context));
                popupMenu.setOnPopupItemClickListener((parent, index) -> {
                    switch (index) {
                        case 0:
                            CommentClick click = new CommentClick(comment, null, this::addChildComment);
                            EventBus.getDefault().post(click);
                            break;

                        case 1:
                            copyContent(comment.getContent());
                            break;

                        case 2:
                            RouterUtils.openReport(comment.getCommentId());
                            break;

                        default:
                            break;
                    }
                    popupMenu.dismiss();
                });
            }
            popupMenu.show(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        };

        // CommentTextHelper binds the content and action views; its click posts a CommentClick
        // with no add-reply callback.
        CommentTextHelper.bindComment(context, holder.contentText, holder.actionView, comment, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new CommentClick(comment));
                CdpAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Copies text to the clipboard, then confirms with a toast.
     */
    public final void copyContent(String text) {
        ClipboardUtils.copy(text);
        ToastUtils.show(R.string.b2);
    }

    /**
     * Z0 only closes the dialog; Zf closes it and posts the comment id on the EventBus. The
     * adapter removes nothing itself, so the row stays until the list is changed elsewhere.
     */
    public final void showDeleteDialog(CommentObject comment) {
        final Dialog dialog = new CompatDialog(context, R.style.u);
        dialog.setContentView(R.layout.y0);
        dialog.findViewById(R.id.Z0).setOnClickListener(v -> {
            dialog.dismiss();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.findViewById(R.id.Zf).setOnClickListener(v -> {
            dialog.dismiss();
            EventBus.getDefault().post(new CommentIdHolder(comment.getCommentId()));
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.show();
    }

    // Returns true when a load-more footer was appended.
    public boolean refreshDisplayList(boolean showNums) {
        showChildNums = showNums;
        displayComments.clear();
        displayComments.addAll(childComments);
        int commentCount = childComments.size();
        int nums = DurationUtil.toInt(parentComment.getChildNums());
        boolean showFooter = nums > commentCount && !TextUtils.isEmpty(nextUrl);
        if (showFooter) {
            // add footer
            CommentObject footer = new CommentObject();
            footer.setCommentId("");
            displayComments.add(footer);
            return true;
        }
        return false;
    }

    public void onMoreCommentsLoaded(CommentList data) {
        if (ValueChecks.isSuccessCode(data)) {
            // nextUrl is replaced before the rebuild so the footer decision uses the new page's
            // URL.
            nextUrl = data.getData().getNextUrl();
            ArrayList<CommentObject> moreComments = data.getData().getCommentList();
            childComments.addAll(moreComments);
            int oldCount = displayComments.size();
            // Passing false switches the footer to the plain label after the first extra page.
            boolean currentShowFooter = refreshDisplayList(false);
            int currentCommentCount = displayComments.size();
            // Loading starts from the footer, so the old list ended with one. If the footer stays,
            // old 5 rows plus 3 replies gives 8: rows are inserted from 4, which moves the footer
            // to 7, and row 7 is refreshed. If the footer goes, the same page gives 7: old footer
            // slot 4 becomes a comment and is changed, then 5 and 6 are inserted.
            if (currentCommentCount > oldCount) {
                if (currentShowFooter) {
                    notifyItemRangeInserted(oldCount - 1, currentCommentCount - oldCount);
                    notifyItemChanged(currentCommentCount - 1);
                } else {
                    notifyItemChanged(oldCount - 1);
                    notifyItemRangeInserted(oldCount, currentCommentCount - oldCount);
                }
            } else {
                // When the list did not grow, for example an empty page that also removed the
                // footer, a full refresh is used instead.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Row for one reply; its fields are reassigned by bindComment every time the row is reused.
     */
    public class QuoteCommentViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup itemContainer;
        public TextView contentText;
        public ImageView menuButton;
        public TextView replyText;
        public TextView timeText;
        public PostPraiseView praiseView;
        public View actionView;
        public CommentObject comment;
        public int position;
        public View.OnClickListener menuClickListener;

        public QuoteCommentViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        public void initViews(View view) {
            menuButton = view.findViewById(R.id.ef);
            praiseView = view.findViewById(R.id.D2);
            contentText = view.findViewById(R.id.xr);
            actionView = view.findViewById(R.id.x2);
            timeText = view.findViewById(R.id.Ol);
            replyText = view.findViewById(R.id.Ui);

            itemContainer = view.findViewById(R.id.A1);
            // The row container, the content and the reply label all start a reply to this row's
            // comment.
            itemContainer.setOnClickListener(v -> {
                onReplyClick(v);
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
            contentText.setOnClickListener(v -> {
                onReplyClick(v);
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
            replyText.setOnClickListener(v -> {
                onReplyClick(v);
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
            menuButton.setOnClickListener(v -> {
                onMenuClick(v);
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
            // A long press on the content opens the same menu as the menu button and consumes the
            // event.
            contentText.setOnLongClickListener(v -> {
                onMenuClick(v);
                return true;
            });
        }

        /**
         * Throttled per view id. The popup is always anchored to contentText, whichever view was
         * tapped, and it relies on menuClickListener having been set by bindComment.
         */
        public void onMenuClick(View v) {
            if (Throttle.isThrottled(v.getId())) {
                return;
            }
            menuClickListener.onClick(contentText);
        }

        public void onReplyClick(View v) {
            if (Throttle.isThrottled(v.getId())) {
                return;
            }
            // Uses the comment stored at bind time, so the reply targets the comment currently
            // shown in this row.
            EventBus.getDefault().post(new CommentClick(comment, null, QuoteCommentAdapter.this::addChildComment));
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup loadMoreContainer;
        public TextView loadMoreText;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        public void initViews(View view) {
            loadMoreContainer = view.findViewById(R.id.k4);
            loadMoreText = view.findViewById(R.id.m6);
            loadMoreContainer.setOnClickListener(v -> {
                onLoadMoreClick(v);
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
        }

        /**
         * When offline, only a toast is shown; otherwise the current nextUrl is sent together with
         * the callback that appends the page.
         */
        public void onLoadMoreClick(View v) {
            if (Throttle.isThrottled(v.getId())) {
                return;
            }
            if (App.isNetConnected()) {
                EventBus.getDefault().post(new LoadQuoteCommentEvent(nextUrl, QuoteCommentAdapter.this::onMoreCommentsLoaded));
            } else {
                ToastUtils.show(R.string.t6);
            }
        }
    }
}
