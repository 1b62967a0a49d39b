/*
 * Pairs one advertisement content object with a list of search keys for the top bar; it is a plain
 * holder with no parceling or equality logic.
 */
package com.belvaren.zqzx.bean;

import java.util.List;

/**
 * topbar数据
 */
public class TopBarData {
    ListContObject adData;
    List<SearchKey> keys;

    public ListContObject getAdData() {
        return adData;
    }

    public List<SearchKey> getKeys() {
        return keys;
    }

    public void setAdData(ListContObject adData) {
        this.adData = adData;
    }

    public void setKeys(List<SearchKey> keys) {
        this.keys = keys;
    }
}
