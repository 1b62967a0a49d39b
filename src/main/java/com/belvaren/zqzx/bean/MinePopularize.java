/*
 * BaseInfo subtype that wraps one MinePopularizeData, supplied by its only constructor or replaced
 * through the setter.
 */
package com.belvaren.zqzx.bean;

public class MinePopularize extends BaseInfo {


    public MinePopularize(MinePopularizeData data) {
        this.data = data;
    }

    private MinePopularizeData data;

    public MinePopularizeData getData() {
        return data;
    }

    public void setData(MinePopularizeData data) {
        this.data = data;
    }
}
