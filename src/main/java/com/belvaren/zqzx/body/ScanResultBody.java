/*
 * Immutable record of a creation time in milliseconds, a forward id, a forward type and an
 * optional url, all fixed by the constructor and read back through getters.
 */
package com.belvaren.zqzx.body;

import androidx.annotation.Nullable;

public final class ScanResultBody extends Body {

    private final long createTimeMs;

    private final int forwardId;

    private final int forwardType;

    /**
     * Only url may be null, while the three numeric fields keep whatever the constructor received.
     */
    @Nullable
    private final String url;

    public ScanResultBody(long createTimeMs, int forwardId, int forwardType, @Nullable String url) {

        this.createTimeMs = createTimeMs;
        this.forwardId = forwardId;
        this.forwardType = forwardType;
        this.url = url;
    }

    public final long getCreateTimeMs() {
        return this.createTimeMs;
    }

    public final int getForwardId() {
        return this.forwardId;
    }

    public final int getForwardType() {
        return this.forwardType;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

}
