/*
 * Extends the comment adapter with three fixed header rows above the comments: content at position
 * 0, an ad slot at 1 and a recommendation row at 2. Each CommentList it is given carries a
 * ContDetailPage, kept in contDetail and bound into the header holders. Comment view types are
 * asked of CommentAdapter with the position shifted by headerCount. Each time the adapter is built
 * or given a new list, findRecommendCont picks the recommended item that getRecommendName and
 * getWaterMarkSize read.
 */
package com.belvaren.zqzx.ui.post.video.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.ContDetailPage;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.WaterMark;
import com.belvaren.zqzx.ui.main.base.comment.CommentAdapter;
import com.belvaren.zqzx.ui.post.news.base.adapter.relate.RecommendViewHolder;
import com.belvaren.zqzx.ui.post.video.base.adapter.holder.ContentAdViewHolder;
import com.belvaren.zqzx.ui.post.video.base.adapter.holder.ContentViewHolder;
import com.belvaren.zqzx.util.ValueChecks;


import java.util.ArrayList;

public class BaseVideoAdapter extends CommentAdapter {
    /**
     * onCreateViewHolder tests these before deferring, so CommentAdapter's own types must differ
     * from them.
     */
    public static final int TYPE_CONTENT = 250;
    public static final int TYPE_AD = 251;
    public static final int TYPE_RECOMMEND = 252;

    /**
     * getItemViewType compares against these through contentPosition, adPosition and
     * recommendPosition, in that order.
     */
    public static final int POS_CONTENT = 0;
    public static final int POS_AD = 1;
    public static final int POS_RECOMMEND = 2;

    /**
     * Null until a content row holder is created, so bindContentUser must not run before that.
     */
    public ContentViewHolder contentHolder;

    /**
     * Replaced in setItem only by a non-null page; header binding and hasAdInfo need its getData()
     * to be non-null.
     */
    public ContDetailPage contDetail;

    public ListContObject recommendCont;

    public String nodeName;

    /**
     * object.getContDetailPage() must be non-null, since findRecommendCont reads it immediately.
     */
    public BaseVideoAdapter(Context context, @NonNull CommentList object) {
        super(context, object, 3, false);
        contDetail = object.getContDetailPage();
        findRecommendCont();
    }

    // Picks the first forwardable recommendation that is not the current content.
    private void findRecommendCont() {
        recommendCont = null;
        // Example: with recommends [A forwardable but with the current contId, B forwardable], A
        // is skipped and B is chosen.
        ArrayList<ListContObject> recommends = contDetail.getData().getRecommendConts();
        if (recommends != null) {
            for (ListContObject cont : recommends) {
                if (ValueChecks.isForwardable(cont.getForwardType())
                        && !TextUtils.equals(contDetail.getData().getContent().getContId(), cont.getContId())) {
                    // The field is reset first, so when nothing matches it stays null.
                    recommendCont = cont;
                    break;
                }
            }
        }
    }

    /**
     * Returning false makes getRecommendName and getWaterMarkSize return "" unless a subclass
     * overrides this.
     */
    public boolean isRelateEnabled() {
        return false;
    }

    public boolean hasRecommendConts() {
        ArrayList<ListContObject> recommends = contDetail.getData().getRecommendConts();
        return recommends != null && recommends.size() > 0;
    }

    /**
     * Redraws only the ad row and only when either ad info field is present.
     */
    public void refreshAd() {
        if (hasAdInfo()) {
            notifyItemChanged(adPosition());
        }
    }

    @Override public int getItemCount() {
        // Adds three header rows to CommentAdapter's count whether or not ad or recommendation
        // data exists; a count of 5 becomes 8.
        return super.getItemCount() + 3;
    }

    @Override public int getItemViewType(int position) {
        if (position == contentPosition()) {
            return TYPE_CONTENT;
        } else if (position == adPosition()) {
            return TYPE_AD;
        } else if (position == recommendPosition()) {
            return TYPE_RECOMMEND;
        } else {
            // Example: position 5 asks CommentAdapter for the type at position 2.
            return super.getItemViewType(position - headerCount());
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, not the position, selects the binding; other holders reach
        // CommentAdapter with the unshifted position.
        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bind(contDetail, nodeName);
        } else if (holder instanceof ContentAdViewHolder) {
            ((ContentAdViewHolder) holder).bindAd(contDetail, hasRecommendConts());
        } else if (holder instanceof RecommendViewHolder) {
            ((RecommendViewHolder) holder).bindDetail(contDetail);
        } else {
            super.bindItemViewHolder(holder, position);
        }
    }

    /**
     * Appended pages go straight to CommentAdapter; contDetail and recommendCont stay unchanged.
     */
    @Override public void addItem(CommentList list) {
        super.addItem(list);
    }

    @Override public void setItem(CommentList object) {
        // A list without a page keeps the previous contDetail, but the recommendation is searched
        // again either way, before super.setItem runs.
        ContDetailPage tempContDetail = object.getContDetailPage();
        if (tempContDetail != null) {
            contDetail = tempContDetail;
        }
        findRecommendCont();
        super.setItem(object);
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_CONTENT:
                // The created holder is stored for bindContentUser.
                return contentHolder = new ContentViewHolder(inflater.inflate(R.layout.Ea, parent, false));
            case TYPE_AD:
                return new ContentAdViewHolder(inflater.inflate(R.layout.Ia, parent, false));
            case TYPE_RECOMMEND:
                // The adapter's context must be a LifecycleOwner for this cast; the holder
                // receives its lifecycle scope.
                return RecommendViewHolder.Companion.create(parent,
                        LifecycleOwnerKt.getLifecycleScope((LifecycleOwner) context));
        }
        // The comment types are created by CommentAdapter's onCreateViewHolder.
        return super.onCreateViewHolder(parent, viewType);
    }

    public int adPosition(){
        return POS_AD;
    }

    public int headerCount(){
        return 3;
    }

    public int contentPosition(){
        return POS_CONTENT;
    }

    public ListContObject getRecommendCont() {
        return recommendCont;
    }

    public String getRecommendName() {
        if (isRelateEnabled()) {
            // Reached only when isRelateEnabled returns true; recommendCont can still be null,
            // since findRecommendCont may find no match.
            return getRecommendCont().getName();
        }
        return "";
    }

    public String getWaterMarkSize() {
        if (isRelateEnabled()) {
            WaterMark tempMark = getRecommendCont().getWaterMark();
            if (tempMark != null) {
                return tempMark.getVideoSize();
            }
        }
        return "";
    }

    public boolean hasAdInfo() {
        // Either of the two ad fields being present counts as ad info.
        return contDetail.getData().getAdInfo() != null || contDetail.getData().getAdInfo2() != null;
    }

    public void bindContentUser(ContDetailPage object) {
        // Relies on contentHolder having been created by onCreateViewHolder.
        contentHolder.bindUser(object);
    }

    public int recommendPosition(){
        return POS_RECOMMEND;
    }
}
