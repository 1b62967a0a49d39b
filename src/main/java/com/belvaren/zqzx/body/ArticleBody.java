package com.belvaren.zqzx.body;

import androidx.annotation.Keep;

import hs.l;

/**
 * Keep stops shrinking from removing or renaming the class. There are no setters or constructor,
 * so the private fields are filled only by reflection.
 */
@Keep
public final class ArticleBody extends Body {

    @l
    private PageBody<CardBody> pageInfo;

    @l
    private NodeBody nodeInfo;

    @l
    private RecTagBody tagInfo;

    @l
    private ShareBody shareInfo;

    @l
    public final NodeBody getNodeInfo() {
        return this.nodeInfo;
    }

    @l
    public final PageBody<CardBody> getPageInfo() {
        return this.pageInfo;
    }

    @l
    public final ShareBody getShareInfo() {
        return this.shareInfo;
    }

    @l
    public final RecTagBody getTagInfo() {
        return this.tagInfo;
    }

}
