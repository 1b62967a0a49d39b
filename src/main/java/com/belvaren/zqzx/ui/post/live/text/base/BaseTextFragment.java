/*
 * Base fragment for a live text-broadcast page that ties together a header with a cover image, a
 * tabbed pager, an inline video player and a comment input. Subclasses supply the presenter and
 * pager adapter through createPresenter and createPagerAdapter. onCreate reads the content id and
 * builds both presenters, setupSwipeBack starts loading through presenter.doSubscribe, and the
 * loaded list comes back through bindComments, which installs the adapter and fills the header.
 * While the page is visible it listens on EventBus to open the comment input, forward quote
 * events, or play a video that grows out of the tapped view.
 */
package com.belvaren.zqzx.ui.post.live.text.base;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.bean.CommentList;
import com.belvaren.zqzx.bean.CommentObject;
import com.belvaren.zqzx.bean.ImageObject;
import com.belvaren.zqzx.bean.LiveDetailPage;
import com.belvaren.zqzx.bean.LiveDetailPageData;
import com.belvaren.zqzx.bean.LivingRoomInfo;
import com.belvaren.zqzx.lib.network.NetUtils;
import com.belvaren.zqzx.ui.main.common.CommonPresenter;
import com.belvaren.zqzx.ui.post.live.tab.adpter.LivePagerAdapter;
import com.belvaren.zqzx.util.ui.ImageLoadUtils;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.bratetia.player.video.PPVideoView;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.ViewAnimator2;

import io.reactivex.functions.Consumer;

import app.model.CommentClick;
import app.model.CommentResourceEvent;
import app.model.VideoEvent;

import org.greenrobot.eventbus.ThreadMode;

import sk.VideoUtils;

import comment.input.CommentInputLauncher;

import app.device.DisplayUtils;

import app.image.ImageLoader;

/**
 * 文字播报的 Fragment 基类
 */
