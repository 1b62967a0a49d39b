/*
 * Holds the URL of the next page of seashell trade records as a single settable string.
 */
package com.belvaren.zqzx.bean;

/**
 * 海贝交易记录的的页面信息
 */
public class TradeRecordPageInfo {
    String nextUrl;

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }
}
