/*
 * BaseInfo subclass carrying a NodeObject list and a NodeContList, parcelled after the base
 * fields.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AllNodes extends BaseInfo implements Parcelable {
    ArrayList<NodeObject> nodeList;
    NodeContList data;

    public ArrayList<NodeObject> getNodeList() {
        return nodeList;
    }

    public void setNodeList(ArrayList<NodeObject> nodeList) {
        this.nodeList = nodeList;
    }

    public NodeContList getData() {
        return data;
    }

    public void setData(NodeContList data) {
        this.data = data;
    }


    public AllNodes() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, and the Parcel constructor calls super(in) first, so both sides
        // stay aligned; the list and then data follow in that order.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.nodeList);
        dest.writeParcelable(this.data, flags);
    }

    public AllNodes(Parcel in) {
        super(in);
        this.nodeList = in.createTypedArrayList(NodeObject.CREATOR);
        // Read with NodeContList's class loader so the nested Parcelable can be resolved; a data
        // value written as null comes back as null.
        this.data = in.readParcelable(NodeContList.class.getClassLoader());
    }

    public static final Parcelable.Creator<AllNodes> CREATOR = new Parcelable.Creator<AllNodes>() {
        @Override
        public AllNodes createFromParcel(Parcel source) {
            return new AllNodes(source);
        }

        @Override
        public AllNodes[] newArray(int size) {
            return new AllNodes[size];
        }
    };
}
