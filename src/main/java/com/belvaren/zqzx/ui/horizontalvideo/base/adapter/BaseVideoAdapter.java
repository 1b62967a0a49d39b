/*
 * Drives a video detail screen's list: three fixed header rows (content, ad slot, recommendation)
 * sit above the comment rows that the parent comment adapter supplies. The detail page held in
 * detailPage feeds every header binding, and setItem replaces it before the parent reloads
 * comments. Row positions are offset by the header count, so list positions 0 to 2 are headers and
 * comment rows begin at position 3. The content holder is cached when it is created, so later
 * user-info rebinds can reach it directly.
 */
package com.belvaren.zqzx.ui.horizontalvideo.base.adapter;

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
import com.belvaren.zqzx.ui.horizontalvideo.base.adapter.holder.ContentAdViewHolder;
import com.belvaren.zqzx.ui.horizontalvideo.base.adapter.holder.ContentViewHolder;
import com.belvaren.zqzx.ui.main.base.comment.CommentAdapter;
import com.belvaren.zqzx.ui.post.news.base.adapter.relate.RecommendViewHolder;
import com.belvaren.zqzx.util.ValueChecks;


import java.util.ArrayList;

public class BaseVideoAdapter extends CommentAdapter {
    /**
     * Header view types are 250, 251 and 252, each paired with the fixed slot 0, 1 or 2 declared
     * below.
     */
    public static final int VIEW_TYPE_CONTENT = 250;
    public static final int VIEW_TYPE_AD = VIEW_TYPE_CONTENT + 1;
    public static final int VIEW_TYPE_RECOMMEND = VIEW_TYPE_CONTENT + 2;
    public static final int POSITION_CONTENT = 0;
    public static final int POSITION_AD = 1;
    public static final int POSITION_RECOMMEND = 2;
    /**
     * Set only in onCreateViewHolder for the content type, so it stays null until that row has
     * been created.
     */
    public ContentViewHolder contentViewHolder;
    public ContDetailPage detailPage;
    public ListContObject recommendedCont;
    public String sourceName;

    /**
     * The comment list must carry a detail page with data, because pickRecommendedCont reads it at
     * once.
     */
    public BaseVideoAdapter(Context context, @NonNull CommentList commentList) {
        super(context, commentList, 3,false);
        detailPage = commentList.getContDetailPage();
        pickRecommendedCont();
    }

    /**
     * Returns false here, so both recommendation getters below return empty strings unless a
     * subclass overrides this.
     */
    public boolean isAdEnabled() {
        return false;
    }

    public boolean hasRecommendations() {
        return detailPage.getData().getRecommendConts() != null
                && detailPage.getData().getRecommendConts().size() > 0;
    }

    /**
     * Nothing is redrawn when neither ad field is present.
     */
    public void refreshAdItem() {
        if (hasAdInfo()) {
            notifyItemChanged(getAdPosition());
        }
    }

    @Override
    public int getItemCount() {
        // Adds the three header rows; for example, 5 comment rows from the parent give 8 items.
        return super.getItemCount() + 3;
    }
    // 前三项依次为内容、广告、推荐，其余位置交给评论列表
    @Override
    public int getItemViewType(int position) {
        if (position == getContentPosition()) {
            return VIEW_TYPE_CONTENT;
        } else if (position == getAdPosition()) {
            return VIEW_TYPE_AD;
        }else if (position == getRecommendPosition()) {
            return VIEW_TYPE_RECOMMEND;
        } else {
            // Comment rows are looked up in the parent with the header count removed, so list
            // position 3 maps to the parent's position 0.
            return super.getItemViewType(position - getHeaderCount());
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ContentViewHolder) {
            ((ContentViewHolder) viewHolder).bindContent(detailPage, sourceName);
        }else if (viewHolder instanceof ContentAdViewHolder) {
            ((ContentAdViewHolder) viewHolder).bindAd(detailPage,hasRecommendations());
        }else if (viewHolder instanceof RecommendViewHolder) {
            ((RecommendViewHolder) viewHolder).bindDetail(detailPage);
        }
        else {
            // Any holder that is not a header is bound by the parent, and the position is passed
            // through unchanged.
            super.bindItemViewHolder(viewHolder, position);
        }
    }

    @Override
    public void addItem(CommentList commentList) {
        super.addItem(commentList);
    }

    @Override
    public void setItem(CommentList data) {
        // A new list without a detail page keeps the previous page, so the headers still have data
        // to bind.
        ContDetailPage contentPage = data.getContDetailPage();
        if (contentPage != null) {
            this.detailPage = contentPage;
        }
        // The recommendation is chosen again before the parent takes the new list, so it matches
        // the current page.
        pickRecommendedCont();
        super.setItem(data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_CONTENT:
                // Kept in the field so that bindContentDetail can rebind user info later.
                return contentViewHolder = new ContentViewHolder(
                        inflater.inflate(R.layout.Ea, viewGroup, false));
            case VIEW_TYPE_AD:
                return new ContentAdViewHolder(
                        inflater.inflate(R.layout.Ia, viewGroup, false));
            case VIEW_TYPE_RECOMMEND:
                // The context is cast to LifecycleOwner to supply a coroutine scope; any other
                // context type throws ClassCastException here.
                return RecommendViewHolder.Companion.create(viewGroup,
                        LifecycleOwnerKt.getLifecycleScope((LifecycleOwner) context));
        }
        // The comment types are created by super.
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    public final void pickRecommendedCont() {
        // Picks the first recommendation that is forwardable and is not the current content. A
        // null list leaves recommendedCont null.
        recommendedCont = null;
        ArrayList<ListContObject> arrayList = detailPage.getData().getRecommendConts();
        if (arrayList == null) {
            return;
        }
        // Example: for [A not forwardable, B same id as current, C] the loop skips A and B and
        // picks C; if every item is skipped, the field stays null.
        for (ListContObject newsListBean : arrayList) {
            if (!ValueChecks.isForwardable(newsListBean.getForwardType())
                    || TextUtils.equals(detailPage.getData().getContent().getContId(), newsListBean.getContId())) {
                continue;
            }
            recommendedCont = newsListBean;
            break;
        }
    }


    public int getAdPosition() {
        return POSITION_AD;
    }

    public int getHeaderCount() {
        return 3;
    }

    public int getContentPosition() {
        return POSITION_CONTENT;
    }

    public ListContObject getRecommendedCont() {
        return recommendedCont;
    }

    public String getRecommendedName() {
        // Reads the recommended item's name only when ads are enabled and returns an empty string
        // otherwise.
        return isAdEnabled() ? getRecommendedCont().getName() : "";
    }

    public String getRecommendedVideoSize() {
        if (isAdEnabled()) {
            // Returns an empty string when ads are disabled or the item has no watermark.
            WaterMark waterMark = getRecommendedCont().getWaterMark();
            if (waterMark != null) {
                return waterMark.getVideoSize();
            }
        }
        return "";
    }

    public int getRecommendPosition() {
        return POSITION_RECOMMEND;
    }
    public void bindContentDetail(ContDetailPage content) {
        // Calls the holder stored when the content row was created.
        contentViewHolder.bindUser(content);
    }
    public boolean hasAdInfo() {
        // Either ad field is enough to count as having ad info.
        return detailPage.getData().getAdInfo() != null || detailPage.getData().getAdInfo2() != null;
    }




}
