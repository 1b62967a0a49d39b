/*
 * Immutable value that holds one post id. The accessors, copy, toString, hashCode and equals are
 * all derived from that id alone.
 */
package app.model;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

public final class DynamicDeleteEvent {

    public final long postId;

    public DynamicDeleteEvent(long postId) {
        this.postId = postId;
    }

    public final long getPostId() {
        return postId;
    }

    public final long component1() {
        return postId;
    }

    @NotNull
    public final DynamicDeleteEvent copy(final long postId) {
        return new DynamicDeleteEvent(postId);
    }

    // When bit 0 of mask is set, the postId of the original is kept.
    public static DynamicDeleteEvent copy$default(DynamicDeleteEvent original, long postId, int mask, Object unused) {
        // Example: with mask 1 the postId argument is ignored and original.postId is copied, while
        // with mask 0 the argument is used.
        if ((mask & 1) != 0) {
            postId = original.postId;
        }

        return original.copy(postId);
    }

    @Override
    @NotNull
    public String toString() {
        return "DynamicDeleteEvent(postId=" + this.postId + ")";
    }

    @Override
    public int hashCode() {
        // Long.hashCode XORs the high and low 32 bits, so equal ids give equal hashes, which is
        // consistent with equals.
        return Long.hashCode(this.postId);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof DynamicDeleteEvent)) {
            return false;
        }
        DynamicDeleteEvent event = (DynamicDeleteEvent) other;
        return this.postId == event.postId;
    }
}
