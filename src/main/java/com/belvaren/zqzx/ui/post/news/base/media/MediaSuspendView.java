/*
 * A floating layer over a scrolling page that places video and audio views at page coordinates
 * from a click bean. It keeps them aligned as the page scrolls or its top margin changes. Each
 * placed child stores its page offset as a Float tag under R.id.Cl. Its screen y is always
 * webTopMargin plus that offset minus the scroll position. When a playing video leaves the visible
 * area, its state moves into a built-in tiny player, and it moves back when the video returns.
 * setScrollView must be called before anything is shown, since placement reads the scroll
 * position.
 */
package com.belvaren.zqzx.ui.post.news.base.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.BetterOnPreDrawListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.BetterNestedScrollView;

import com.belvaren.zqzx.bean.AudioObject;
import com.belvaren.zqzx.bean.ContentObject;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.VideoObject;
import com.belvaren.zqzx.ui.post.news.base.data.NewsClickedBean;
import com.bratetia.player.R;
import com.bratetia.player.video.PPVideoView;
import com.bratetia.player.video.PPVideoViewAuto;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import java.util.ArrayList;

import app.prefs.AppPrefs;
import app.throttle.Throttle;

public class MediaSuspendView extends FrameLayout {
    /**
     * Created lazily on the first showVideo, sized to that call's list, and indexed by the click
     * bean's index.
     */
    public ContVideoViewHolder[] videoHolders;
    public ContAudioViewHolder[] audioHolders;
    public int webTopMargin;
    public BetterNestedScrollView scrollView;

    public View tinyContainer;
    public View closeView;
    public PPVideoViewAuto videoView;
    public TextView titleView;
    /**
     * Notified only when the tiny container's visibility actually changes.
     */
    public TinyViewCallback tinyViewCallback;

    public MediaSuspendView(Context context) {
        this(context, null);
    }

    public MediaSuspendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaSuspendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        View root = View.inflate(context, R.layout.l, null);
        // The numbers -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        addView(root, new LayoutParams(-1, -2));

        findViews(root);

