/*
 * Wraps a CommentListData page together with references to a news, live or content detail object,
 * and parcels only the CommentListData. writeToParcel writes the superclass state and then data,
 * and the Parcel constructor reads them back in that order, so the three detail references are
 * null on any copy rebuilt from a Parcel.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvaren.zqzx.body.NewsDetailBody;

public class CommentList extends BaseInfo implements Parcelable {
    public CommentListData data;
    private NewsDetailBody newsDetailBody;
    LiveDetailPage liveDetailPage;
    ContDetailPage contDetailPage;
    public CommentList() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public ContDetailPage getContDetailPage() {
        return contDetailPage;
    }

    public CommentListData getData() {
        return this.data;
    }

    public LiveDetailPage getLiveDetailPage() {
        return liveDetailPage;
    }

    public NewsDetailBody getNewsDetailBody() {
        return this.newsDetailBody;
    }

    public void setContDetailPage(ContDetailPage contDetailPage) {
        this.contDetailPage = contDetailPage;
    }

    public void setData(CommentListData data) {
        this.data = data;
    }

    public void setLiveDetailPage(LiveDetailPage liveDetailPage) {
        this.liveDetailPage = liveDetailPage;
    }

    public void setNewsDetailBody(NewsDetailBody newsDetailBody) {
        this.newsDetailBody = newsDetailBody;
    }

    /**
     * Must stay in step with the Parcel constructor; adding a detail reference here requires a
     * matching read there at the same position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public static final Creator<CommentList> CREATOR = new Parcelable.Creator<CommentList>() {
        public CommentList createFromParcel(Parcel in) {
            return new CommentList(in);
        }

        public CommentList[] newArray(int size) {
            return new CommentList[size];
        }
    };

    public CommentList(Parcel in) {
        super(in);
        // The CommentListData class loader resolves the class name that writeParcelable stored; a
        // null data comes back as null.
        this.data = ((CommentListData) in.readParcelable(CommentListData.class.getClassLoader()));
    }

}
