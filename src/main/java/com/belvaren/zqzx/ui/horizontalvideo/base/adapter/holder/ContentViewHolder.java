/*
 * Fills the article header of a detail page: the title, author, combined time and source line,
 * share button, reporter list, a collapsible summary with sign and disclaimer, a user card, the
 * node name and the share icons. bindContent writes the views and stores signEmpty and
 * disclaimerEmpty. Those two fields are read later by a pre-draw listener and by toggleSummary.
 * The selected state of expandToggleView records whether the summary is expanded, and every bind
 * resets it to collapsed. Share and type taps post a ViewClickEvent carrying a type code through
 * EventBus, and a user tap opens that user's home page.
 */
package com.belvaren.zqzx.ui.horizontalvideo.base.adapter.holder;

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
import com.belvaren.zqzx.ui.post.news.base.adapter.reporters.NormReporterAdapter;
import com.belvaren.zqzx.ui.post.news.base.adapter.view.ImgTxtNormCommonUserOrderView;
import com.belvaren.zqzx.util.ClipboardUtils;
import com.belvaren.zqzx.util.ValueChecks;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import app.lifecycle.ToastUtils;

import app.ui.ViewStateHelper;

import app.constants.RouterUtils;

import app.throttle.Throttle;

import app.image.ImageLoader;

import app.util2.ActivityUtils;

import java.util.ArrayList;

import event.ViewClickEvent;

