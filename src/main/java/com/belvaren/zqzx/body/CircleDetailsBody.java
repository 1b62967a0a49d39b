/*
 * Groups a circle CardBody, a page of post cards, a list of top-content cards and share data. All
 * four are nullable and have no setters, so they are filled outside these methods and callers must
 * null-check each.
 */
package com.belvaren.zqzx.body;

import androidx.annotation.Keep;

import androidx.annotation.Nullable;

import java.util.ArrayList;

@Keep
public final class CircleDetailsBody extends Body {

    @Nullable
    private CardBody circle;

    @Nullable
    private PageBody<CardBody> posts;

    @Nullable
    private ArrayList<CardBody> topContents;

    @Nullable
    private ShareBody shareInfo;

    @Nullable
    public final CardBody getCircle() {
        return this.circle;
    }

    @Nullable
    public final PageBody<CardBody> getPosts() {
        return this.posts;
    }

    @Nullable
    public final ArrayList<CardBody> getTopContents() {
        return this.topContents;
    }

    @Nullable
    public final ShareBody getShareInfo() {
        return this.shareInfo;
    }

}
