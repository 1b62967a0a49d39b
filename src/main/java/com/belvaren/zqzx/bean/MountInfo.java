/*
 * Holds a single entry of six nullable strings, with getters, setters, value equality and hashing
 * over all six in the same order. writeToParcel writes the strings in field order, and the Parcel
 * constructor reads them back in that same order. Because every value is a string, a mismatch
 * between the two would swap values silently rather than fail. CREATOR routes Parcel reads to that
 * constructor.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 挂载数据单个条目
 * {@link ListContObject.MountList  }
 */

public class MountInfo implements Parcelable {

    /**
     contId	String	资讯id
     haveVideo	String	有无视频
     name	String	标题
     cornerLabel	String	角标
     prefixName	String	前缀

     forwordType	String
     */

    String contId;
    /**
     * The fields are package-private, so other code in this package may read or write them
     * directly, bypassing the accessors.
     */
    String haveVideo;//0有1无2是图集  适用于 视频 文章 图文集  话题  call 商品
    String name;//标题
    String cornerLabel;//角标 如：广告
    String prefixName;//前缀 如 @103亿住房公积金怎么用？
    String forwordType;//1普通直播间 2视频直播 3图文直播 4报名直播 5观察800 资讯Type
//问政: Qla 海报:Post  专题：Topic
//栏目: Column

    public MountInfo( ) {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance compare equal to a MountInfo with the same six
        // values.
        if (!(o instanceof MountInfo)) return false;

        MountInfo info = (MountInfo) o;

        // Each field is compared null-safely in declaration order, and the first mismatch returns
        // false.
        if (getContId() != null ? !getContId().equals(info.getContId()) : info.getContId() != null)
            return false;
        if (getHaveVideo() != null ? !getHaveVideo().equals(info.getHaveVideo()) : info.getHaveVideo() != null)
            return false;
        if (getName() != null ? !getName().equals(info.getName()) : info.getName() != null)
            return false;
        if (getCornerLabel() != null ? !getCornerLabel().equals(info.getCornerLabel()) : info.getCornerLabel() != null)
            return false;
        if (getPrefixName() != null ? !getPrefixName().equals(info.getPrefixName()) : info.getPrefixName() != null)
            return false;
        // Reaching this line means the first five fields matched, so forwordType decides the
        // result.
        return getForwordType() != null ? getForwordType().equals(info.getForwordType()) : info.getForwordType() == null;

    }

    public String getContId() {
        return contId;
    }

    public String getCornerLabel() {
        return cornerLabel;
    }

    public String getForwordType() {
        return forwordType;
    }

    public String getHaveVideo() {
        return haveVideo;
    }

    public String getName() {
        return name;
    }

    public String getPrefixName() {
        return prefixName;
    }

    @Override
    public int hashCode() {
        // The same 31-multiplier fold as equals' order, with 0 for null. Example: with only name
        // set to a hash h, the contId and haveVideo steps leave 0, name gives h, and the three
        // later steps give 31h, 961h and finally 29791h.
        int result = getContId() != null ? getContId().hashCode() : 0;
        result = 31 * result + (getHaveVideo() != null ? getHaveVideo().hashCode() : 0);
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getCornerLabel() != null ? getCornerLabel().hashCode() : 0);
        result = 31 * result + (getPrefixName() != null ? getPrefixName().hashCode() : 0);
        result = 31 * result + (getForwordType() != null ? getForwordType().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // Zero declares that the contents carry no file descriptors.
        return 0;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public void setCornerLabel(String cornerLabel) {
        this.cornerLabel = cornerLabel;
    }

    public void setForwordType(String forwordType) {
        this.forwordType = forwordType;
    }

    public void setHaveVideo(String haveVideo) {
        this.haveVideo = haveVideo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrefixName(String prefixName) {
        this.prefixName = prefixName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString returns null for it, so unset fields survive a
        // round trip as null.
        dest.writeString(this.contId);
        dest.writeString(this.haveVideo);
        dest.writeString(this.name);
        dest.writeString(this.cornerLabel);
        dest.writeString(this.prefixName);
        dest.writeString(this.forwordType);
    }

    public MountInfo(Parcel in) {
        // Reads must follow writeToParcel's order exactly. Swapping two lines here would silently
        // exchange those two values.
        this.contId = in.readString();
        this.haveVideo = in.readString();
        this.name = in.readString();
        this.cornerLabel = in.readString();
        this.prefixName = in.readString();
        this.forwordType = in.readString();
    }

    public static final Parcelable.Creator<MountInfo> CREATOR = new Parcelable.Creator<MountInfo>() {
        @Override
        public MountInfo createFromParcel(Parcel source) {
            return new MountInfo(source);
        }

        @Override
        public MountInfo[] newArray(int size) {
            // Allocates a null-filled array of the requested size for Parcel array reads.
            return new MountInfo[size];
        }
    };
}