        // Resetting the tiny player, for example through the close button, always hides the tiny
        // container.
        videoView.setOnResetListener(() -> hideTinyView());
    }

    public void findViews(View inflate) {
        videoView = inflate.findViewById(R.id.H);
        titleView = inflate.findViewById(R.id.U);
        tinyContainer = inflate.findViewById(R.id.e0);
        closeView = inflate.findViewById(R.id.T);

        closeView.setOnClickListener(v -> {
            onCloseClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public float getChildOffset(View child) {
        Object tag = child.getTag(com.belvaren.zqzx.R.id.Cl);
        // The tag must be a Float, as the place methods store it. An untagged child is treated as
        // offset 0.
        return null != tag ? ((float) tag) : 0;
    }

    public final void hideTinyView() {
        // This check makes repeated calls a no-op, so onHide fires once per hide.
        if (tinyContainer.getVisibility() != View.INVISIBLE) {
            if (null != tinyViewCallback) tinyViewCallback.onHide();

            tinyContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void placeMediaView(View view, NewsClickedBean clickedBean) {
        addView(view, new LayoutParams(
                (int) (1f * clickedBean.getPos_w()),
                (int) (1f * clickedBean.getPos_h())));

        view.setX(1f * clickedBean.getPos_x());

        // Example: pos_y 300, webTopMargin 100, scrollY 50 gives a screen y of 350. The raw 300 is
        // what gets stored in the tag.
        float offset = 1f * clickedBean.getPos_y();
        view.setY(webTopMargin + offset - scrollView.getScrollY());
        view.setTag(com.belvaren.zqzx.R.id.Cl, offset);
    }

    public void placeAudioView(View view, NewsClickedBean clickedBean) {
        addView(view, new LayoutParams((int) (1f * clickedBean.getPos_w()), LayoutParams.WRAP_CONTENT));
        view.setX(1f * clickedBean.getPos_x());

        // The y is recomputed on every pre-draw because centering needs the measured height, which
        // is unknown until layout. Returning true lets the draw go ahead.
        view.getViewTreeObserver().addOnPreDrawListener(new BetterOnPreDrawListener(view,
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        float oy = 1f * clickedBean.getPos_y();
                        // This centers the view inside the clicked box. pos_y 200, pos_h 80 and a
                        // measured height of 60 give an offset of 210.
                        float y = oy + (1f * clickedBean.getPos_h() - view.getMeasuredHeight()) / 2;
                        view.setY(webTopMargin + y - scrollView.getScrollY());
                        view.setTag(com.belvaren.zqzx.R.id.Cl, y);
                        return true;
                    }
                }));
    }

    public void setScrollView(BetterNestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setTinyViewCallback(TinyViewCallback tinyViewCallback) {
        this.tinyViewCallback = tinyViewCallback;
    }

    public void setWebTopMargin(int webTopMargin) {
        if (this.webTopMargin != webTopMargin) {
            // wt is old minus new. Going from 100 to 140 gives wt -40, so each child moves down 40
            // and keeps its place relative to the page.
            int wt = this.webTopMargin - webTopMargin;
            this.webTopMargin = webTopMargin;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The tiny player stays fixed on screen and does not follow the page.
                if (isTinyView(child)) continue;

                float y = child.getY();
                child.setY(y - wt);
                if (child.getTag() instanceof ContVideoViewHolder) {
                    // Moving a video can take it out of view or bring it back, so its playback
                    // state is rechecked.
                    updatePlayback((ContVideoViewHolder) child.getTag());
                }
            }
        }
    }

    public interface TinyViewCallback {
        void onShow();

        void onHide();
    }

    public void showAudio(NewsClickedBean clickedBean, ListContObject contObject, ContentObject contentObject) {
        int index = clickedBean.getIndex();
        ArrayList<AudioObject> audioObjects = contentObject.getAudios();

        // An index past the end of the list, or a null list, shows nothing.
        if (audioObjects != null && audioObjects.size() > index) {
            if (null == audioHolders) audioHolders = new ContAudioViewHolder[audioObjects.size()];
            ContAudioViewHolder audioViewHolder = audioHolders[index];
            if (null == audioViewHolder) {
                AudioObject audioObject = audioObjects.get(index);
                audioViewHolder = new ContAudioViewHolder(View.inflate(getContext(), com.belvaren.zqzx.R.layout.b3, null));
                audioViewHolder.bind(contentObject.getSharePic(), contObject, audioObject);

                placeAudioView(audioViewHolder.itemView, clickedBean);
                audioHolders[index] = audioViewHolder;
            } else {
                float oy = 1f * clickedBean.getPos_y();
                float y = oy + (1f * clickedBean.getPos_h() - audioViewHolder.itemView.getMeasuredHeight()) / 2;
                audioViewHolder.itemView.setY(webTopMargin + y - scrollView.getScrollY());
                audioViewHolder.itemView.setTag(com.belvaren.zqzx.R.id.Cl, y);
            }
        }
    }

    public void showVideo(NewsClickedBean clickedBean, ArrayList<VideoObject> videoObjects) {
        int index = clickedBean.getIndex();

        if (videoObjects != null && videoObjects.size() > index) {
            if (null == videoHolders) videoHolders = new ContVideoViewHolder[videoObjects.size()];
            ContVideoViewHolder videoViewHolder = videoHolders[index];
            if (null == videoViewHolder) {
                VideoObject videoObject = videoObjects.get(index);
                videoViewHolder = new ContVideoViewHolder(View.inflate(getContext(), com.belvaren.zqzx.R.layout.d3, null));
                videoViewHolder.bind(videoObject);

                placeMediaView(videoViewHolder.itemView, clickedBean);
                videoHolders[index] = videoViewHolder;
                // Only a newly created holder starts playing. The reuse branch below just moves
                // the view and leaves playback as it is.
                videoViewHolder.videoCard.start();
            } else {
                float offset = 1f * clickedBean.getPos_y();
                videoViewHolder.itemView.setY(webTopMargin + offset - scrollView.getScrollY());
                videoViewHolder.itemView.setTag(com.belvaren.zqzx.R.id.Cl, offset);
            }
        }
    }

    public final boolean isTinyView(View child) {
        return child == tinyContainer;
    }

    public void onScrollChanged(int scrollY) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each other child is placed from its stored offset and the scrollY passed in, not
            // from the scroll view.
            if (isTinyView(child)) continue;

            float offset = getChildOffset(child);
            child.setY(webTopMargin + offset - scrollY);
            if (child.getTag() instanceof ContVideoViewHolder) {
                updatePlayback((ContVideoViewHolder) child.getTag());
            }
        }
    }

    public void onCloseClick(View v) {
        // Repeated taps within the throttle window for this view id are ignored.
        if (Throttle.isThrottled(v.getId())) return;
        // The reset fires the listener set in init, which hides the tiny container.
        videoView.reset();
    }

    public final void showTinyView() {
        if (tinyContainer.getVisibility() != View.VISIBLE) {
            if (null != tinyViewCallback) tinyViewCallback.onShow();
            tinyContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void updatePlayback(ContVideoViewHolder videoHolder) {
        View parent = videoHolder.itemView;
        // The local videoView is the card in the list, while this.videoView is the floating tiny
        // player.
        PPVideoView videoView = videoHolder.videoCard;

        boolean canTiny = AppPrefs.isVideoTiny();
        int parentHeight = parent.getHeight();
        // With tiny mode on, the video counts as gone once five sixths of it has scrolled above
        // the top, or once its top drops below this view's height minus one sixth of its own
        // height. Example: a card 600 high in a view 1000 high gives limits of 500 and 900.
        parentHeight = canTiny ? parentHeight * 5 / 6 : parentHeight;

        int vh = getHeight();
        vh = canTiny ? vh - parent.getHeight() / 6 : vh;

        if (-parent.getY() >= parentHeight || parent.getY() >= vh) {
            // Only a video that is preparing, playing or paused is handed off; an idle one is left
            // alone.
            if (videoView.isPrepare() || videoView.isStart() || videoView.isPause()) {
                if (canTiny) {
                    videoView.transferStateTo(this.videoView);
                    showTinyView();
                    tinyContainer.bringToFront();
                    titleView.setText(videoHolder.getVideoName());
                } else {
                    // Without tiny mode, a video that leaves the view stops and resets.
                    videoView.reset();
                }
            }
        } else if (this.videoView.isSameUrl(videoView) &&
                (this.videoView.isPrepare() || this.videoView.isStart() || this.videoView.isPause())) {
            this.videoView.transferStateTo(videoView);
            hideTinyView();
        }
    }
}
