/*
 * Immutable value that holds one touchSlop flag. The accessors, copy, toString, hashCode and
 * equals are all derived from that flag alone.
 */
package app.model;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

public final class TouchSlopEvent {

    public final boolean touchSlop;

    public TouchSlopEvent(boolean touchSlop) {
        this.touchSlop = touchSlop;
    }

    public final boolean getTouchSlop() {
        return touchSlop;
    }

    public final boolean component1() {
        return touchSlop;
    }

    @NotNull
    public final TouchSlopEvent copy(boolean touchSlop) {
        return new TouchSlopEvent(touchSlop);
    }

    // When bit 0 of mask is set, the touchSlop of the original is kept.
    public static TouchSlopEvent copy$default(TouchSlopEvent original, boolean touchSlop, int mask, Object unused) {
        // Example: with mask 1 the touchSlop argument is ignored and the original's flag is kept,
        // while with mask 0 the argument is used.
        if ((mask & 1) != 0) {
            touchSlop = original.touchSlop;
        }

        return original.copy(touchSlop);
    }

    @Override
    @NotNull
    public String toString() {
        return "TouchSlopEvent(touchSlop=" + this.touchSlop + ")";
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so equal flags hash alike.
        return Boolean.hashCode(this.touchSlop);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof TouchSlopEvent)) {
            return false;
        }
        TouchSlopEvent event = (TouchSlopEvent) other;
        return this.touchSlop == event.touchSlop;
    }
}
