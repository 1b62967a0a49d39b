/*
 * Pairs a ChannelContListData payload with the status fields inherited from BaseInfo.
 */
package com.belvaren.zqzx.bean;

public class ChannelContList extends BaseInfo {
    ChannelContListData data;

    public ChannelContListData getData() {
        return data;
    }

    public void setData(ChannelContListData data) {
        this.data = data;
    }
}
