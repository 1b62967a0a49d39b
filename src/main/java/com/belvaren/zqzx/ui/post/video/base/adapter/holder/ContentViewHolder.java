/*
 * Fills the article header of a content detail page: title, author, source and time line,
 * collapsible summary, sign and disclaimer sections, author card with an order view, node label
 * and share buttons. bind records whether sign and disclaimer are empty in two fields, which
 * toggleSummary later reads to decide which sections to open. A pre-draw listener collapses a
 * multi-line summary to one line once it has been laid out and decides whether the toggle bar
 * shows. Share clicks post an OrderEvent type code over EventBus, and user clicks open the
 * UserInfo stored as a tag by bindUser.
 */
package com.belvaren.zqzx.ui.post.video.base.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.BetterOnPreDrawListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.HorizontalRecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ContDetailPage;
import com.belvaren.zqzx.bean.ContentObject;
import com.belvaren.zqzx.bean.NodeObject;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.body.UserBody;
import com.belvaren.zqzx.ui.post.news.base.adapter.view.ImgTxtNormCommonUserOrderView;
import com.belvaren.zqzx.util.ValueChecks;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import app.lifecycle.ToastUtils;

import app.ui.ViewStateHelper;

import app.constants.RouterUtils;

import app.util2.ActivityUtils;

import model.OrderEvent;

import app.throttle.Throttle;

import app.image.ImageLoader;

import java.util.ArrayList;

public class ContentViewHolder extends RecyclerView.ViewHolder {
    public Context context;


    public TextView titleText;
    public TextView authorText;
    public TextView sourceTimeText;
    public TextView summaryText;
    public ViewGroup signContainer;
    public TextView extraTextOne;
    public TextView extraTextTwo;
    public TextView signText;
    public ViewGroup disclaimerContainer;
    public TextView disclaimerText;

    public ViewGroup userCardContainer;
    public ViewGroup userCardInner;
    public ImageView userAvatar;
    public ImageView userVerifiedBadge;
    public TextView userNameText;
    public TextView userDescText;
    public View summaryToggleBar;
    public ImageView summaryToggleIcon;
    public TextView summaryToggleText;
    public View summaryToggleButton;
    public View orderDivider;
    public ImgTxtNormCommonUserOrderView orderView;
    public TextView nodeNameText;
    public ImageView shareWeChatButton;
    public ImageView shareMomentsButton;
    public ImageView shareIcon;
    public View summaryToggleArea;
    public View shareOtherButton;
    public View shareLinkButton;
    public View reportersView;
    public HorizontalRecyclerView relatedRecyclerView;


