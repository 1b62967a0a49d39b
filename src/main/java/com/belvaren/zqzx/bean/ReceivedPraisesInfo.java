/*
 * Wraps one ReceivedPraisesList as data behind the BaseInfo fields and sends both through a
 * Parcel. Both writeToParcel and the Parcel constructor handle BaseInfo first, then data.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;

public class ReceivedPraisesInfo extends BaseInfo {
    
    ReceivedPraisesList data;
    
    public ReceivedPraisesInfo(Parcel in) {
        super(in);
        // readParcelable returns null when null was written, and needs ReceivedPraisesList's class
        // loader to resolve the class name that writeParcelable stored.
        data = in.readParcelable(ReceivedPraisesList.class.getClassLoader());
    }
    
    public ReceivedPraisesList getData() {
        return data;
    }
    
    public void setData(ReceivedPraisesList data) {
        this.data = data;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(data, flags);
    }
    
    public static final Creator<ReceivedPraisesInfo> CREATOR = new Creator<ReceivedPraisesInfo>() {
        @Override
        public ReceivedPraisesInfo createFromParcel(Parcel in) {
            return new ReceivedPraisesInfo(in);
        }
        
        @Override
        public ReceivedPraisesInfo[] newArray(int size) {
            return new ReceivedPraisesInfo[size];
        }
    };
}
