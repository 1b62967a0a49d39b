package com.syvonix.lib.applet.externallib.wheel.sound

import android.content.Context
import android.media.SoundPool
import androidx.annotation.RawRes

/**
 * Plays a sound loaded from raw resources through a [SoundPool].
 */
class SoundPlayer private constructor() {
    private val pool: SoundPool = SoundPool.Builder().build()
    private var soundId = 0
    private var volume = 0f
    fun getVolume(): Float {
        return volume
    }

    /**
     * Play sound
     */
    fun play() {
        // Zero means nothing has been loaded; load stores the id the pool returns.
        if (soundId != 0) {
            pool.play(soundId, volume, volume, 1, 0, 1f)
        }
    }

    /**
     * Release sound resource
     */
    fun release() {
        pool.release()
    }

    /**
     * Set sound volume
     *
     * @param volume Sound volume
     */
    fun setVolume(volume: Float) {
        // Clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
        this.volume = Math.min(1f, Math.max(volume, 0f))
    }

    /**
     * Load sound resource of project
     *
     * @param context Context
     * @param resId   Resource id of sound
     */
    fun load(context: Context, @RawRes resId: Int) {
        // SoundPool loads asynchronously, so a play right after load may stay silent.
        soundId = pool.load(context, resId, 1)
    }

    companion object Factory {
        /**
         * Create sound player
         *
         * @return sound player
         */
        @JvmStatic
        fun create(): SoundPlayer {
            return SoundPlayer()
        }
    }

}