    public ContentViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        initViews(itemView);
    }


    public String analyticsString;

    /**
     * A null content object returns before anything is set, leaving every view as the previous
     * binding left it.
     */
    public void bind (ContDetailPage content, String analyticsString) {
        this.analyticsString = analyticsString;

        final ContentObject contentObject = content.getData().getContent();
        if (null == contentObject) {
            return;
        }
        titleText.setText(contentObject.getName());
        final String author = contentObject.getAuthor();
        boolean authorIsEmpty = TextUtils.isEmpty(author);
        authorText.setText(author);
        authorText.setVisibility(authorIsEmpty ? View.GONE : View.VISIBLE);
        String share = context.getString(R.string.content_source_format, contentObject.getSource());
        // The source is only wrapped in its format when it is non-empty. Otherwise share becomes
        // "" so the checks below can detect it.
        share = TextUtils.isEmpty(contentObject.getSource()) ? "" : share;
        String sourceAAuthor = context.getString(R.string.pub_time_source_format, contentObject.getPubTime(), share);
        sourceAAuthor = TextUtils.isEmpty(contentObject.getPubTime()) ? share : sourceAAuthor;
        sourceAAuthor = TextUtils.isEmpty(share) ? contentObject.getPubTime() : sourceAAuthor;
        final boolean sourceAAuthorIsEmpty = TextUtils.isEmpty(sourceAAuthor);
        sourceTimeText.setText(sourceAAuthor);
        sourceTimeText.setVisibility(sourceAAuthorIsEmpty ? View.GONE : View.VISIBLE);

        shareIcon.setVisibility(ValueChecks.isSpecialCover(contentObject.getShareInfo()) ? View.VISIBLE : View.GONE);
        ArrayList<UserBody> reporters = contentObject.getReporters();
        // Only the visibility of the reporters view depends on the list, and null is handled the
        // same as empty.
        if (reporters == null || reporters.size() <= 0) {
            reportersView.setVisibility(View.GONE);
        } else {
            reportersView.setVisibility(View.VISIBLE);
        }
        String summary = contentObject.getSummary();
        final boolean summaryIsEmpty = TextUtils.isEmpty(summary);
        summaryText.setText(summary);
        summaryText.setVisibility(summaryIsEmpty ? View.GONE : View.VISIBLE);
        // The listener returns true to consume the long press after copying the summary and
        // showing a toast.
        summaryText.setOnLongClickListener((view) -> {
            com.belvaren.zqzx.util.ClipboardUtils.copyText(summary);
            ToastUtils.show(R.string.copy_success);
            return true;
        });


        extraTextOne.setVisibility(View.GONE);
        extraTextTwo.setVisibility(View.GONE);

        String sign = contentObject.getSign();
        boolean signIsEmpty = TextUtils.isEmpty(sign);
        signText.setText(sign);
        signText.setVisibility(signIsEmpty ? View.GONE : View.VISIBLE);
        // These flags outlive bind: the pre-draw listener and toggleSummary read them later.
        hasNoSign = signIsEmpty;
        hasNoDisclaimer = TextUtils.isEmpty(contentObject.getDesclamer());
        disclaimerText.setText(contentObject.getDesclamer());
        // Resets to the collapsed-button state with unlimited lines, so the pre-draw listener
        // measures the full text's line count rather than a previously clamped one.
        summaryText.setMaxLines(Integer.MAX_VALUE);
        summaryToggleButton.setSelected(false);
        summaryToggleText.setText(R.string.summary_expand);
        summaryToggleIcon.setImageResource(R.drawable.ic_summary_expand);
        signContainer.setVisibility(View.GONE);
        disclaimerContainer.setVisibility(View.GONE);

        // The line count is only known after layout, so the collapse decision waits until just
        // before drawing.
        summaryText.getViewTreeObserver().addOnPreDrawListener(new BetterOnPreDrawListener(summaryText, new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final int lineCount = summaryText.getLineCount();
                final boolean isOneLine = lineCount == 1;
                // Any count other than one clamps a non-empty summary, so a three-line summary is
                // cut to one line and can be expanded with the toggle.
                if (!isOneLine && !summaryIsEmpty) {
                    summaryText.setMaxLines(1);
                }
                // The bar hides only when there is no sign, no disclaimer, and the summary is
                // single-line or empty. A one-line summary that has a sign still shows it.
                summaryToggleBar.setVisibility((hasNoSign && (isOneLine || summaryIsEmpty)) && hasNoDisclaimer ? View.GONE: View.VISIBLE);
                return true;
            }
        }));

        // bindUser calls getContent() again and relies on the null check at the top of bind.
        bindUser(content);

        NodeObject nodeInfo = contentObject.getNodeInfo();
        if (nodeInfo != null) {
            nodeNameText.setText(nodeInfo.getName());
            // The NodeObject is kept as the tag for the node click handler.
            nodeNameText.setTag(nodeInfo);
            nodeNameText.setVisibility(View.VISIBLE);
        } else {
            nodeNameText.setVisibility(View.GONE);
        }

        // WeChat share buttons are only enabled when WeChat is installed
        boolean hasWeChat = ActivityUtils.isPackageInstalled("com.tencent.mm");
        if (!hasWeChat) {
            ViewStateHelper.disableView(shareWeChatButton);
            ViewStateHelper.disableView(shareMomentsButton);
        } else {
            // Enabling is done explicitly so a recycled holder does not keep a disabled state from
            // an earlier bind.
            ViewStateHelper.enableView(shareWeChatButton);
            ViewStateHelper.enableView(shareMomentsButton);
        }

    }
    public boolean hasNoSign;
    public boolean hasNoDisclaimer;
    /**
     * Looks up every child view once and wires each clickable one to its handler, followed by the
     * tracking call.
     */
    public void initViews(final View view) {
        titleText = view.findViewById(R.id.content_title);
        authorText = view.findViewById(R.id.content_author);
        sourceTimeText = view.findViewById(R.id.content_source_time);
        summaryText = view.findViewById(R.id.content_summary);
        signContainer = view.findViewById(R.id.sign_container);
        extraTextOne = view.findViewById(R.id.extra_text_one);
        extraTextTwo = view.findViewById(R.id.extra_text_two);
        signText = view.findViewById(R.id.sign_text);
        disclaimerContainer = view.findViewById(R.id.disclaimer_container);
        disclaimerText = view.findViewById(R.id.disclaimer_text);
        userCardContainer = view.findViewById(R.id.user_card_container);
        userCardInner = view.findViewById(R.id.user_card_inner);
        userAvatar = view.findViewById(R.id.user_avatar);
        userVerifiedBadge = view.findViewById(R.id.user_verified_badge);
        userNameText = view.findViewById(R.id.user_name);
        userDescText = view.findViewById(R.id.user_desc);
        summaryToggleBar = view.findViewById(R.id.summary_toggle_bar);
        summaryToggleIcon = view.findViewById(R.id.summary_toggle_icon);
        summaryToggleText = view.findViewById(R.id.summary_toggle_text);
        summaryToggleButton = view.findViewById(R.id.summary_toggle_button);
        orderDivider = view.findViewById(R.id.order_divider);
        orderView = view.findViewById(R.id.order_view);
        nodeNameText = view.findViewById(R.id.node_name);
        shareWeChatButton = view.findViewById(R.id.share_wechat);
        shareMomentsButton = view.findViewById(R.id.share_moments);
        shareIcon = view.findViewById(R.id.share_icon);
        summaryToggleArea = view.findViewById(R.id.summary_toggle_area);
        shareOtherButton = view.findViewById(R.id.share_other);
        shareLinkButton = view.findViewById(R.id.share_link);
        reportersView = view.findViewById(R.id.reporters_view);
        relatedRecyclerView = view.findViewById(R.id.related_recycler_view);

        summaryToggleButton.setOnClickListener(view1 -> {
            toggleSummary(view1);
            CdpAutoTrackHelper.trackViewOnClick(view1);
        });
        // Clicking the wider toggle area can only expand, because onSummaryToggleClick ignores it
        // once the button is selected.
        summaryToggleArea.setOnClickListener(view1 -> {
            onSummaryToggleClick(view1);
            CdpAutoTrackHelper.trackViewOnClick(view1);
        });
        nodeNameText.setOnClickListener(view1 -> {
            onNodeClick(view1);
            CdpAutoTrackHelper.trackViewOnClick(view1);
        });
        shareOtherButton.setOnClickListener(view1 -> {
            onShareClick(view1);
            CdpAutoTrackHelper.trackViewOnClick(view1);
        });
        shareWeChatButton.setOnClickListener(view1 -> {
            onShareClick(view1);
            CdpAutoTrackHelper.trackViewOnClick(view1);
        });
        shareMomentsButton.setOnClickListener(view1 -> {
            onShareClick(view1);
            CdpAutoTrackHelper.trackViewOnClick(view1);
        });
        shareLinkButton.setOnClickListener(view1 -> {
            onShareClick(view1);
            CdpAutoTrackHelper.trackViewOnClick(view1);
        });
        userCardContainer.setOnClickListener(view1 -> {
            onUserClick(view1);
            CdpAutoTrackHelper.trackViewOnClick(view1);
        });
    }


    /**
     * The passed view's selected state is the expanded flag: unselected means collapsed, so a
     * click expands it, and a click while selected collapses it. The selection is flipped at the
     * end, so callers must pass summaryToggleButton for bind's reset to stay consistent.
     */
    public void toggleSummary(View view) {
        final boolean isSelected = view.isSelected();
        final boolean sIsSelected = !isSelected;
        if (!isSelected) {//SummaryToggleOpen
            summaryText.setMaxLines(Integer.MAX_VALUE);
            // Sign and disclaimer open only if bind found text for them, as recorded in hasNoSign
            // and hasNoDisclaimer.
            if (!hasNoSign) {
                signContainer.setVisibility(View.VISIBLE);
            }
            if (!hasNoDisclaimer) {
                disclaimerContainer.setVisibility(View.VISIBLE);
            }
            summaryToggleText.setText(R.string.summary_collapse);
            summaryToggleIcon.setImageResource(R.drawable.ic_summary_collapse);//open
        } else {//SummaryToggleClose
            summaryText.setMaxLines(1);
            signContainer.setVisibility(View.GONE);
            disclaimerContainer.setVisibility(View.GONE);
            summaryToggleText.setText(R.string.summary_expand);
            summaryToggleIcon.setImageResource(R.drawable.ic_summary_expand);//close
        }
        view.setSelected(sIsSelected);
    }

    public void onSummaryToggleClick(View view) {
        if (!summaryToggleButton.isSelected()) {
            toggleSummary(summaryToggleButton);
        }
    }

    public void onNodeClick(View nodeView) {}


    public void bindUser(ContDetailPage news) {
        // All start hidden so a recycled holder never shows the previous user's card, divider or
        // order view.
        userCardContainer.setVisibility(View.GONE);
        orderView.setVisibility(View.GONE);
        orderDivider.setVisibility(View.GONE);

        final UserInfo userInfo = news.getData().getContent().getUserInfo();
        // The card is hidden for a missing user or when ValueChecks.isSpec accepts the user's
        // special value. The tag is still set, to null in the first case.
        boolean hideUserCard = userInfo == null || ValueChecks.isSpec(userInfo.getIsSpecial());
        userCardContainer.setTag(userInfo);
        userCardContainer.setVisibility(hideUserCard ? View.GONE : View.VISIBLE);
        if (!hideUserCard) {
            //user card

            String userNameStr = TextUtils.isEmpty(userInfo.getSname()) ? userInfo.getName() : userInfo.getSname();
            userNameText.setText(userNameStr);
            String userCardDescText = TextUtils.isEmpty(userInfo.getDesc()) ? userInfo.getPerDesc() : userInfo.getDesc();
            final boolean noUserCardDescText = TextUtils.isEmpty(userCardDescText);
            userDescText.setVisibility(noUserCardDescText ? View.GONE : View.VISIBLE);
            userDescText.setText(userCardDescText);
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // between users.
            userVerifiedBadge.setVisibility(ValueChecks.isUserType4(userInfo) ? View.VISIBLE : View.INVISIBLE);
            ImageLoader.getInstance().displayImage(userInfo.getPic(), userAvatar, ImageLoader.placeholderOptions());
            userCardInner.setTag(userInfo);

            // order
            orderDivider.setVisibility(View.GONE);

            // The order view and its divider show only when ValueChecks.isFromPush rejects the
            // user's referer.
            if (!ValueChecks.isFromPush(userInfo.getReferer())) {
                orderDivider.setVisibility(View.VISIBLE);
                orderView.setVisibility(View.VISIBLE);
                orderView.setOrderState(userInfo);
            }

        }
    }


    /**
     * Maps the clicked button id to a share type code, for example share_link to 5. An unmatched
     * id posts type 0. Throttle is per id, so each button is limited on its own.
     */
    public void onShareClick(View shareView) {
        if (Throttle.isThrottled(shareView.getId())) {
            return;
        }
        int type = 0;
        int id = shareView.getId();
        if (id == R.id.share_other) {
            type = 1;
        } else if (id == R.id.share_wechat) {
            type = 2;
        } else if (id == R.id.share_moments) {
            type = 3;
        } else if (id == R.id.share_link) {
            type = 5;
        }

        EventBus.getDefault().post(new OrderEvent(type));

    }


    /**
     * The tag was set in bindUser to the page's UserInfo. A hidden card can't be clicked, so a
     * null tag is not expected here.
     */
    public void onUserClick(View v) {
        if (Throttle.isThrottled(v.getId())) {
            return;
        }
        UserInfo userInfo = (UserInfo) v.getTag();
        RouterUtils.openPersonalHomeByUser(userInfo);
    }

}
