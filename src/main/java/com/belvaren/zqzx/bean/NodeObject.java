/*
 * Represents one node of a tree that has an id, name, type, picture, description and a list of
 * child nodes of the same type. It is carried as a Parcel recursively: writing a node writes its
 * children through writeTypedList, which writes theirs, and reading mirrors that through
 * NodeObject.CREATOR. The five strings always come before the child list on both sides.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A channel or node of the news tree.
 */
public class NodeObject implements Parcelable {
    String nodeId;
    String name;
    String nodeType;
    String pic;
    String desc;
    /**
     * The children share this node's type, so a tree of any depth fits in one field, and a leaf
     * may hold null or an empty list.
     */
    ArrayList<NodeObject> childNodeList;

    public NodeObject() {
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<NodeObject> getChildNodeList() {
        return childNodeList;
    }

    public void setChildNodeList(ArrayList<NodeObject> childNodeList) {
        this.childNodeList = childNodeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nodeId);
        dest.writeString(this.name);
        dest.writeString(this.nodeType);
        dest.writeString(this.pic);
        dest.writeString(this.desc);
        // Children are written depth-first. For example, a root with two children, the first of
        // which has one child, writes root strings, count 2, first child strings, count 1,
        // grandchild, then the second child.
        dest.writeTypedList(this.childNodeList);
    }

    protected NodeObject(Parcel in) {
        this.nodeId = in.readString();
        this.name = in.readString();
        this.nodeType = in.readString();
        this.pic = in.readString();
        this.desc = in.readString();
        // Reading calls this same constructor for each child through CREATOR, so the call depth
        // grows with the tree depth. A null list read back as -1 gives null.
        this.childNodeList = in.createTypedArrayList(NodeObject.CREATOR);
    }

    public static final Creator<NodeObject> CREATOR = new Creator<NodeObject>() {
        @Override
        public NodeObject createFromParcel(Parcel source) {
            return new NodeObject(source);
        }

        @Override
        public NodeObject[] newArray(int size) {
            return new NodeObject[size];
        }
    };
}
