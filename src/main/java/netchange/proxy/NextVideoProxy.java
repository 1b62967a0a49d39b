/*
 * Hands every network refresh to the player's refreshForOrientation, taking the player as the
 * first constructor argument.
 */
package netchange.proxy;

import com.bratetia.player.video.PPVideoViewNext;

/**
 * {@link PPVideoViewNext}的提示规则。
 */
public class NextVideoProxy implements NetChangeHelper.Proxy {

    public final PPVideoViewNext player;

    public NextVideoProxy(Object... args) {
        player = (PPVideoViewNext) args[0];
    }

    @Override
    public void refresh() {
        player.refreshForOrientation();
    }
}
