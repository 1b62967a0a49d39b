/*
 * Wraps one SearchNodeContListData payload on top of the BaseInfo fields and moves both through a
 * Parcel: writeToParcel emits the base fields then the payload, and the Parcel constructor reads
 * them back in that same order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @describe 搜索页内容列表
 */
public class SearchNodeContList extends BaseInfo implements Parcelable {
    SearchNodeContListData data;

    public SearchNodeContList(Parcel in) {
        super(in);
        // The class loader lets Parcel find the payload class named in the stream; this read must
        // follow super(in) because the base fields come first.
        data = in.readParcelable(SearchNodeContListData.class.getClassLoader());
    }

    public static final Creator<SearchNodeContList> CREATOR = new Creator<SearchNodeContList>() {
        @Override
        public SearchNodeContList createFromParcel(Parcel in) {
            return new SearchNodeContList(in);
        }

        @Override
        public SearchNodeContList[] newArray(int size) {
            return new SearchNodeContList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(data, flags);
    }

    public SearchNodeContListData getData() {
        return data;
    }

    public void setData(SearchNodeContListData data) {
        this.data = data;
    }
}
