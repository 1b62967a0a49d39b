/*
 * Lists the share targets as enum constants and exposes them through Kotlin's EnumEntries, built
 * once from values() and returned on every call.
 */
package com.belvaren.zqzx.share.body;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ShareType {
    WECHAT,
    MOMENT,

    SINA,
    QQ,

    LINK,
    LOCAL,
    POSTER_SHARE;

    private static final EnumEntries<ShareType> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ShareType> getEntries() {
        return ENTRIES;
    }
}
