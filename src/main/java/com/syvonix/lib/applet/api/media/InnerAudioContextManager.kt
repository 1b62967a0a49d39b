/*
 * Keeps a list of InnerAudioContext objects keyed by innerAudioContextId. Play, pause, seek, stop
 * and teardown go to the first context matching an id, and an unknown id is silently ignored.
 * create is the only method that adds to the list, and it first removes any context with the same
 * id, so each id appears at most once. release and destroy both remove the context but call stop
 * or destroy on it respectively. stop leaves the context registered, and destroyAll destroys every
 * context but keeps them in the list.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.main.host.Host

internal class InnerAudioContextManager(
        private val owner: InnerAudioApi?,
        private val host: Host
) {

    private val innerAudioContexts: MutableList<InnerAudioContext> by lazy {
        mutableListOf<InnerAudioContext>()
    }

    fun pause(id: String) {
        // Because ids are unique in the list, the first match is the only one.
        val any = innerAudioContexts.firstOrNull { it.innerAudioContextId == id }
        any?.pause(true)
    }

    fun release(id: String) {
        val any = innerAudioContexts.firstOrNull { it.innerAudioContextId == id }
        if (any != null) {
            any.stop()
            innerAudioContexts.remove(any)
        }
    }

    fun stop(id: String) {
        innerAudioContexts.firstOrNull { it.innerAudioContextId == id }?.stop()
    }

    fun create(
            id: String,
            src: String,
            startTime: Double,
            autoPlay: Boolean,
            loop: Boolean,
            volume: Float,
            speed: Float,
            duration: Long? = null,
            onPositionListener: InnerAudioContext.OnPositionListener? = null
    ) {
        // Old contexts with this id are each destroyed before removeAll drops them. A context is
        // then never left in the list without having been destroyed.
        innerAudioContexts.filter { it.innerAudioContextId == id }.apply {
            forEach {
                it.destroy()
            }
        }
        innerAudioContexts.removeAll {
            it.innerAudioContextId == id
        }
        // The new context is only registered here. Playback starts through setSrc or play.
        val inner = InnerAudioContext(
                owner,
                host.activity, host, id,
                src,
                startTime,
                false,
                autoPlay,
                loop,
                volume,
                speed,
                duration,
                onPositionListener
        )
        innerAudioContexts.add(inner)
    }

    fun getInnerAudioContext(id: String): InnerAudioContext? {
        return innerAudioContexts.firstOrNull { it.innerAudioContextId == id }
    }

    fun setSrc(
            id: String,
            src: String,
            autoPlay: Boolean,
            loop: Boolean,
            startTime: Double,
            obeyMute: Boolean,
            volume: Float,
            speed: Float,
            duration: Long? = null
    ) {
        val any = innerAudioContexts.firstOrNull { it.innerAudioContextId == id }
        // Passes false as the second play argument, where AudioApi's direct replay passes
        // playRequested true. duration lands in the final argument.
        any?.play(
                src,
                false,
                autoPlay,
                startTime,
                loop,
                volume,
                speed,
                duration
        )
    }

    fun seek(id: String, position: Double) {
        val any = innerAudioContexts.firstOrNull { it.innerAudioContextId == id }
        any?.seek(true, position, true)
    }

    fun destroy(id: String) {
        val any = innerAudioContexts.firstOrNull { it.innerAudioContextId == id }
        if (any != null) {
            any.destroy()
            innerAudioContexts.remove(any)
        }
    }

    fun destroyAll() {
        // Entries are destroyed but not removed, so getInnerAudioContext can still return one of
        // them afterwards.
        innerAudioContexts.forEach {
            it.destroy()
        }
    }
}
