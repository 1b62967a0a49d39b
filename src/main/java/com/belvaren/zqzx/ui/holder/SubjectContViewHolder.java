/*
 * Shows a subject content card in a RecyclerView: a cover image, a publish time and a corner
 * label, with a click area that holds the bound card. bind always hides the title and the play
 * icon, using INVISIBLE so they keep their layout space. The corner label text and its mark are
 * shown or hidden together, and only when the label description is non-empty. Clicks are throttled
 * by view id and, after the tracking call, read the data back from the click area's tag rather
 * than from the clicked view.
 */
package com.belvaren.zqzx.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.widget.CardExposureVerticalLayout;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import javax.annotation.Nullable;

import app.image.ImageLoader;
import app.imageloader.ImageRequest;
import app.throttle.Throttle;

public class SubjectContViewHolder extends RecyclerView.ViewHolder {

    /**
     * Marked nullable because the layout may not contain this view.
     */
    @Nullable
    public CardExposureVerticalLayout exposureLayout;

    public SubjectContViewHolder(View view) {
        super(view);
        bindViews(view);
    }

    public void bindViews(View view) {
        exposureLayout = view.findViewById(R.id.d1);

        // The view fields assigned here are declared at the end of the class.
        clickArea = view.findViewById(R.id.Wk);
        clickArea.setOnClickListener(v -> {
            onItemClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        coverView = view.findViewById(R.id.cl);
        playIcon = view.findViewById(R.id.bl);
        titleView = view.findViewById(R.id.o3);
        timeView = view.findViewById(R.id.el);
        cornerLabelView = view.findViewById(R.id.Xk);
        cornerMarkView = view.findViewById(R.id.fl);
    }

    public void bind(CardBody entity) {

        // 存储数据
        clickArea.setTag(entity);

        // 封面
        ImageRequest options = ImageLoader.centerInsideOptions();
        // Center-inside scaling fits the whole cover inside the view without cropping.
        ImageLoader.getInstance().displayImage(entity.getPic(), coverView, options);

        // 标题
        titleView.setVisibility(View.INVISIBLE);

        // 视频播放按钮
        playIcon.setVisibility(View.INVISIBLE);

        // 发布时间
        timeView.setText(entity.getPubTime());

        // 角标
        boolean hasCornerLabel = !TextUtils.isEmpty(entity.getCornerLabelDesc());
        // The text is set even when empty, so a recycled view never keeps an old label.
        cornerLabelView.setText(entity.getCornerLabelDesc());
        // INVISIBLE rather than GONE keeps the card's layout stable; an empty or null description
        // hides both the label and the mark.
        cornerLabelView.setVisibility(hasCornerLabel ? View.VISIBLE : View.INVISIBLE);
        cornerMarkView.setVisibility(hasCornerLabel ? View.VISIBLE : View.INVISIBLE);
    }

    public void onItemClick(View v) {
        if (Throttle.isThrottled(v.getId())) {
            return;
        }

        // 数据
        ListContObject item = (ListContObject) clickArea.getTag();
    }

    public ViewGroup clickArea;
    public ImageView coverView;
    public ImageView playIcon;
    public TextView titleView;
    public TextView timeView;
    public TextView cornerLabelView;
    public ImageView cornerMarkView;
}
