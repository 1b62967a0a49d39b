/*
 * Wraps a single ContDetailPageData payload around the BaseInfo fields and makes it parcelable,
 * writing the superclass data before the payload and reading back in that same order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ContDetailPage extends BaseInfo implements Parcelable {
    ContDetailPageData data;

    public ContDetailPage() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison needs the same runtime class, so a subclass instance never
        // equals a ContDetailPage.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ContDetailPage that = (ContDetailPage) o;
        return Objects.equals(data, that.data);
    }

    public ContDetailPageData getData() {
        return data;
    }

    @Override
    public int hashCode() {
        // A null payload adds 0, so the result is then just 31 times super.hashCode().
        return 31 * super.hashCode() + (data != null ? data.hashCode() : 0);
    }

    public void setData(ContDetailPageData data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public ContDetailPage(Parcel in) {
        super(in);
        // Reads the payload only after super(in) has consumed the BaseInfo data; null comes back
        // where null was written.
        this.data = in.readParcelable(ContDetailPageData.class.getClassLoader());
    }

    public static final Creator<ContDetailPage> CREATOR = new Creator<ContDetailPage>() {
        @Override
        public ContDetailPage createFromParcel(Parcel source) {
            return new ContDetailPage(source);
        }

        @Override
        public ContDetailPage[] newArray(int size) {
            return new ContDetailPage[size];
        }
    };
}
