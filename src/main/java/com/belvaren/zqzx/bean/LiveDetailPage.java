/*
 * Wraps a live room page answer, adding a content id and the page data to the fields BaseInfo
 * holds, and carries the whole answer as a Parcel. The BaseInfo part is written first and read
 * first, so the subclass fields always follow it in the stream.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live room page as the server answers it.
 */
public class LiveDetailPage extends BaseInfo implements Parcelable {
    String contId;
    LiveDetailPageData data;

    public LiveDetailPage() {
    }

    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public LiveDetailPageData getData() {
        return data;
    }

    public void setData(LiveDetailPageData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent fields must go first because the Parcel constructor reads them through
        // super(in) before contId.
        super.writeToParcel(dest, flags);
        dest.writeString(this.contId);
        dest.writeParcelable(this.data, flags);
    }

    protected LiveDetailPage(Parcel in) {
        // Java requires super(in) first, and it also consumes the BaseInfo bytes before contId is
        // read.
        super(in);
        this.contId = in.readString();
        // The page data is nested with its class name, so a null data field comes back null.
        this.data = in.readParcelable(LiveDetailPageData.class.getClassLoader());
    }

    public static final Creator<LiveDetailPage> CREATOR = new Creator<LiveDetailPage>() {
        @Override
        public LiveDetailPage createFromParcel(Parcel source) {
            return new LiveDetailPage(source);
        }

        @Override
        public LiveDetailPage[] newArray(int size) {
            return new LiveDetailPage[size];
        }
    };
}
