/*
 * Declares a callback that reports drag progress for either a header or a footer, which the nested
 * State enum tells apart.
 */
package com.belvaren.zqzx.widget.refresh;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import androidx.annotation.NonNull;

public interface ClassicsStateChanged {

    void onStateChanged(@NonNull State state, boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    enum State {
        HEADER,
        FOOTER;

        /**
         * Kotlin enum entries list, built once from values() and returned as is by getEntries.
         */
        private static final EnumEntries<State> ENTRIES = EnumEntriesKt.enumEntries(State.values());

        @NonNull
        public static EnumEntries<State> getEntries() {
            return ENTRIES;
        }
    }
}
