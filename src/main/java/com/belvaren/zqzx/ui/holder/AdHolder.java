/*
 * Binds advertisement data into a RecyclerView row whose layout holds both a regular card and a
 * big card variant. The constructor calls findViews, which looks up every view and attaches click
 * listeners to both click layouts; any bind method relies on those fields being set first.
 * bindTxtAdvertise and bindAdBig show the meta row, then call bindAdContent with a binding from
 * AdViewBinding.fromAdHolder, choosing the variant by a boolean. bindAdContent stores the item as
 * the container's tag, which onAdClick later reads to open the ad. bindCard and bindCardBody hide
 * the ad rows and both click layouts for non-ad content.
 */
package com.belvaren.zqzx.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.AdInfo;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.ui.advertise.view.AdvertiseCardView;
import com.belvaren.zqzx.ui.base.praise.PostPraiseView;
import com.belvaren.zqzx.ui.base.waterMark.BaseWaterMarkView;
import com.belvaren.zqzx.util.ValueChecks;
import com.belvaren.zqzx.widget.text.CornerLabelTextView;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.image.ImageLoader;
import app.constants.RouterUtils;
import app.throttle.Throttle;
import app.ui.ViewHelper;
import app.util2.ActivityUtils;

public class AdHolder extends RecyclerView.ViewHolder {

    /**
     * Gets the supportAppBar flag from bindCardBody.
     */
    public AdvertiseCardView advertiseCardView;

    public View labelRow;

    public View metaRow;

    /**
     * Shown at the end of every bindAdContent call, whichever binding variant was passed in.
     */
    public View feedRow;

    public ImageView cardImage;

    public ImageView thumbnailImage;

    public TextView sourceLabel;

    public BaseWaterMarkView waterMarkView;

    public View bottomDivider;

    public TextView subtitleText;

    public TextView dateText;

    public TextView flagText;

    public PostPraiseView praiseView;

    public CornerLabelTextView cornerLabel;

    /**
     * Regular-card click target; its listener sends clicks to onAdClick.
     */
    public ConstraintLayout clickLayout;

    public ImageView coverImage;

    public ImageView avatarImage;

    public TextView titleText;

    public BaseWaterMarkView bigWaterMarkView;

    public View bigDivider;

    public TextView bigSourceText;

    public TextView bigDateText;

    public TextView bigFlagText;

    public PostPraiseView bigPraiseView;

    public CornerLabelTextView bigCornerLabel;

    /**
     * Big-card click target, wired to onAdClick the same way as clickLayout.
     */
    public ConstraintLayout bigClickLayout;

    public AdHolder(View itemView) {
        super(itemView);

        this.findViews(itemView);
    }

    /**
     * Only makes labelRow visible; bindCardBody hides it again when the holder is reused for a
     * non-ad card.
     */
    public final void showLabelRow(int position, ListContObject contObject) {
        this.labelRow.setVisibility(View.VISIBLE);
    }

    public final void bindTxtAdvertise(ListContObject contObject) {
        this.metaRow.setVisibility(View.VISIBLE);
        // Text ads always use the big-card binding, and they are the only path that passes
        // isTXTAdvertise as true.
        this.bindAdContent(AdViewBinding.fromAdHolder(true, this), contObject, true, true);
    }

    public final void bindAdBig(ListContObject contObject) {
        this.metaRow.setVisibility(View.VISIBLE);
        // One ValueChecks result picks both the binding variant and whether the big-card sizing
        // branch runs.
        boolean isBig = ValueChecks.isCurrentUserType2();
        this.bindAdContent(AdViewBinding.fromAdHolder(isBig, this), contObject, false, isBig);
    }

    public final void bindAdContent(AdViewBinding holder, ListContObject contObject, boolean isTXTAdvertise, boolean isBigCard) {
        AdInfo adInfo = contObject.getAdInfo();
        holder.container.setVisibility(View.VISIBLE);
        // onAdClick casts the clicked view's tag back to ListContObject and reads its AdInfo.
        holder.container.setTag(contObject);
        if (isBigCard) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.cover.getLayoutParams();
            // The previous ratio is kept before it is overwritten so that
            // ViewHelper.applyAspectRatio receives both the old and the new value.
            String origRatio = layoutParams.dimensionRatio;
            if (isTXTAdvertise) {
                if (!TextUtils.isEmpty(adInfo.getCorrectHeight())) {
                    // Example: correctHeight "250" with an empty correctWidth gives width "690",
                    // so R.string.k is formatted with ("690", "250").
                    String correctWidth = TextUtils.isEmpty(adInfo.getCorrectWidth())
                            // 宽度没值时使用默认宽度
                            ? "690"
                            : adInfo.getCorrectWidth();
                    layoutParams.dimensionRatio = ActivityUtils.getApp().getString(R.string.k,
                            correctWidth, adInfo.getCorrectHeight());
                } else {
                    // With no correct height, ValueChecks.isAdSizeOne chooses between the 600:338
                    // and 600:250 ratios.
                    layoutParams.dimensionRatio = ValueChecks.isAdSizeOne(adInfo)
                            ? "h,600:338"
                            : "h,600:250";
                }
            }
            else {
                // Big cards that are not text ads always use the 600:338 ratio.
                layoutParams.dimensionRatio = "h,600:338";
            }
            // The params are set again because changing dimensionRatio in place does not request a
            // new layout.
            holder.cover.setLayoutParams(layoutParams);
            ViewHelper.applyAspectRatio(origRatio, layoutParams, holder.container, holder.cover);
            // The image request is sized to the width and height of the updated layout params.
            ImageLoader.getInstance().displayImage(adInfo.getCreative(),
                    holder.cover,
                    ImageLoader.bigCardOptions(isBigCard, true).override(layoutParams.width, layoutParams.height));
        } else {
            // Regular cards load the creative with default sizing and skip the ratio changes.
            ImageLoader.getInstance().displayImage(adInfo.getCreative(),
                    holder.cover, ImageLoader.bigCardOptions(isBigCard, true));
        }

