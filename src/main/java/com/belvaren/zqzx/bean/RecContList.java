/*
 * Carries two lists of ListContObject, relateConts and contList, on top of BaseInfo, with value
 * equality and Parcel transport. equals and hashCode fold in the BaseInfo result first and then
 * the two lists in declaration order. writeToParcel and the Parcel constructor use the same order:
 * BaseInfo, relateConts, contList. A new field must be added at the same position in both.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Objects;

public class RecContList extends BaseInfo {

    private ArrayList<ListContObject> relateConts;
    private ArrayList<ListContObject> contList;
    
    public ArrayList<ListContObject> getRelateConts() {
        return relateConts;
    }
    
    public void
    setRelateConts(
            ArrayList<ListContObject> relateConts) {
        this.relateConts =
                relateConts;
    }
    
    public ArrayList<ListContObject> getContList() {
        return contList;
    }
    
    public void setContList(
            ArrayList<ListContObject> contList) {
        this.contList = contList;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a RecContList, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        
        RecContList that = (RecContList) o;
        
        // Objects.equals treats two null lists as equal and compares non-null lists element by
        // element.
        if (!Objects.equals(relateConts, that.relateConts))
            return false;
        return Objects.equals(contList, that.contList);
    }
    
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // With both lists null and a BaseInfo hash h, the result is 31 * (31 * h) = 961 * h; a
        // null list contributes 0 at its step.
        result = 31 * result + (relateConts != null ? relateConts.hashCode() : 0);
        result = 31 * result + (contList != null ? contList.hashCode() : 0);
        return result;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.relateConts);
        dest.writeTypedList(this.contList);
    }
    
    public static final Creator<RecContList> CREATOR =
            new Creator<RecContList>() {
                @Override
                public RecContList createFromParcel
                        (Parcel source) {
                    return new RecContList(source);
                }
                
                @Override
                public RecContList[]
                newArray(int size) {
                    return new RecContList[size];
                }
            };
    
    public RecContList() {
    }
    
    public RecContList(Parcel in) {
        super(in);
        this.relateConts = in.createTypedArrayList
                (ListContObject.CREATOR);
        this.contList = in.createTypedArrayList
                (ListContObject.CREATOR);
    }
}
