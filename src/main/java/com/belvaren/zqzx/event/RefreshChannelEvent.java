/*
 * Immutable event carrying one node id, read back through getNodeId.
 */
package com.belvaren.zqzx.event;

import androidx.annotation.Keep;

@Keep
public final class RefreshChannelEvent extends IEvent {
    private final long nodeId;
    public RefreshChannelEvent(long nodeId) {
        super();
        this.nodeId = nodeId;
    }
    public final long getNodeId() {
        return nodeId;
    }
}
