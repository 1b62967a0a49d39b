/*
 * Aggregates a seashell summary, share details, task and commodity lists, a DuiBaInfo object and
 * two strings on top of BaseInfo. writeToParcel writes the base fields and then these seven fields
 * in a fixed order, and the Parcel constructor reads them back in exactly that order, with CREATOR
 * routing createFromParcel to that constructor. equals and hashCode cover the same seven fields
 * after BaseInfo's own.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class Seashell extends BaseInfo {
    /**
     * Leaves every field of this class null; the Parcel constructor is the other way to build one.
     */
    public Seashell() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Seashell)) return false;
        if (!super.equals(o)) return false;

        Seashell seashell = (Seashell) o;

        // Objects.equals and the getter-based ternaries below apply the same rule: two nulls
        // match, and a null against a non-null is unequal.
        if (!Objects.equals(seashellInfo, seashell.seashellInfo))
            return false;
        if (!Objects.equals(shareInfo, seashell.shareInfo))
            return false;
        // List equality compares elements pairwise in order, so the same tasks in a different
        // order make two objects unequal.
        if (getTaskInfos() != null ? !getTaskInfos().equals(seashell.getTaskInfos()) : seashell.getTaskInfos() != null)
            return false;
        if (getCommodityList() != null ? !getCommodityList().equals(seashell.getCommodityList()) : seashell.getCommodityList() != null)
            return false;
        if (!Objects.equals(duiBaInfo, seashell.duiBaInfo))
            return false;
        if (getDownStrategy() != null ? !getDownStrategy().equals(seashell.getDownStrategy()) : seashell.getDownStrategy() != null)
            return false;
        return getLeftIntegral() != null ? getLeftIntegral().equals(seashell.getLeftIntegral()) : seashell.getLeftIntegral() == null;

    }

    @Override
    public int hashCode() {
        // Starts from BaseInfo's hash and folds in each field with multiplier 31, null giving 0;
        // for example a base hash of 1, seashellInfo null and shareInfo hash 2 give 31*(31*1+0)+2
        // = 963 after two steps, and int overflow simply wraps.
        int result = super.hashCode();
        result = 31 * result + (seashellInfo != null ? seashellInfo.hashCode() : 0);
        result = 31 * result + (shareInfo != null ? shareInfo.hashCode() : 0);
        result = 31 * result + (getTaskInfos() != null ? getTaskInfos().hashCode() : 0);
        result = 31 * result + (getCommodityList() != null ? getCommodityList().hashCode() : 0);
        result = 31 * result + (duiBaInfo != null ? duiBaInfo.hashCode() : 0);
        result = 31 * result + (getDownStrategy() != null ? getDownStrategy().hashCode() : 0);
        result = 31 * result + (getLeftIntegral() != null ? getLeftIntegral().hashCode() : 0);
        return result;
    }

    /**
     * Although declared after the methods, these fields hold null before any constructor body
     * runs, so equals and hashCode see null until a setter or the Parcel constructor fills them.
     */
    private SeashellInfo seashellInfo;
    private ShareInfo shareInfo;
    private List<TaskInfos> taskInfos;
    private List<CommodityList> commodityList;
    private DuiBaInfo duiBaInfo;
    private String downStrategy;
    private String leftIntegral;

    public List<CommodityList> getCommodityList() {
        return commodityList;
    }

    public void setCommodityList(List<CommodityList> commodityList) {
        this.commodityList = commodityList;
    }

    public String getDownStrategy() {
        return downStrategy;
    }

    public void setDownStrategy(String downStrategy) {
        this.downStrategy = downStrategy;
    }

    public DuiBaInfo getDuiBaInfoBean() {
        return duiBaInfo;
    }

    public String getLeftIntegral() {
        return leftIntegral;
    }

    public void setDuiBaInfoBean(DuiBaInfo duiBaInfo) {
        this.duiBaInfo = duiBaInfo;
    }

    public void setLeftIntegral(String leftIntegral) {
        this.leftIntegral = leftIntegral;
    }

    public SeashellInfo getSeashellInfoBean() {
        return seashellInfo;
    }

    public void setSeashellInfoBean(SeashellInfo seashellInfo) {
        this.seashellInfo = seashellInfo;
    }

    public ShareInfo getShareInfoBean() {
        return shareInfo;
    }

    public void setShareInfoBean(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public List<TaskInfos> getTaskInfos() {
        return taskInfos;
    }

    public void setTaskInfos(List<TaskInfos> taskInfos) {
        this.taskInfos = taskInfos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the object's class name ahead of its contents, which is why the
        // reads in the Parcel constructor pass a class loader to resolve it.
        dest.writeParcelable(this.seashellInfo, flags);
        dest.writeParcelable(this.shareInfo, flags);
        // writeTypedList records the list size, or a null marker, and then each element through
        // its own writeToParcel; createTypedArrayList with the matching CREATOR undoes this, and a
        // null list comes back as null.
        dest.writeTypedList(this.taskInfos);
        dest.writeTypedList(this.commodityList);
        dest.writeParcelable(this.duiBaInfo, flags);
        dest.writeString(this.downStrategy);
        dest.writeString(this.leftIntegral);
    }

    /**
     * Reads must match writeToParcel field for field; swapping two lines would hand one field's
     * bytes to another or misread the types that follow.
     */
    public Seashell(Parcel in) {
        super(in);
        this.seashellInfo = in.readParcelable(SeashellInfo.class.getClassLoader());
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.taskInfos = in.createTypedArrayList(TaskInfos.CREATOR);
        this.commodityList = in.createTypedArrayList(CommodityList.CREATOR);
        this.duiBaInfo = in.readParcelable(DuiBaInfo.class.getClassLoader());
        this.downStrategy = in.readString();
        this.leftIntegral = in.readString();
    }

    public static final Parcelable.Creator<Seashell> CREATOR = new Parcelable.Creator<Seashell>() {
        @Override
        public Seashell createFromParcel(Parcel source) {
            return new Seashell(source);
        }

        @Override
        public Seashell[] newArray(int size) {
            return new Seashell[size];
        }
    };
}
