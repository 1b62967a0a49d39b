/*
 * Gathers the views of one ad row from an AdHolder into a single object, so code that fills an ad
 * can write to cover, title, source, time and the rest without caring which of the holder's two
 * view sets is in use. fromAdHolder chooses each field it sets from one of the two sets in a
 * single pass.
 */
package com.belvaren.zqzx.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvaren.zqzx.ui.base.praise.PostPraiseView;
import com.belvaren.zqzx.ui.base.waterMark.BaseWaterMarkView;
import com.belvaren.zqzx.widget.text.CornerLabelTextView;

public class AdViewBinding {
    // 封面
    public ImageView cover;
    // 水印
    public BaseWaterMarkView waterMark;
    // 头像
    public ImageView avatar;
    // 标题
    public TextView title;
    // 来源
    public TextView source;
    // 时间
    public TextView time;
    public TextView subtitle;
    //角标
    public CornerLabelTextView cornerLabel;

    // 容器
    public ConstraintLayout container;
    // 点赞
    public PostPraiseView praiseView;

    // 分割线
    public View dislikeView;
    public View bottomBar;

    /**
     * isBigPic true takes the unprefixed views (cardImage, waterMarkView, thumbnailImage,
     * sourceLabel and so on); false takes coverImage, titleText and the big-prefixed views. A new
     * binding object is built on every call, and nothing is cached between calls.
     */
    public static AdViewBinding fromAdHolder(boolean isBigPic, AdHolder vh){
        AdViewBinding adViewBinding = new AdViewBinding();

        adViewBinding.cover = isBigPic ? vh.cardImage : vh.coverImage;
        adViewBinding.waterMark = isBigPic ? vh.waterMarkView : vh.bigWaterMarkView;
        adViewBinding.avatar = isBigPic ? vh.thumbnailImage : vh.avatarImage;
        adViewBinding.title = isBigPic ? vh.sourceLabel : vh.titleText;
        adViewBinding.source = isBigPic ? vh.subtitleText : vh.bigSourceText;
        adViewBinding.time = isBigPic ? vh.dateText : vh.bigDateText;
        adViewBinding.subtitle = isBigPic ? vh.flagText : vh.bigFlagText;
        adViewBinding.cornerLabel = isBigPic ? vh.cornerLabel : vh.bigCornerLabel;
        adViewBinding.container = isBigPic ? vh.clickLayout : vh.bigClickLayout;
        adViewBinding.praiseView = isBigPic ? vh.praiseView : vh.bigPraiseView;
        adViewBinding.dislikeView = isBigPic ? vh.bottomDivider : vh.bigDivider;

        return adViewBinding;
    }

}
