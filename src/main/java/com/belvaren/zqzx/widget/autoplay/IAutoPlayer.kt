package com.belvaren.zqzx.widget.autoplay

/**
 * A list item that plays its video by itself: AutoPlayerHelper starts the first one that allows it
 * and is fully on screen, and resets it once it is no longer.
 */
interface IAutoPlayer {
    fun isAutoPlayable(): Boolean

    fun isVisibleEnough(): Boolean

    fun autoPlay()

    fun resetPlayer()
}
