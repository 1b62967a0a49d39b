package listeners;

import android.os.Looper;
import android.os.Message;

import androidx.annotation.CheckResult;
import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.HandlerWrapper;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A set of listeners.
 *
 * <p>Events sent to the {@link ListenerSet} are dispatched immediately by default, unless it
 * happens during iteration through the listeners. In that case the event is queued until iteration
 * has completed. To batch such events instead, use {@link #queueEvent(int, Event)} and {@link
 * #flushEvents()}.
 */
@Deprecated
public final class ListenerSet<T> {

    /**
     * An event to be sent to a listener.
     */
    public interface Event<T> {

        /**
         * Invokes the event on the {@code listener}.
         */
        void invoke(T listener);
    }

    /**
     * An additional event that can be dispatched to all listeners when processing the event that has
     * been sent via {@link #sendEvent} or {@link #queueEvent}, or when releasing the {@link
     * ListenerSet}.
     */
    public interface IterationFinishedEvent<T> {

        /**
         * Invoked once all other listeners have received the event that was sent via {@link #sendEvent}
         * or {@link #queueEvent}.
         *
         * @param listener       The listener.
         * @param eventFlags     All events which were sent to the listener since the last call to this
         *                       method.
         */
        void onIterationFinished(T listener, FlagSet eventFlags);
    }

    /**
     * What the handler receives to run one iteration-finished pass over all listeners.
     */
    public static final int MSG_ITERATE = 0;

    /**
     * Guards released, because add may be called from any thread while release runs on the looper
     * thread.
     */
    public final Object releasedLock;
    public final Clock handlerFactory;
    /**
     * Copy-on-write, so a listener can add or remove listeners while an event is being dispatched
     * without breaking iteration. copy() hands this same set instance to the new ListenerSet, so
     * the two sets share their listeners.
     */
    public final CopyOnWriteArraySet<ListenerHolder<T>> listeners;
    public final IterationFinishedEvent<T> iterationFinishedEvent;
    /**
     * Events currently being run by the outermost flushEvents call. Events stay here until they
     * have run, which marks a flush as in progress.
     */
    public final ArrayDeque<Runnable> flushingEvents;
    /**
     * Events queued by queueEvent that are not yet flushed.
     */
    public final ArrayDeque<Runnable> queuedEvents;
    public final HandlerWrapper handler;

    @GuardedBy("releasedLock")
    public boolean released;
    public boolean isThreadCheckEnabled;

    public ListenerSet(
            Looper looper, Clock handlerFactory, IterationFinishedEvent<T> iterationFinishedEvent) {
        this(
                /* listeners= */ new CopyOnWriteArraySet<>(),
                looper,
                handlerFactory,
                iterationFinishedEvent,
                /* throwsExceptionForWrongThread= */ true);
    }

    public ListenerSet(
            CopyOnWriteArraySet<ListenerHolder<T>> listeners,
            Looper looper,
            Clock handlerFactory,
            IterationFinishedEvent<T> iterationFinishedEvent,
            boolean isThreadCheckEnabled) {
        this.handlerFactory = handlerFactory;
        this.listeners = listeners;
        this.iterationFinishedEvent = iterationFinishedEvent;
        releasedLock = new Object();
        flushingEvents = new ArrayDeque<>();
        queuedEvents = new ArrayDeque<>();
        // Every message on this handler ends up in handleMessage, whatever its type.
        handler =
                handlerFactory.createHandler(
                        looper,
                        message -> handleMessage(message));
        this.isThreadCheckEnabled = isThreadCheckEnabled;
    }

    /**
     * Adds a listener to the set.
     *
     * <p>This method may be called from any thread.
     *
     * @param listener The listener to be added.
     */
    public void add(T listener) {
        // Null listeners are rejected. Adding a listener equal to one already present does
        // nothing, because holders compare by listener.
        Assertions.checkNotNull(listener);
        // Once release has set released, later adds are ignored.
        synchronized (releasedLock) {
            if (released) {
                return;
            }
            listeners.add(new ListenerHolder<>(listener));
        }
    }

    /**
     * Removes all listeners from the set.
     */
    public void clear() {
        checkThread();
        // Unlike remove and release, the holders dropped here get no final onIterationFinished for
        // events they have already received.
        listeners.clear();
    }

    /**
     * Returns a copy of this set with the same listeners and handler factory, which uses the
     * provided looper and callback to inform about finished event iterations.
     *
     * @param looper                 The new looper to dispatch events from.
     * @param iterationFinishedEvent An event to send to each listener after the queued events have
     *                               been dispatched.
     * @return The new instance with the same listeners as this set.
     */
    @CheckResult
    public ListenerSet<T> copy(
            Looper looper,
            IterationFinishedEvent<T> iterationFinishedEvent) {
        return copy(looper, handlerFactory, iterationFinishedEvent);
    }

    /**
     * Returns a copy of this set which uses the provided {@code handlerFactory} and
     * callback to inform about finished event iterations.
     *
     * @param looper                 The new looper to dispatch events from.
     * @param handlerFactory         The factory to create the message handler.
     * @param iterationFinishedEvent An event to send to each listener after the queued events have
     *                               been dispatched.
     * @return The new instance with the same listeners as this set.
     */
    @CheckResult
    public ListenerSet<T> copy(
            Looper looper,
            Clock handlerFactory,
            IterationFinishedEvent<T> iterationFinishedEvent) {
        // The listeners set is shared with the copy rather than duplicated.
        return new ListenerSet<>(
                listeners, looper, handlerFactory, iterationFinishedEvent, isThreadCheckEnabled);
    }

    /**
     * Flushes all queued events which were previously queued via {@link #queueEvent(int,
     * ListenerSet.Event)}.
     *
     * <p>Any event queued while flushing will be queued and also flushed before this call returns.
     */
    public void flushEvents() {
        checkThread();

        // With nothing queued, no MSG_ITERATE is posted, so an empty flush causes no
        // iteration-finished callbacks.
        if (queuedEvents.isEmpty()) {
            return;
        }

        // At most one MSG_ITERATE is pending at a time, so several flushes before it runs lead to
        // a single onIterationFinished per listener, with all their flags merged.
        if (!handler.hasMessages(MSG_ITERATE)) {
            // Post an iteration-finished message if none is pending yet.
            handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_ITERATE));
        }

        // A listener that calls sendEvent from inside an event reaches this point with
        // flushingEvents non-empty. Its events are appended and run by the outer loop, so every
        // listener gets event A before any listener gets event B.
        boolean recursiveFlushInProgress = !flushingEvents.isEmpty();
        flushingEvents.addAll(queuedEvents);
        queuedEvents.clear();

        // Don't start recursive flushing if we're already flushing.
        if (recursiveFlushInProgress) {
            return;
        }
        while (!flushingEvents.isEmpty()) {
            // The head is removed only after it has run. It stays in the deque during run(), which
            // is how a nested flushEvents detects the outer flush.
            flushingEvents.peekFirst().run();
            flushingEvents.removeFirst();
        }
    }

    /**
     * Sends the iteration-finished event to the listeners, stopping early when another
     * iteration message is already pending.
     */
    public final boolean handleMessage(Message message) {
        // If an onIterationFinished callback sends a new event, a new MSG_ITERATE is posted and
        // the loop stops. The remaining holders keep their accumulated flags and are handled in
        // that next pass. Returning true marks the message as handled.
        for (ListenerHolder<T> holder : listeners) {
            holder.flushIterationFinished(iterationFinishedEvent);
            if (handler.hasMessages(MSG_ITERATE)) {
                break;
            }
        }
        return true;
    }

    /**
     * Queues an event to be sent to all listeners.
     *
     * <p>The event will be dispatched immediately after all previous queued events have been
     * dispatched on a subsequent call to {@link #flushEvents()}.
     *
     * <p>{@link #flushEvents()} must be called after this method to notify listeners of the events.
     *
     * @param eventFlag The ID of the event, or {@code -1} to not associate this event to a flag.
     * @param event     The event.
     */
    public void queueEvent(int eventFlag, Event<T> event) {
        checkThread();
        // The snapshot is taken at queue time, so a listener added later does not get this event.
        // A listener removed later is skipped, because its holder is marked released.
        CopyOnWriteArraySet<ListenerHolder<T>> listenerSnapshot = new CopyOnWriteArraySet<>(listeners);
        queuedEvents.add(
                () -> {
                    for (ListenerHolder<T> holder : listenerSnapshot) {
                        holder.invokeEvent(eventFlag, event);
                    }
                });
    }

    /**
     * Releases the set.
     *
     * <p>After this call, no more event will be sent to registered listeners.
     */
    public void release() {
        checkThread();
        synchronized (releasedLock) {
            // The flag is set under the lock so that a concurrent add is refused. Each holder then
            // gets a final onIterationFinished if it has pending events.
            released = true;
        }
        for (ListenerHolder<T> holder : listeners) {
            holder.release(iterationFinishedEvent);
        }
        listeners.clear();
    }

    /**
     * Removes a listener from the set. A listener that is no longer in the {@link ListenerSet} will
     * not receive further events.
     *
     * @param listener The listener to be removed.
     */
    public void remove(T listener) {
        checkThread();
        for (ListenerHolder<T> holder : listeners) {
            if (holder.listener.equals(listener)) {
                // The holder is released before it is removed, so it gets its last
                // onIterationFinished and is skipped by any already-queued snapshots.
                holder.release(iterationFinishedEvent);
                listeners.remove(holder);
            }
        }
    }

    /**
     * Queues an event to be sent to all listeners and directly processes the queue of events.
     *
     * <p>See {@link #queueEvent(int, Event)} and {@link #flushEvents()}.
     *
     * @param eventFlag The ID of the event, or {@code -1}.
     * @param event     The event.
     */
    public void sendEvent(int eventFlag, Event<T> event) {
        queueEvent(eventFlag, event);
        flushEvents();
    }

    @Deprecated
    public void setThreadCheckEnabled(boolean enabled) {
        this.isThreadCheckEnabled = enabled;
    }

    /**
     * Returns the current number of listeners in the set.
     */
    public int size() {
        checkThread();
        return listeners.size();
    }

    public final void checkThread() {
        if (!isThreadCheckEnabled) {
            return;
        }
        // Must run on the thread of the handler's looper. Disabling the check skips it entirely.
        Assertions.checkState(Thread.currentThread() == handler.getLooper().getThread());
    }

    public static final class ListenerHolder<T> {

        public final T listener;

        /**
         * Collects the flags of the events received since the last onIterationFinished.
         */
        public FlagSet.Builder flagsBuilder;

        public boolean needsIterationFinished;
        public boolean released;

        public ListenerHolder(T listener) {
            this.listener = listener;
            this.flagsBuilder = new FlagSet.Builder();
        }

        public void invokeEvent(int eventFlag, Event<T> event) {
            if (released) {
                return;
            }
            // -1 means the event is not associated with a flag
            if (eventFlag != -1) {
                flagsBuilder.add(eventFlag);
            }
            // This is set even for events with flag -1, so onIterationFinished can fire with an
            // empty set of flags.
            needsIterationFinished = true;
            event.invoke(listener);
        }

        public void flushIterationFinished(IterationFinishedEvent<T> event) {
            if (released || !needsIterationFinished) {
                return;
            }
            // Flags and the pending bit are reset before the callback, so events sent from inside
            // onIterationFinished start a fresh set.
            FlagSet eventFlags = flagsBuilder.build();
            flagsBuilder = new FlagSet.Builder();
            needsIterationFinished = false;
            event.onIterationFinished(listener, eventFlags);
        }

        public void release(IterationFinishedEvent<T> event) {
            // Once released, invokeEvent and flushIterationFinished do nothing. This delivers the
            // last pending flags once.
            released = true;
            if (needsIterationFinished) {
                needsIterationFinished = false;

                event.onIterationFinished(listener, flagsBuilder.build());
            }
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || getClass() != other.getClass()) {
                return false;
            }
            // Equality and hash follow the listener, so the set holds at most one holder per
            // listener, and remove() matches by listener.
            return listener.equals(((ListenerHolder<?>) other).listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }
}
