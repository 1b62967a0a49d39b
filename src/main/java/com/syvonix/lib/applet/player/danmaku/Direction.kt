package com.syvonix.lib.applet.player.danmaku

/** The way danmaku items cross the view; [value] is the dm_direction attribute's. */
enum class Direction(val value: Int) {
    RIGHT_LEFT(0),
    LEFT_RIGHT(1);

    companion object {
        /** An unknown value reads as right to left. */
        fun fromValue(value: Int): Direction = values().firstOrNull { it.value == value } ?: RIGHT_LEFT
    }
}
