package com.belvaren.zqzx.body;

import androidx.annotation.Keep;

import annotations.Nullable2;

@Keep
public final class StatementBody extends Body {

    private long speechId;
    private int forwardType;
    @Nullable2
    private String link;
    @Nullable2
    private String name;
    @Nullable2
    private String pubTime;

    public final int getForwardType() {
        return this.forwardType;
    }

    @Nullable2
    public final String getLink() {
        return this.link;
    }

    @Nullable2
    public final String getName() {
        return this.name;
    }

    @Nullable2
    public final String getPubTime() {
        return this.pubTime;
    }

    public final long getSpeechId() {
        return this.speechId;
    }
}