public class ContentViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView authorView;
    public TextView pubTimeView;
    public TextView summaryView;

    public ViewGroup expandedGroupA;
    public TextView hiddenViewA, hiddenViewB;
    public TextView signView;

    public ViewGroup expandedGroupB;
    public TextView disclaimerView;

    public ViewGroup userContainer, userLayout;
    public ImageView userAvatar, verifiedIcon;
    public TextView userNameView, userDescView;

    public View summaryDivider;
    public ImageView expandIcon;
    public TextView expandLabel;
    public View expandToggleView;

    public View bottomDivider;
    public ImgTxtNormCommonUserOrderView orderView;

    public TextView nodeNameView;
    public ImageView shareWechatIcon, shareMomentsIcon,
            shareButton;
    public View expandClickArea;
    public View typeViewA, typeViewB;

    public View reportersContainer;
    public HorizontalRecyclerView reportersList;
    /*签名和免责声明是否为空*/
    public boolean signEmpty, disclaimerEmpty;
    public String analyticsString;
    public Context context;

    public ContentViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        initViews(itemView);
    }

    /**
     * With no content object the method returns before touching any view, so the views keep what
     * they showed before.
     */
    public void bindContent(ContDetailPage data, String analytics) {
        analyticsString = analytics;
        /*第一步: 找到文章数据部分,如果没有,直接跳出*/
        ContentObject cont = data.getData().getContent();
        if (cont == null) {
            return;
        }
        /*第二步: 文章标题和作者,来源,发表时间*/
        /* 标题 */
        titleView.setText(cont.getName());

        /*作者: 没有的时候隐藏*/
        String author = cont.getAuthor();
        boolean isAuthorEmpty = TextUtils.isEmpty(author);
        authorView.setText(author);
        authorView.setVisibility(isAuthorEmpty ? View.GONE : View.VISIBLE);
        /*来源和发布时间:同时存在时一起显示*/
        /*若只来源存在,只显示来源;若只发布时间存在,只显示发布时间*/
        /*若两者都不存在,不显示来源和发布时间的文本框*/
        String source = cont.getSource();
        // Source is formatted with R.string.Xa, then cleared if the raw source is empty. If both
        // time and source exist, the line uses R.string.qc formatted with both. With only a
        // source, it shows the formatted source. With only a time, it shows the raw time. With
        // neither, the result is empty and the view is hidden.
        source = context.getString(R.string.Xa, source);
        source = TextUtils.isEmpty(cont.getSource()) ? "" : source;
        String pubTime = cont.getPubTime();
        String timeAndSource = context.getString(R.string.qc, pubTime, source);
        timeAndSource = TextUtils.isEmpty(pubTime) ? source : timeAndSource;
        pubTime = TextUtils.isEmpty(source) ? pubTime : timeAndSource;
        boolean isTimeEmpty = TextUtils.isEmpty(pubTime);
        pubTimeView.setText(pubTime);
        pubTimeView.setVisibility(isTimeEmpty ? View.GONE : View.VISIBLE);
        /*分享按钮*/
        if (ValueChecks.isSpecialCover(cont.getShareInfo())) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        /*记者/通信员信息*/
        ArrayList<UserBody> reporters = cont.getReporters();
        // A new NormReporterAdapter is created on every bind, and a null or empty list hides the
        // whole reporter block.
        if (reporters != null && reporters.size() > 0) {
            reportersContainer.setVisibility(View.VISIBLE);
            reportersList.setAdapter(new NormReporterAdapter(reporters));
        } else {
            reportersContainer.setVisibility(View.GONE);
        }

        /*第三步: 摘要和展开部分状态,默认是收缩一行*/
        final String summary = cont.getSummary();
        boolean isSummaryEmpty = TextUtils.isEmpty(summary);
        summaryView.setText(summary);
        summaryView.setVisibility(isSummaryEmpty ? View.GONE : View.VISIBLE);
        /*长按复制摘要*/
        summaryView.setOnLongClickListener(v -> {
            ClipboardUtils.copy(summary);
            ToastUtils.showToast(R.string.b2);
            return true;
        });
        // The hidden views and the expanded state are reset on every bind so a recycled holder starts collapsed.
        hiddenViewA.setVisibility(View.GONE);
        hiddenViewB.setVisibility(View.GONE);
        expandedGroupA.setVisibility(View.GONE);
        expandedGroupB.setVisibility(View.GONE);
        expandLabel.setText(R.string.p2);
        expandIcon.setImageResource(R.drawable.s3);
        expandToggleView.setSelected(false);
        // Unlimited lines are restored so the pre-draw check below counts the summary's full line
        // count.
        summaryView.setMaxLines(Integer.MAX_VALUE);
        String sign = cont.getSign();
        boolean isSignEmpty = TextUtils.isEmpty(sign);
        signView.setText(sign);
        signView.setVisibility(isSignEmpty ? View.GONE : View.VISIBLE);
        // These flags are stored in fields because the pre-draw listener and toggleSummary read
        // them after this method returns.
        signEmpty = isSignEmpty;
        disclaimerEmpty = TextUtils.isEmpty(cont.getDesclamer());
        disclaimerView.setText(cont.getDesclamer());
        /*隐藏部分没有数据时,关闭该范围内顶部的分割线*/
        summaryView.getViewTreeObserver().addOnPreDrawListener(new BetterOnPreDrawListener(summaryView,
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        /*摘要超过一行时,收缩为一行*/
                        boolean isTitleASummary = summaryView.getLineCount() == 1;
                        if (!isTitleASummary && !isSummaryEmpty) {
                            summaryView.setMaxLines(1);
                        }
                        /*控制顶部分割线是否显示*/
                        summaryDivider.setVisibility(signEmpty && (isTitleASummary || isSummaryEmpty)
                                && disclaimerEmpty ? View.GONE : View.VISIBLE);
                        return true;
                    }
                }));

        /*第四步: 用户数据*/
        bindUser(data);

        /*节点名称*/
        NodeObject nodeInfo = cont.getNodeInfo();
        if (nodeInfo != null) {
            nodeNameView.setText(nodeInfo.getName());
            // The node is kept as the view's tag so the click handler can reach it.
            nodeNameView.setTag(nodeInfo);
            nodeNameView.setVisibility(View.VISIBLE);
        } else {
            nodeNameView.setVisibility(View.GONE);
        }

        /*未安装微信时禁用微信分享按钮*/
        if (!ActivityUtils.isPackageInstalled("com.tencent.mm")) {
            ViewStateHelper.disableView(shareWechatIcon);
            ViewStateHelper.disableView(shareMomentsIcon);
        } else {
            ViewStateHelper.enableView(shareWechatIcon);
            ViewStateHelper.enableView(shareMomentsIcon);
        }
    }

    public void initViews(View view) {
        titleView = view.findViewById(R.id.U);
        authorView = view.findViewById(R.id.Q);
        pubTimeView = view.findViewById(R.id.R);
        summaryView = view.findViewById(R.id.S);

        expandedGroupA = view.findViewById(R.id.X3);
        hiddenViewA = view.findViewById(R.id.cj);
        hiddenViewB = view.findViewById(R.id.C7);
        signView = view.findViewById(R.id.y1);

        expandedGroupB = view.findViewById(R.id.v3);
        disclaimerView = view.findViewById(R.id.w3);

        userContainer = view.findViewById(R.id.N2);
        userLayout = view.findViewById(R.id.M2);
        userAvatar = view.findViewById(R.id.P2);
        verifiedIcon = view.findViewById(R.id.Q2);
        userNameView = view.findViewById(R.id.R2);
        userDescView = view.findViewById(R.id.O2);

        summaryDivider = view.findViewById(R.id.tb);
        expandIcon = view.findViewById(R.id.L0);
        expandLabel = view.findViewById(R.id.Ml);
        expandToggleView = view.findViewById(R.id.kb);
        bottomDivider = view.findViewById(R.id.Cr);
        orderView = view.findViewById(R.id.Hr);

        nodeNameView = view.findViewById(R.id.P6);
        shareWechatIcon = view.findViewById(R.id.Wj);
        shareMomentsIcon = view.findViewById(R.id.Vj);
        shareButton = view.findViewById(R.id.Fi);
        expandClickArea = view.findViewById(R.id.lb);
        typeViewA = view.findViewById(R.id.Uj);
        typeViewB = view.findViewById(R.id.Tj);

        reportersContainer = view.findViewById(R.id.aj);
        reportersList = view.findViewById(R.id.bj);

        // The listeners are attached once, at construction; later binds only change view state and
        // tags.
        expandToggleView.setOnClickListener(v -> {
            toggleSummary(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });

        expandClickArea.setOnClickListener(v -> {
            onExpandTitleClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        nodeNameView.setOnClickListener(v -> {
            onNodeNameClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        typeViewA.setOnClickListener(v -> {
            onTypeClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        // Both share icons and both type views go to onTypeClick, which tells them apart by view
        // id.
        shareWechatIcon.setOnClickListener(v -> {
            onTypeClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        shareMomentsIcon.setOnClickListener(v -> {
            onTypeClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        typeViewB.setOnClickListener(v -> {
            onTypeClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });

        userContainer.setOnClickListener(v -> {
            onUserClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * @param target 展开或收起操作
     */
    public void toggleSummary(View target) {
        // The toggle's selected state is the expanded flag, so false means the summary is
        // currently collapsed.
        boolean isSelected = target.isSelected();
        if (!isSelected) {
            /*当折叠时,点击展开*/
            summaryView.setMaxLines(Integer.MAX_VALUE);
            // The sign and disclaimer groups open only if their text is non-empty, which uses the
            // flags stored by bindContent.
            if (!signEmpty) {
                expandedGroupA.setVisibility(View.VISIBLE);
            }
            if (!disclaimerEmpty) {
                expandedGroupB.setVisibility(View.VISIBLE);
            }
            expandLabel.setText(R.string.g5);
            expandIcon.setImageResource(R.drawable.v3);
        } else {
            // Collapsing clamps the summary to one line, even one that already fit, and hides both
            // groups regardless of content.
            summaryView.setMaxLines(1);
            expandedGroupA.setVisibility(View.GONE);
            expandedGroupB.setVisibility(View.GONE);
            expandLabel.setText(R.string.p2);
            expandIcon.setImageResource(R.drawable.s3);
        }
        // The selected state flips last, so the next tap takes the opposite branch.
        target.setSelected(!isSelected);
    }

    /**
     * 当摘要收缩状态下点击，展开摘要
     */
    public void onExpandTitleClick(View target) {
        // This path only expands; a tap while already expanded changes nothing.
        if (!expandToggleView.isSelected()) {
            toggleSummary(expandToggleView);
        }
    }

    public void onNodeNameClick(View target) {
    }

    /**
     * 绑定用户数据
     */
    public void bindUser(ContDetailPage data) {
        // All are hidden first so a recycled holder never keeps a previous user's card or divider.
        userContainer.setVisibility(View.GONE);
        orderView.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
        // getContent is assumed non-null; bindContent calls this method only after its own null
        // check.
        UserInfo userInfo = data.getData().getContent().getUserInfo();
        // A user that passes isSpec is treated the same as a missing user, and the card stays
        // hidden.
        boolean isEmpty = userInfo == null || ValueChecks.isSpec(userInfo.getIsSpecial());
        userContainer.setTag(userInfo);
        userContainer.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (!isEmpty) {
            /*用户名称,媒体名称优先*/
            String name = TextUtils.isEmpty(userInfo.getSname()) ? userInfo.getName() : userInfo.getSname();
            userNameView.setText(name);
            /*用户介绍,desc优先,否则perDesc*/
            String desc = TextUtils.isEmpty(userInfo.getDesc()) ? userInfo.getPerDesc() : userInfo.getDesc();
            boolean isDescEmpty = TextUtils.isEmpty(desc);
            userDescView.setVisibility(isDescEmpty ? View.GONE : View.VISIBLE);
            userDescView.setText(desc);
            // INVISIBLE rather than GONE keeps the icon's space so the layout does not shift.
            verifiedIcon.setVisibility(ValueChecks.isUserType4(userInfo) ? View.VISIBLE : View.INVISIBLE);
            /*用户头像*/
            ImageLoader.getInstance().displayImage(userInfo.getPic(), userAvatar, ImageLoader.placeholderOptions());
            userLayout.setTag(userInfo);
            /*分割线和订阅按钮默认隐藏*/
            bottomDivider.setVisibility(View.GONE);
            // Only users whose referer does not pass isFromPush get the divider and the order view
            // with its current state.
            if (!ValueChecks.isFromPush(userInfo.getReferer())) {
                bottomDivider.setVisibility(View.VISIBLE);
                orderView.setVisibility(View.VISIBLE);
                orderView.setOrderState(userInfo);
            }
        }
    }

    /**
     * 点击了分享类型按钮
     */
    public void onTypeClick(View view) {
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
        // Uj maps to 1, Wj to 2, Vj to 3 and Tj to 5. Any other id posts 0.
        int type = 0;
        int id = view.getId();
        if (id == R.id.Uj) {
            type = 1;
        } else if (id == R.id.Wj) {
            type = 2;
        } else if (id == R.id.Vj) {
            type = 3;
        } else if (id == R.id.Tj) {
            type = 5;
        }
        // Subscribers receive only the numeric type, not the clicked view.
        EventBus.getDefault().post(new ViewClickEvent(type));
    }

    /**
     * 打开用户主页
     */
    public void onUserClick(View target) {
        if (Throttle.isThrottled(target.getId())) {
            return;
        }

        // The tag is the UserInfo set in bindUser. The container is only visible, and so
        // clickable, when that user was present.
        RouterUtils.openPersonalHomeByUser((UserInfo) target.getTag());
    }

}
