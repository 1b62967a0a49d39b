/*
 * Carries one referer string for reporting, either set to a fixed value for a push or copied from
 * a detail page or list item. It moves between components as a Parcelable whose only written field
 * is that referer.
 */
package com.belvaren.zqzx.bean.reprot;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvaren.zqzx.bean.ContDetailPage;
import com.belvaren.zqzx.bean.ListContObject;

public class ReportObject implements Parcelable {

    String referer;


    /**
     * Uses the fixed referer "push" to mark reports that start from a push.
     */
    public static ReportObject createForPush() {
        ReportObject object = new ReportObject();
        object.setReferer("push");
        return object;
    }

    public static ReportObject parseContDetailPage(ContDetailPage data) {
        ReportObject object = new ReportObject();
        // Reads through data.getData(), so both data and its inner object must be non-null.
        object.setReferer(data.getData().getReferer());
        return object;
    }
    public static ReportObject parseListContObject(ListContObject news) {
        ReportObject object = new ReportObject();
        object.setReferer(news.getReferer());
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads this string back, so any new field must be written and read
        // in the same order.
        dest.writeString(this.referer);
    }

    public ReportObject() {
    }

    public ReportObject(Parcel in) {
        this.referer = in.readString();
    }

    public static final Parcelable.Creator<ReportObject> CREATOR = new Parcelable.Creator<ReportObject>() {
        @Override
        public ReportObject createFromParcel(Parcel source) {
            return new ReportObject(source);
        }

        @Override
        public ReportObject[] newArray(int size) {
            return new ReportObject[size];
        }
    };

}
