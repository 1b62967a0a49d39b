/*
 * Defines the contract each section of the publish screen implements, plus a Helper companion for
 * state the sections share. Helper reads SelectCoverState and ModifyCellState from the current
 * ServiceLocator and posts PublishEvent on the default EventBus.
 */
package app.check

import androidx.collection.ArrayMap
import app.event.PublishEvent
import app.upload.ServiceLocator
import org.greenrobot.eventbus.EventBus
import ui.state.ModifyCellState
import ui.state.SelectCoverState

interface PublishCell {

    companion object Helper {

        val config: SelectCoverState?
            get() = ServiceLocator.current().get(SelectCoverState::class.java)

        val isFlagEnabled: Boolean
            get() {
                val state = ServiceLocator.current().get(SelectCoverState::class.java)
                // Returns false when no SelectCoverState is registered.
                return state?.getGroupPictureFlag() ?: false
            }

        val isVideoMode: Boolean
            get() {
                val state = ServiceLocator.current().get(SelectCoverState::class.java)
                return state?.getVideoFlag() ?: false
            }

        fun ensureConfig() {
            // Registers ModifyCellState(true) only when none exists, so repeated calls keep the
            // first instance.
            var state: ModifyCellState? = ServiceLocator.current().get(ModifyCellState::class.java)
            if (state == null) {
                state = ModifyCellState(true)
                ServiceLocator.current().put(state)
            }
        }

        fun postEvent(event: PublishEvent) {
            EventBus.getDefault().post(event)
        }
    }

    fun fillParams(param: ArrayMap<String, Any>)

    fun isSubmitEnabled(): Boolean

    fun onStop()

    fun onStart()

    fun release()

    fun onReceiveEvent(event: PublishEvent)

}
