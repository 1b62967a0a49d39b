/*
 * Shows a video's size text to suit the current network, and shows or hides a hint view as
 * playback events arrive. On a mobile connection, refresh writes the player's size; otherwise it
 * writes defaultSize, and it hides the text when that value is empty. As a play listener, it shows
 * the hint on prepare and start and hides the player's start button. It sets the hint GONE on
 * pause, error, completion, reset and release.
 */
package netchange.proxy;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvaren.zqzx.lib.network.NetUtils;
import com.bratetia.player.video.PPVideoView;

import player.PlayerObserver;

public class VideoSizeProxy implements NetChangeHelper.Proxy, PlayerObserver<PPVideoView> {


    public final PPVideoView player;
    public final View hintView;
    public final TextView sizeText;
    public final String defaultSize;

    /**
     * args must be the player, the hint view, the size TextView and the default size string, in
     * that order.
     */
    public VideoSizeProxy(Object... args) {
        player = (PPVideoView) args[0];
        hintView = (View) args[1];
        sizeText = (TextView) args[2];
        defaultSize = (String) args[3];
        player.removePlayListener(this);
        // Registers this proxy with the player, so playback events drive hintView from now on.
        player.addPlayListener(this);
    }

    @Override
    public void refresh() {
        String size = NetUtils.isMobileConnected() ? player.getVideoSize() : defaultSize;
        sizeText.setText(size);
        // Example: on Wi-Fi with an empty defaultSize the text goes GONE; on mobile with a player
        // size of "8 MB" that size is shown.
        sizeText.setVisibility(TextUtils.isEmpty(size) ? View.GONE : View.VISIBLE);
    }

    //region 观察者模式---Begin-

    public void onSeek(PPVideoView player) {}

    @Override
    public void onPause(PPVideoView player) {
        hintView.setVisibility(View.GONE);
    }

    @Override
    public void onStart(PPVideoView player) {
        hintView.setVisibility(View.VISIBLE);
        player.getStartButton().setVisibility(View.GONE);
    }

    @Override
    public void onError(PPVideoView player) {
        hintView.setVisibility(View.GONE);
    }

    @Override
    public void onPrepare(PPVideoView player) {
        hintView.setVisibility(View.VISIBLE);
        player.getStartButton().setVisibility(View.GONE);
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
