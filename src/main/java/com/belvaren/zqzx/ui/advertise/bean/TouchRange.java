/*
 * Holds the touch-area settings a web page sends as JSON: a flag for disabling app vertical
 * scrolling and a list of TouchInfo rectangles. The ad web view's touchRange bridge method parses
 * one of these and keeps only its rectangle list.
 */
package com.belvaren.zqzx.ui.advertise.bean;

import java.util.ArrayList;

import app.annotations3.FieldAlias;

public class TouchRange {
    @FieldAlias("needVerticalTouch")
    boolean                   forbidAppVerticalTouch;// 是否禁用app垂直滑动
    @FieldAlias("touchRange")
    ArrayList<TouchInfo>      touchInfos;                     // 影响app滑动的区域 list

    public ArrayList<TouchInfo> getTouchInfos() {
        return touchInfos;
    }

    public void setTouchInfos(ArrayList<TouchInfo> touchInfos) {
        this.touchInfos = touchInfos;
    }

    public boolean isForbidAppVerticalTouch() {
        return forbidAppVerticalTouch;
    }

    public void setForbidAppVerticalTouch(boolean forbidAppVerticalTouch) {
        this.forbidAppVerticalTouch = forbidAppVerticalTouch;
    }
}