        holder.title.setText(adInfo.getAdtitle());
        boolean isTitleEmpty = TextUtils.isEmpty(adInfo.getAdtitle());
        holder.title.setVisibility(isTitleEmpty ? View.GONE : View.VISIBLE);

        holder.waterMark.setVisibility(View.GONE);

        // The avatar appears only when ValueChecks.isAdflagNotZero accepts the ad.
        if (ValueChecks.isAdflagNotZero(adInfo)) {
            holder.avatar.setVisibility(View.VISIBLE);
        } else {
            holder.avatar.setVisibility(View.GONE);
        }

        holder.subtitle.setVisibility(View.GONE);
        holder.praiseView.setVisibility(View.GONE);

        boolean isFeedColumnEmpty = TextUtils.isEmpty(adInfo.getFeedColumn());
        holder.source.setVisibility(isFeedColumnEmpty ? View.GONE : View.VISIBLE);
        boolean isFeedDateEmpty = TextUtils.isEmpty(adInfo.getAdDate());
        holder.time.setVisibility(isFeedDateEmpty ? View.GONE : View.VISIBLE);
        boolean isFeedFlagEmpty = TextUtils.isEmpty(adInfo.getFeedFlag());
        holder.cornerLabel.setVisibility(isFeedFlagEmpty? View.GONE : View.VISIBLE);
        // The dislike view is hidden only when column, date and flag are all empty; for example, a
        // date alone keeps it visible.
        holder.dislikeView.setVisibility(isFeedColumnEmpty && isFeedDateEmpty && isFeedFlagEmpty ? View.GONE : View.VISIBLE);

        holder.source.setText(adInfo.getFeedColumn());
        holder.time.setText(adInfo.getAdDate());
        holder.cornerLabel.setText(adInfo.getFeedFlag());

        // 设置标签的显示 为有
        feedRow.setVisibility(View.VISIBLE);
    }

    public void bindCard(int position, CardBody contObject) {
        this.bindCardBody(position, contObject, false);
    }

    /**
     * Resets the row for non-ad content. Both click layouts are hidden, so no ad click can fire
     * from the reused row.
     */
    public void bindCardBody(int position, CardBody contObject, boolean supportAppBar) {
        this.labelRow.setVisibility(View.GONE);
        this.metaRow.setVisibility(View.GONE);
        this.feedRow.setVisibility(View.GONE);
        this.clickLayout.setVisibility(View.GONE);
        this.bigClickLayout.setVisibility(View.GONE);
        this.advertiseCardView.setSupportAppBar(supportAppBar);
    }

    /**
     * Must run before any bind call, because every field stays null until this lookup fills it.
     */
    public void findViews(View bindSource) {
        this.advertiseCardView = bindSource.findViewById(R.id.v);

        this.labelRow = bindSource.findViewById(R.id.g);

        this.metaRow = bindSource.findViewById(R.id.ib);

        this.feedRow = bindSource.findViewById(R.id.bg);


        this.cardImage = bindSource.findViewById(R.id.p0);
        this.thumbnailImage = bindSource.findViewById(R.id.n0);

        this.sourceLabel = bindSource.findViewById(R.id.x0);
        this.waterMarkView = bindSource.findViewById(R.id.y0);
        this.bottomDivider = bindSource.findViewById(R.id.q0);

        this.subtitleText = bindSource.findViewById(R.id.u0);
        this.dateText = bindSource.findViewById(R.id.w0);
        this.flagText = bindSource.findViewById(R.id.o0);

        this.praiseView = bindSource.findViewById(R.id.v0);

        this.cornerLabel = bindSource.findViewById(R.id.s0);

        // 普通点击行
        this.clickLayout = bindSource.findViewById(R.id.t0);
        // The click first routes to onAdClick and then reports the click for tracking.
        this.clickLayout.setOnClickListener(v -> {
            this.onAdClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });

        this.coverImage = bindSource.findViewById(R.id.nk);
        this.avatarImage = bindSource.findViewById(R.id.kk);

        this.titleText = bindSource.findViewById(R.id.vk);

        this.bigWaterMarkView = bindSource.findViewById(R.id.wk);
        this.bigDivider = bindSource.findViewById(R.id.ok);

        this.bigSourceText = bindSource.findViewById(R.id.sk);
        this.bigDateText = bindSource.findViewById(R.id.uk);
        this.bigFlagText = bindSource.findViewById(R.id.lk);

        this.bigPraiseView = bindSource.findViewById(R.id.tk);

        this.bigCornerLabel = bindSource.findViewById(R.id.qk);

        // 大图点击行
        this.bigClickLayout = bindSource.findViewById(R.id.rk);
        this.bigClickLayout.setOnClickListener(v -> {
            this.onAdClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void onAdClick(View v) {
        // Nothing opens when Throttle reports the view's id as throttled.
        if (Throttle.isThrottled(v.getId())) return;
        ListContObject tag = (ListContObject) v.getTag();
        // Opens the ad from the AdInfo of the item that bindAdContent stored as the tag.
        RouterUtils.openAdInfo(tag.getAdInfo());
    }

}
