/*
 * Swaps the player's start button for a hint view when an unstarted video would play on a mobile
 * connection, and swaps back on Wi-Fi. Tapping the hint clicks the start button, so the hint
 * serves as a start control. Player events call refresh on prepare and start when a video size is
 * known. They set the hint GONE on pause, error, completion, reset and release.
 */
package netchange.proxy;

import android.text.TextUtils;
import android.view.View;

import com.belvaren.zqzx.lib.network.NetUtils;
import com.bratetia.player.video.PPVideoView;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import player.PlayerObserver;

public class VideoStartProxy implements NetChangeHelper.Proxy, PlayerObserver<PPVideoView> {

    public final PPVideoView player;
    public final View hintView;

    /**
     * args must be the player first and then the hint view.
     */
    public VideoStartProxy(Object... args) {
        player = (PPVideoView) args[0];
        hintView = (View) args[1];
        player.removePlayListener(this);
        player.addPlayListener(this);
        // Forwards the tap to the start button and reports it to the click tracker.
        hintView.setOnClickListener(view -> {
            VideoStartProxy.this.player.getStartButton().performClick();
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public void refresh() {
        // First branch: the start button is visible and the player has neither started nor paused.
        // A mobile connection puts the hint in the button's place; otherwise the button stays.
        // Second branch, reached when the hint is already showing: Wi-Fi restores the button;
        // otherwise the hint stays.
        if (player.getStartButton().getVisibility() == View.VISIBLE
            && !player.isStart()
            && !player.isPause()) {
            boolean mobile = NetUtils.isMobileConnected();
            hintView.setVisibility(mobile ? View.VISIBLE : View.INVISIBLE);
            player.getStartButton().setVisibility(mobile ? View.INVISIBLE : View.VISIBLE);
        } else if (hintView.getVisibility() == View.VISIBLE) {
            boolean mobile = NetUtils.isWifiConnected();
            player.getStartButton().setVisibility(mobile ? View.VISIBLE : View.INVISIBLE);
            hintView.setVisibility(mobile ? View.INVISIBLE : View.VISIBLE);
        }
    }

    //region 观察者模式---Begin-

    public void onSeek(PPVideoView player) {}

    @Override
    public void onPause(PPVideoView player) {
        hintView.setVisibility(View.GONE);
    }

    @Override
    public void onStart(PPVideoView player) {
        // With no known size no refresh happens, so the hint is not offered for this video.
        if (!TextUtils.isEmpty(player.getVideoSize())) {
            refresh();
        }
    }

    @Override
    public void onError(PPVideoView player) {
        hintView.setVisibility(View.GONE);
    }

    @Override
    public void onPrepare(PPVideoView player) {
        if (!TextUtils.isEmpty(player.getVideoSize())) {
            refresh();
        }
    }

    @Override
    public void onComplete(PPVideoView player) {
        hintView.setVisibility(View.GONE);
    }

    @Override
    public void onReset(PPVideoView player) {
        hintView.setVisibility(View.GONE);
    }

    @Override
    public void onBuffer(PPVideoView player) {}

    public void onRelease(PPVideoView player) {
        hintView.setVisibility(View.GONE);
    }
    //endregion 观察者模式---End-
}
