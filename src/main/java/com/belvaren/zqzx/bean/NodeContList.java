/*
 * Holds two lists of NodeObject, list and jphList, on top of BaseInfo, and moves them through an
 * Android Parcel. writeToParcel writes BaseInfo's part, then list, then jphList. The Parcel
 * constructor reads them back in that same order, using NodeObject.CREATOR for both.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 栏目消息列表
 */
public class NodeContList extends BaseInfo implements Parcelable {
    ArrayList<NodeObject> list;
    ArrayList<NodeObject> jphList;

    public ArrayList<NodeObject> getList() {
        return list;
    }

    public void setList(ArrayList<NodeObject> list) {
        this.list = list;
    }

    /**
     * A null list is written as -1 and comes back as null. Callers of the getters must therefore
     * handle null as well as an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.jphList);
    }

    public NodeContList() {
    }

    /**
     * The superclass must read first because writeToParcel wrote its part first. Swapping the two
     * list reads would exchange their contents, since both use the same element type.
     */
    public NodeContList(Parcel in) {
        super(in);
        this.list = in.createTypedArrayList(NodeObject.CREATOR);
        this.jphList = in.createTypedArrayList(NodeObject.CREATOR);
    }

    public ArrayList<NodeObject> getJphList() {
        return jphList;
    }

    public void setJphList(ArrayList<NodeObject> jphList) {
        this.jphList = jphList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NodeContList> CREATOR = new Parcelable.Creator<NodeContList>() {
        @Override
        public NodeContList createFromParcel(Parcel source) {
            return new NodeContList(source);
        }

        @Override
        public NodeContList[] newArray(int size) {
            return new NodeContList[size];
        }
    };
}
