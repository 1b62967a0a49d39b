/*
 * Interface that MediaPlayerManager asks whether autoplay may run and whether to prompt the user.
 */
package com.bratetia.player;

public interface AutoPlayPolicy {

    /**
     * 是否允许自动播放
     */
    boolean isAutoPlayAllowed();

    /**
     * 是否关闭了自动播放
     */
    boolean isAutoPlayClosed();

    /**
     * 判断当前情况是否需要弹窗
     */
    boolean shouldShowDialog(IPlayerView providerView);
}
