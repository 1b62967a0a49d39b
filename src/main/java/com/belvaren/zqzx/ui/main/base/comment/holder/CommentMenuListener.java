/*
 * Opens the popup menu for a comment row, working on a copy of the comment with its child list
 * cleared so menu actions carry no replies. ValueChecks.isUserInfoIdValid on the comment's user
 * info picks one of two menus, and each menu maps item positions to actions in its own switch.
 * Replies posted from the menu come back into the holder through appendQuoteOf, and the confirm
 * dialog opens through showReplyDialogFor.
 */
package com.belvaren.zqzx.ui.main.base.comment.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import app.constants.RouterUtils;
import app.model.CommentClick;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.CommentObject;
import com.belvaren.zqzx.bean.parse.CommentCell;
import com.belvaren.zqzx.util.ValueChecks;
import com.sc.framework.component.popup.PopupMenuWindow;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class CommentMenuListener implements View.OnClickListener {

    public final CommentContentViewHolder holder;

    public CommentMenuListener(final CommentContentViewHolder holder) {
        this.holder = holder;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View commentContent) {
        final Context context = commentContent.getContext();

        // The holder must already be bound, since its cell is read here.
        CommentCell cell = holder.cell;

        // Resets the cell's share index to -1 each time the menu opens.
        cell.setShareIndex(-1);
        final CommentObject comment = cell.getCommentObject();
        // Clearing the child list on the clone leaves the bound comment's own list reference
        // untouched.
        final CommentObject clonedComment = comment.clone();
        clonedComment.setChildList(null);

        PopupMenuWindow menu;
        // Positions follow menu order and the two branches order actions differently; e.g.
        // position 1 is reply in this menu and copy in the other.
        if (ValueChecks.isUserInfoIdValid(clonedComment.getUserInfo())) {
            menu = new PopupMenuWindow(
                    context,
                    R.menu.b,
                    new MenuBuilder(context));

            menu.setOnPopupItemClickListener((popup, position) -> {
                switch (position) {
                    case 0:
                        // Opens the confirmation dialog that posts the comment id.
                        CommentContentViewHolder.showReplyDialogFor(holder, context, clonedComment);
                        break;
                    case 1:
                        // 回复
                        CommentClick click = new CommentClick(clonedComment, null,
                                childComment -> CommentContentViewHolder.appendQuoteOf(holder, childComment));
                        EventBus.getDefault().post(click);
                        break;
                    case 2:
                        // 复制
                        holder.copyToClipboard(clonedComment.getContent());
                        break;
                    default:
                        break;
                }
                // The menu closes after any item, including unlisted positions.
                menu.dismiss();
            });
        } else {
            menu = new PopupMenuWindow(
                    context,
                    R.menu.a,
                    new MenuBuilder(context));

            menu.setOnPopupItemClickListener((popup, position) -> {
                switch (position) {
                    case 0:
                        // 回复
                        CommentClick click = new CommentClick(clonedComment, null,
                                childComment -> CommentContentViewHolder.appendQuoteOf(holder, childComment));
                        EventBus.getDefault().post(click);
                        break;
                    case 1:
                        // 复制
                        holder.copyToClipboard(clonedComment.getContent());
                        break;
                    case 2:
                        // 举报
                        RouterUtils.openReport(clonedComment.getCommentId());
                        break;
                    default:
                        break;
                }
                menu.dismiss();
            });
        }

        menu.show(commentContent);
        // The click is tracked after the menu is shown.
        CdpAutoTrackHelper.trackViewOnClick(commentContent);
    }
}
