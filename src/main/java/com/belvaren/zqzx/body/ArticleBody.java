/*
 * Groups the parts of an article response: a page of CardBody items, a NodeBody, a RecTagBody and
 * a ShareBody. Each is nullable and has no setter, so callers must null-check every getter's
 * result.
 */
package com.belvaren.zqzx.body;

import androidx.annotation.Keep;

import androidx.annotation.Nullable;

@Keep
public final class ArticleBody extends Body {

    @Nullable
    private PageBody<CardBody> pageInfo;

    @Nullable
    private NodeBody nodeInfo;

    @Nullable
    private RecTagBody tagInfo;

    @Nullable
    private ShareBody shareInfo;

    @Nullable
    public final NodeBody getNodeInfo() {
        return this.nodeInfo;
    }

    @Nullable
    public final PageBody<CardBody> getPageInfo() {
        return this.pageInfo;
    }

    @Nullable
    public final ShareBody getShareInfo() {
        return this.shareInfo;
    }

    @Nullable
    public final RecTagBody getTagInfo() {
        return this.tagInfo;
    }

}
