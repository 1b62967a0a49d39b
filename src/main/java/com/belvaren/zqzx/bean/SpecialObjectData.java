/*
 * Groups a NodeObject with a list of child NodeObjects. The public fields match plain getters and
 * setters, with no copying and no Parcel support.
 */
package com.belvaren.zqzx.bean;

import java.util.ArrayList;

public class SpecialObjectData {

    public NodeObject nodeInfo;
    public ArrayList<NodeObject> childList;

    public ArrayList<NodeObject> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<NodeObject> childList) {
        this.childList = childList;
    }

    public NodeObject getNodeInfo() {
        return nodeInfo;
    }

    public void setNodeInfo(NodeObject nodeInfo) {
        this.nodeInfo = nodeInfo;
    }
}
