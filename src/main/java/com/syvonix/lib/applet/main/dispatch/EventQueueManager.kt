/*
 * Runs applet API events one at a time from a queue. subscribeSignal passes events to addEvent.
 * addEvent queues only events whose names are listed in finAppletApiEventTypes, and it puts key
 * events at the front. handleEvents moves the head of the queue into handlingEvent and runs it. An
 * event that returns HANDLE_NEXT_EVENT frees the slot at once; with any other result the slot
 * stays busy until setEventName receives that event's key.
 */
package com.syvonix.lib.applet.main.dispatch

import android.os.Looper
import com.syvonix.lib.applet.main.dispatch.EventHandler.EventResult
import com.syvonix.lib.applet.modules.log.FLog
import java.util.LinkedList

class EventQueueManager : SignalWaiter {
    private var handlingEvent: FinAppletApiEvent? = null
    /**
     * Set once any key event is added; only after that does adding a non-key event to an empty
     * queue start processing by itself.
     */
    private var hasPriorityEvent: Boolean = false

    val events: LinkedList<FinAppletApiEvent> by lazy { LinkedList<FinAppletApiEvent>() }

    private fun handleEvents() {
        isMainThread()
        if (events.isEmpty()) {
            FLog.d(TAG, "handleEvents queue is empty")
            return
        }
        // While the slot is busy the head of the queue waits; completeCurrentEvent starts it
        // later.
        if (handlingEvent != null) {
            FLog.d(TAG, "handleEvents handlingEvent is $handlingEvent")
            return
        }
        handlingEvent = events.removeFirst()
        FLog.d(TAG, "handleEvents ${handlingEvent?.name}")
        val result = handlingEvent?.handle() ?: EventResult.HANDLE_NEXT_EVENT
        FLog.d(TAG, "handleEvents handle result $result")
        if (result == EventResult.HANDLE_NEXT_EVENT) {
            completeCurrentEvent()
        }
    }

    private fun isMainThread(): Boolean = Thread.currentThread() == Looper.getMainLooper().thread

    private fun completeCurrentEvent() {
        handlingEvent = null
        // Completing an event starts the next one recursively, so a run of events that each return
        // HANDLE_NEXT_EVENT drains within one call chain.
        handleEvents()
    }

    override fun subscribeSignal(event: FinAppletApiEvent, handler: ((Boolean) -> Unit)?) {
        addEvent(event, handler)
    }

    /**
     * True while an event is in flight or any event is still queued.
     */
    override fun isSignalReady(): Boolean = handlingEvent != null || events.isNotEmpty()

    override fun setEventName(key: String) {
        if (handlingEvent?.key == key) {
            completeCurrentEvent()
        }
    }

    private fun isRouteEvent(event: FinAppletApiEvent): Boolean {
        val eventName = event.name
        return eventName.isNotBlank() && finAppletApiEventTypes.contains(eventName)
    }

    private fun addEvent(event: FinAppletApiEvent, handler: ((Boolean) -> Unit)?) {
        FLog.d(TAG, "addEvent $event")
        // 不由队列处理的事件回调 false
        if (!isRouteEvent(event)) {
            handler?.invoke(false)
            return
        }
        isMainThread()
        if (event.isKeyEvent) {
            events.addFirst(event)
            hasPriorityEvent = true
            handleEvents()
            return
        }

        // 繁忙时可忽略的事件不入队，回调 true
        when {
            events.isEmpty() -> {
                when {
                    // With an empty queue, a discardable event is still queued when nothing is
                    // being handled; if an event is in flight it is dropped and its handler gets
                    // true.
                    !event.isDiscardedWhenBusy || handlingEvent == null -> {
                        events.addLast(event)
                        if (hasPriorityEvent) {
                            handleEvents()
                        }
                    }
                    else -> {
                        handler?.invoke(true)
                    }
                }
            }
            // With a non-empty queue, the event waits behind the others and does not trigger
            // handleEvents.
            !event.isDiscardedWhenBusy -> events.addLast(event)
            else -> handler?.invoke(true)
        }
    }

    companion object {
        private const val TAG = "EventQueueManager"
    }
}
