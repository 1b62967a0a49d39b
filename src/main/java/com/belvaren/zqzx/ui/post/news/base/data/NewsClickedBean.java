/*
 * Holds what a tap inside the web content reports to the native layer. That is the tapped
 * element's rectangle (x, y, width, height in pixels relative to the web content), a media type
 * and the element's index into the article's media list. MediaSuspendView reads the rectangle to
 * place native players over the page and uses the index to pick and cache the holder. The fields
 * are package-private, so only this package or reflection-based mapping can fill them without
 * setters.
 */
package com.belvaren.zqzx.ui.post.news.base.data;

public class NewsClickedBean {
    String domain;
    /**
     * The accessors for this field are named getType and setType, not after the field.
     */
    int mediaType;
    int pos_x;
    int pos_y;
    int pos_w;
    int pos_h;
    int imageId;
    /**
     * Position of the tapped item in the matching media list. MediaSuspendView ignores the tap
     * when the index is not smaller than that list's size.
     */
    int index;

    int isUpdate;

    public String getDomain() {
        return domain;
    }

    public int getImageId() {
        return imageId;
    }

    public int getIndex() {
        return index;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public int getPos_h() {
        return pos_h;
    }

    public int getPos_w() {
        return pos_w;
    }

    public int getPos_x() {
        return pos_x;
    }

    public int getPos_y() {
        return pos_y;
    }

    public int getType() {
        return mediaType;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setPos_h(int pos_h) {
        this.pos_h = pos_h;
    }

    public void setPos_w(int pos_w) {
        this.pos_w = pos_w;
    }

    public void setPos_x(int pos_x) {
        this.pos_x = pos_x;
    }

    public void setPos_y(int pos_y) {
        this.pos_y = pos_y;
    }

    public void setType(int type) {
        this.mediaType = type;
    }

    @Override
    public String toString() {
        // Lists every field by name, including mediaType under its field name.
        return "NewsClickedBean{" +
                "domain='" + domain + '\'' +
                ", mediaType=" + mediaType +
                ", pos_x=" + pos_x +
                ", pos_y=" + pos_y +
                ", pos_w=" + pos_w +
                ", pos_h=" + pos_h +
                ", imageId=" + imageId +
                ", index=" + index +
                ", isUpdate=" + isUpdate +
                '}';
    }
}