public abstract class BaseTextFragment<P extends BaseTextPresenter, A extends LivePagerAdapter> extends BaseFragment
        implements TextContract.TextView2, TabLayout.OnTabSelectedListener {
    /**
     * Created in onCreate before any view callback, so later lifecycle methods use it without a
     * null check; it is unsubscribed in onDestroyView.
     */
    public P presenter;
    public CommonPresenter commonPresenter;
    /**
     * Stays null until bindComments runs; onTabReselected guards against that.
     */
    public A pagerAdapter;
    /**
     * 当前直播间的详情页面数据
     */
    public LiveDetailPage liveDetail;

    /**
     * Built on the first showCommentDialog call and reused afterwards, with its target reset on
     * each later call.
     */
    public CommentInputLauncher commentDialog;
    /**
     * contId comes from the "key_cont_id" argument in onCreate and liveName from the live info in
     * bindComments, so a comment input opened before binding gets a null liveName.
     */
    public String liveName, contId;

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        // The field receives the inner content view, not the root passed in, because the lookup
        // runs on the parameter that shares its name.
        this.contentView = contentView.findViewById(R.id.content_of_base_text);
        stateLayout = contentView.findViewById(R.id.swl_of_frag_detail);
        tabLayout = contentView.findViewById(R.id.vtl_pager);
        viewPager = contentView.findViewById(R.id.vp_of_frag_detail);
        loadingView = contentView.findViewById(R.id.pb_loading_of_frag_detail);
        emptyView = contentView.findViewById(R.id.ll_empty_of_frag_detail);

        headerView = contentView.findViewById(R.id.view_live_header);
        coverImage = contentView.findViewById(R.id.iv_cover_of_header);
        titleText = contentView.findViewById(R.id.tv_title_of_header);

        playerContainer = contentView.findViewById(R.id.fl_player_container_of_base_player);
        videoView = contentView.findViewById(R.id.video_player_of_base_player);
        playerMask = contentView.findViewById(R.id.view_player_mask_of_base_player);

        backButton = contentView.findViewById(R.id.btn_back_of_base_text);
        commentButton = contentView.findViewById(R.id.btn_comment_of_base_text);
        // Each click handler runs its overridable hook first and then reports the click to
        // auto-tracking, so subclasses can change the behaviour without losing tracking.
        backButton.setOnClickListener(v -> {
            onBackClick();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        commentButton.setOnClickListener(v -> {
            onCommentClick();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        playerMask.setOnClickListener(v -> {
            onPlayerMaskClick();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Matched by EventBus.getDefault().unregister in onSupportInvisible, so the two calls pair up with page visibility.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
        super.setupSwipeBack(savedInstanceState);
        // Loading starts here rather than in initView, and the error-state click retries through
        // the same doSubscribe call.
        presenter.doSubscribe();
        // These standalone views are hidden because stateLayout shows the loading and error
        // states.
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        stateLayout.setErrorClickListener(v -> {
            presenter.doSubscribe();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        stateLayout.setBackListener(v -> {
            getActivity().onBackPressed();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void bindComments(CommentList list) {
        // The adapter and tabs are set up before the null checks below, so the pages still appear
        // when the header data is missing.
        liveDetail = list.getLiveDetailPage();
        pagerAdapter = createPagerAdapter(contId, list);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        // Each early return leaves liveName and the header untouched.
        if (liveDetail == null) return;

        LiveDetailPageData data = liveDetail.getData();
        if (data == null) return;

        LivingRoomInfo info = data.getLiveInfo();
        if (info == null) return;
        liveName = info.getName();

        ImageObject topPic = info.getTopPic();
        if (topPic != null && !TextUtils.isEmpty(topPic.getUrl())) {
            // When either size string is empty the layout params keep their defaults, but the
            // image is still shown and loaded.
            if (!TextUtils.isEmpty(topPic.getWidth()) && !TextUtils.isEmpty(topPic.getHeight())) {
                // 按屏幕宽度设置主图宽高
                int maxWidth = DisplayUtils.getScreenWidth(getContext());
                int height = ImageLoadUtils.calcScaledHeightFromStrings(
                        maxWidth,
                        topPic.getWidth(),
                        topPic.getHeight()
                );
                ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                lp.width = maxWidth;
                lp.height = height;
            }
            coverImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(topPic.getUrl(), coverImage,
                    ImageLoader.listOptions().setForceShow(true));
        } else {
            coverImage.setVisibility(View.GONE);
        }

        // headerView and titleText are null-checked, unlike coverImage, so a layout may omit them.
        if (headerView != null) headerView.setVisibility(View.VISIBLE);
        if (titleText != null) titleText.setText(info.getName());

    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void inputComment(CommentClick event) {
        showCommentDialog(event.comment, event.consumer);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 whose result carries RESULT set to true is forwarded to the comment
        // fragment, after which the pager scrolls to index 1, the second page.
        if (requestCode == 1 && data != null && data.getBooleanExtra("RESULT", false)) {
            pagerAdapter.getCommentFragment().onActivityResult(requestCode, resultCode, data);
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The OR short-circuits: VideoUtils gets the first chance, then an open inline player is
        // closed, and only if neither acts does default back handling run.
        return VideoUtils.handleBackPress(context) || closePlayer() || super.onBackPressedSupport();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments contId stays null and is passed on as null.
        if (getArguments() != null) contId = getArguments().getString("key_cont_id");
        presenter = createPresenter();
        commonPresenter = new CommonPresenter(context);
    }

    public abstract A createPagerAdapter(String contId, CommentList commentList);

    public abstract P createPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both presenters stop their subscriptions when the view goes away, which matches
        // doSubscribe being started from the view setup.
        presenter.unSubscribe();
        commonPresenter.unSubscribe();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Tapping the tab that is already selected asks the adapter to resume its current page;
        // selecting and unselecting do nothing here.
        if (pagerAdapter != null) pagerAdapter.resumeCurrentPage();
    }


    /**
     * 点击评论入口，唤起评论框
     */
    private void showDefaultCommentInput() {
        showCommentDialog(null, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playContentVideo(VideoEvent event) {
        // The mobile-data tip is turned on only when the device is on a mobile network.
        videoView.setShowFourGTip(NetUtils.isMobileNetwork());
        // The originating view is kept in the container's tag so that closePlayer can shrink the
        // player back into it.
        playerContainer.setTag(event.event);
        // The mask follows the player's bottom bar, so a tap on the mask, which closes the player,
        // is only possible while that bar is visible.
        videoView.setBottomVisibilityListener(isVisible -> playerMask.setVisibility(isVisible ? View.VISIBLE : View.GONE));
        playerContainer.setVisibility(View.VISIBLE);
        videoView.setUp(event.video);
        videoView.start();
        ViewAnimator2.growFromView((View) event.event, playerContainer);
    }

    @Subscribe
    public void postComment(CommentResourceEvent event) {
        commonPresenter.onQuoteEvent(event);
    }

    @Override
    public void switchState(int state, Object data) {
        super.switchState(state, data);
        stateLayout.switchState(state);
        // State 5 with a Throwable also shows the exception message; any other state only switches
        // the layout.
        if (state == 5 && data instanceof Throwable) {
            stateLayout.setSvrMsgContent(((Throwable) data).getMessage());
        }
    }

    /**
     * 关闭视频播放器，如果播放器原本是打开的
     *
     * @return 关闭了播放器返回 true
     */
    public boolean closePlayer() {
        // It returns true as soon as the shrink animation starts, while the video is reset only in
        // onAnimationEnd.
        if (playerContainer.getVisibility() == View.VISIBLE) {
            ViewAnimator2.shrinkIntoView(((View) playerContainer.getTag()), playerContainer,
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            videoView.reset();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
            return true;
        }
        return false;
    }

    public void onBackClick() {
        getActivity().onBackPressed();
    }

    public void onCommentClick() {
        showDefaultCommentInput();
    }

    public void onPlayerMaskClick() {
        closePlayer();
    }

    /**
     * A null doc and callback give a plain comment input; the callback is replaced on every call,
     * so only the latest caller gets the result.
     */
    public final void showCommentDialog(CommentObject doc, Consumer<CommentObject> callback) {
        if (commentDialog == null) {
            if (doc != null) {
                commentDialog = new CommentInputLauncher(contId, liveName, doc);
            } else {
                commentDialog = new CommentInputLauncher(contId, liveName, null);
            }
        } else {
            commentDialog.setTarget(contId, liveName, doc);
        }
        commentDialog.setCallback(callback);
        commentDialog.show(getChildFragmentManager());
    }

    /**
     * These views are looked up in initView and are null before it runs.
     */
    public View loadingView, emptyView;
    public View headerView;
    public View backButton, commentButton;
    public ImageView coverImage;
    public TextView titleText;

    public FrameLayout playerContainer;
    public PPVideoView videoView;
    public View playerMask;

    public StateSwitchLayout stateLayout;
    public View contentView;
    public ViewPager viewPager;
    public TabLayout tabLayout;
}
