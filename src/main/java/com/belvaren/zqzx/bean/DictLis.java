/*
 * Pairs a key and a display title with a list of string values, and parcels them as key, title,
 * list, reading them back in that same order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One editable field of the profile and its choices.
 */
public class DictLis implements Parcelable {
    String key;
    String title;
    /**
     * The choices for the field. It is kept as an ArrayList so it can go through writeStringList,
     * and a null list reads back as null rather than empty.
     */
    ArrayList<String> value;

    public DictLis() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getValue() {
        return value;
    }

    public void setValue(ArrayList<String> value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.title);
        dest.writeStringList(this.value);
    }

    /**
     * Reading title before key would silently swap the two strings, since both are plain strings
     * in the parcel.
     */
    protected DictLis(Parcel in) {
        this.key = in.readString();
        this.title = in.readString();
        this.value = in.createStringArrayList();
    }

    public static final Creator<DictLis> CREATOR = new Creator<DictLis>() {
        @Override
        public DictLis createFromParcel(Parcel source) {
            return new DictLis(source);
        }

        @Override
        public DictLis[] newArray(int size) {
            return new DictLis[size];
        }
    };
}
