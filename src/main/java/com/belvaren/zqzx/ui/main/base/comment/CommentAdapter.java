/*
 * Abstract RecyclerView adapter for a comment list whose rows come from a CommentPager, which
 * turns CommentList data into typed cells. A cell's type picks the holder in onCreateViewHolder
 * and the binding in bindItemViewHolder, with unlisted types getting a fallback row. addItem
 * passes more data to the pager's refresh, while setItem rebuilds it from startIndex; both redraw
 * every row.
 */
package com.belvaren.zqzx.ui.main.base.comment;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.comments.CommentPager;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.parse.CommentCell;
import com.belvaren.zqzx.ui.base.recycler.adapter.RecyclerAdapter;
import com.belvaren.zqzx.ui.main.base.comment.holder.CommentContentViewHolder;
import com.belvaren.zqzx.ui.main.base.comment.holder.CommentNoneViewHolder;
import com.belvaren.zqzx.ui.main.base.comment.holder.CommentTitleFakeViewHolder;
import com.belvaren.zqzx.ui.main.base.comment.holder.CommentTitleHotOrNewViewHolder;
import com.belvaren.zqzx.ui.main.base.comment.holder.CommentUnknownViewHolder;

public abstract class CommentAdapter extends RecyclerAdapter<CommentList> {

    /**
     * When true, startIndex is forced to 0 and the empty-state row uses a different layout.
     */
    public final boolean onlyComment;

    /**
     * Handed to the pager at construction and on each setItem; setStartIndex alone does not
     * rebuild the list.
     */
    public int startIndex = 0;

    public CommentPager dataSource;

    public CommentAdapter(
            Context context,
            @NonNull CommentList data,
            int startIndex,
            boolean onlyComment
    ) {
        super(context);
        this.startIndex = startIndex;
        this.onlyComment = onlyComment;
        if (onlyComment) {
            this.startIndex = 0;
        }
        // Reads this.startIndex after the onlyComment override, so startIndex 3 with onlyComment
        // true gives a pager starting at 0.
        this.dataSource = new CommentPager(data, this.startIndex);
    }

    @Override
    public int getItemCount() {
        return dataSource.getCells().size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataSource.getCells().get(position).getType();
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Shifts the adapter position by the pager's base index before reading the cell; e.g. base
        // index 2 at position 5 reads cell 3.
        CommentCell cell = dataSource.getCells().get(position - dataSource.getBaseIndex());

        int type = cell.getType();
        switch (type) {
            // 最热 / 最新 标题
            case 101:
                // no break
            case 102:
                CommentTitleHotOrNewViewHolder holderHotOrNew = (CommentTitleHotOrNewViewHolder) viewHolder;
                // Both header types get the same string resource.
                holderHotOrNew.setTitle(context.getString(R.string.v8));
                break;
            // 评论内容
            case 105:
                CommentContentViewHolder holderContent = (CommentContentViewHolder) viewHolder;
                holderContent.bind(cell);
                break;
            // Other types, including the empty state, take nothing from the cell.
            default:
                break;
        }

    }

    @Override
    public void addItem(CommentList data) {
        // Adds to the pager through refresh instead of resetting it, unlike setItem.
        dataSource.refresh(data);
        notifyDataSetChanged();
    }

    /**
     * 更新评论列表
     *
     * @param data 数据
     */
    @Override
    public void setItem(CommentList data) {
        // Uses startIndex as it is now, so a value given to setStartIndex takes effect only here.
        dataSource.reset(data, startIndex);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // 伪装标题
            case 100:
                return new CommentTitleFakeViewHolder(inflater.inflate(
                        R.layout.v5,
                        parent,
                        false
                ));
            // 最热 / 最新 标题
            case 101:
                // no break
            case 102:
                return new CommentTitleHotOrNewViewHolder(inflater.inflate(
                        R.layout.y5,
                        parent,
                        false
                ));
            // 评论内容
            case 105:
                return new CommentContentViewHolder(inflater.inflate(
                        R.layout.s5,
                        parent,
                        false
                ));
            // 无评论
            case 106:
                return new CommentNoneViewHolder(inflater.inflate(
                        onlyComment ? R.layout.t5 : R.layout.u5,
                        parent,
                        false
                ));
            default:
                break;
        }
        // Unlisted types fall through to a generic holder, so this method never returns null.
        return new CommentUnknownViewHolder(inflater.inflate(
                R.layout.D5,
                parent,
                false
        ));
    }

    /**
     * 更新评论起始值
     *
     * @param startIndex 评论起始值
     */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * Leaves dataSource unassigned; getItemCount and binding read it, so a pager has to be set on
     * the public field before the adapter is used.
     */
    public CommentAdapter(Context context) {
        super(context);
        this.startIndex = 0;
        this.onlyComment = false;
    }
}
