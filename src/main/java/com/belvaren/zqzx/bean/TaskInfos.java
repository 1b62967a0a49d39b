/*
 * Holds one task's type, title and three seashell amounts, all kept as strings, and carries them
 * between Android components as a Parcelable. Values come in through the setters or the Parcel
 * constructor. equals and hashCode both use all five fields, so two tasks with the same strings
 * act as the same key in maps and sets. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskInfos implements Parcelable {
    
    private String type;//类型
    private String title;//任务标题
    private String curSeashells;//当期海贝
    private String maxSeashells;//最大海贝
    private String singleSeashells;//单次海贝

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rather than an exact class check lets a subclass instance compare equal here;
        // a null o also fails this test and returns false.
        if (!(o instanceof TaskInfos)) return false;

        TaskInfos taskInfos = (TaskInfos) o;

        // Each field check treats two nulls as equal and a null against a non-null as unequal, so
        // tasks with missing fields still compare without throwing.
        if (getType() != null ? !getType().equals(taskInfos.getType()) : taskInfos.getType() != null)
            return false;
        if (getTitle() != null ? !getTitle().equals(taskInfos.getTitle()) : taskInfos.getTitle() != null)
            return false;
        if (getCurSeashells() != null ? !getCurSeashells().equals(taskInfos.getCurSeashells()) : taskInfos.getCurSeashells() != null)
            return false;
        if (getMaxSeashells() != null ? !getMaxSeashells().equals(taskInfos.getMaxSeashells()) : taskInfos.getMaxSeashells() != null)
            return false;
        return getSingleSeashells() != null ? getSingleSeashells().equals(taskInfos.getSingleSeashells()) : taskInfos.getSingleSeashells() == null;
    }

    public String getCurSeashells() {
        return curSeashells;
    }

    public String getMaxSeashells() {
        return maxSeashells;
    }

    public String getSingleSeashells() {
        return singleSeashells;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals with the usual 31 multiplier, and a null
        // field adds 0. With every field null the result is 0; with only type set to a string
        // whose hash is h, the result is h·31⁴.
        int result = getType() != null ? getType().hashCode() : 0;
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getCurSeashells() != null ? getCurSeashells().hashCode() : 0);
        result = 31 * result + (getMaxSeashells() != null ? getMaxSeashells().hashCode() : 0);
        result = 31 * result + (getSingleSeashells() != null ? getSingleSeashells().hashCode() : 0);
        return result;
    }

    public void setCurSeashells(String curSeashells) {
        this.curSeashells = curSeashells;
    }

    public void setMaxSeashells(String maxSeashells) {
        this.maxSeashells = maxSeashells;
    }

    public void setSingleSeashells(String singleSeashells) {
        this.singleSeashells = singleSeashells;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings are written in a fixed order that the Parcel constructor reads back one
        // for one. Adding or reordering a field means changing both places, or later fields come
        // back shifted into the wrong members.
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.curSeashells);
        dest.writeString(this.maxSeashells);
        dest.writeString(this.singleSeashells);
    }

    public TaskInfos() {
    }

    public TaskInfos(Parcel in) {
        this.type = in.readString();
        this.title = in.readString();
        this.curSeashells = in.readString();
        this.maxSeashells = in.readString();
        this.singleSeashells = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<TaskInfos> CREATOR = new Creator<TaskInfos>() {
        @Override
        public TaskInfos createFromParcel(Parcel source) {
            return new TaskInfos(source);
        }

        @Override
        public TaskInfos[] newArray(int size) {
            return new TaskInfos[size];
        }
    };
}
