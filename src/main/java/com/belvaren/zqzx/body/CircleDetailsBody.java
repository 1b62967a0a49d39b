package com.belvaren.zqzx.body;

import androidx.annotation.Keep;

import hs.l;

import java.util.ArrayList;

/**
 * Getters only, with no setters or constructor, so fields are set only by reflection. Keep
 * preserves their names.
 */
@Keep
public final class CircleDetailsBody extends Body {

    @l
    private CardBody circle;

    @l
    private PageBody<CardBody> posts;

    @l
    private ArrayList<CardBody> topContents;

    @l
    private ShareBody shareInfo;

    @l
    public final CardBody getCircle() {
        return this.circle;
    }

    @l
    public final PageBody<CardBody> getPosts() {
        return this.posts;
    }

    @l
    public final ArrayList<CardBody> getTopContents() {
        return this.topContents;
    }

    @l
    public final ShareBody getShareInfo() {
        return this.shareInfo;
    }

}
