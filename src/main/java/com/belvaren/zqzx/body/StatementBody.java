/*
 * Read-only data holder extending Body: five private fields, each exposed by a final getter, with
 * no setters or constructor declared in this class.
 */
package com.belvaren.zqzx.body;

import androidx.annotation.Keep;

import androidx.annotation.Nullable;

@Keep
public final class StatementBody extends Body {

    private long speechId;
    private int forwardType;
    @Nullable
    private String link;
    @Nullable
    private String name;
    @Nullable
    private String pubTime;

    public final int getForwardType() {
        return this.forwardType;
    }

    @Nullable
    public final String getLink() {
        return this.link;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getPubTime() {
        return this.pubTime;
    }

    public final long getSpeechId() {
        return this.speechId;
    }
}
