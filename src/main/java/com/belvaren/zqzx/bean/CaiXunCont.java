/*
 * Models one consultation entry: its id, text, counts of interactions and praises, importance
 * marker, name, publication date and time, share data, a linked content object, and whether the
 * current user praised it. Android rebuilds it from a Parcel through CREATOR and the Parcel
 * constructor, which must mirror writeToParcel field for field. equals, hashCode and toString all
 * cover every field, so two entries compare equal only when all eleven values match.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class CaiXunCont implements Parcelable {
    /**
     * 征询内容ID
     */
    String contId;
    /**
     * 文本内容
     */
    String content;
    /**
     * 互动条数
     */
    String interactionNum;
    /**
     * 是否特别重要
     */
    String isImportant;
    String name;
    /**
     * 点赞次数
     */
    String praiseTimes;
    /**
     * Date and time of publication are stored as two separate strings, with no parsing or format
     * check in this class.
     */
    String pubDate;
    String pubTime;
    /**
     * A nested Parcelable, written with writeParcelable and read back with ShareInfo's class
     * loader, so ShareInfo must itself be Parcelable; a null value is carried through as null.
     */
    ShareInfo shareInfo;

    /**
     * Missing from the getters block above but reachable through getLinkCont and setLinkCont
     * further down; it is parceled right after shareInfo, using ListContObject's class loader.
     */
    ListContObject linkCont;
    /**
     * 用户是否对该征询点赞
     */
    boolean isPraised;

    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInteractionNum() {
        return interactionNum;
    }

    public void setInteractionNum(String interactionNum) {
        this.interactionNum = interactionNum;
    }

    public String getIsImportant() {
        return isImportant;
    }

    public void setIsImportant(String isImportant) {
        this.isImportant = isImportant;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPraiseTimes() {
        return praiseTimes;
    }

    public void setPraiseTimes(String praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public CaiXunCont() {
    }


    /**
     * Writes eight strings, then shareInfo, then linkCont, then isPraised as a byte of 1 or 0; the
     * Parcel constructor relies on this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contId);
        dest.writeString(this.content);
        dest.writeString(this.interactionNum);
        dest.writeString(this.isImportant);
        dest.writeString(this.name);
        dest.writeString(this.praiseTimes);
        dest.writeString(this.pubDate);
        dest.writeString(this.pubTime);
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeParcelable(this.linkCont, flags);
        dest.writeByte(this.isPraised ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same sequence writeToParcel uses. Swapping two readString calls would silently
     * exchange those fields, and a misplaced readParcelable would break the reading of everything
     * after it.
     */
    public CaiXunCont(Parcel in) {
        this.contId = in.readString();
        this.content = in.readString();
        this.interactionNum = in.readString();
        this.isImportant = in.readString();
        this.name = in.readString();
        this.praiseTimes = in.readString();
        this.pubDate = in.readString();
        this.pubTime = in.readString();
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.linkCont = in.readParcelable(ListContObject.class.getClassLoader());
        this.isPraised = in.readByte() != 0;
    }

    public static final Creator<CaiXunCont> CREATOR = new Creator<CaiXunCont>() {
        @Override
        public CaiXunCont createFromParcel(Parcel source) {
            return new CaiXunCont(source);
        }

        @Override
        public CaiXunCont[] newArray(int size) {
            return new CaiXunCont[size];
        }
    };

    public ListContObject getLinkCont() {
        return linkCont;
    }

    public void setLinkCont(ListContObject linkCont) {
        this.linkCont = linkCont;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    @Override
    public String toString() {
        // Concatenates every field and calls toString on shareInfo and linkCont, so its output
        // depends on how those classes print.
        return "CaiXunCont{" +
                "contId='" + contId + '\'' +
                ", content='" + content + '\'' +
                ", interactionNum='" + interactionNum + '\'' +
                ", isImportant='" + isImportant + '\'' +
                ", name='" + name + '\'' +
                ", praiseTimes='" + praiseTimes + '\'' +
                ", pubDate='" + pubDate + '\'' +
                ", pubTime='" + pubTime + '\'' +
                ", shareInfo=" + shareInfo +
                ", linkCont=" + linkCont +
                ", isPraised=" + isPraised +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison, unlike instanceof, keeps an instance of any subclass from ever
        // equaling a plain CaiXunCont.
        if (o == null || getClass() != o.getClass()) return false;
        CaiXunCont that = (CaiXunCont) o;
        return isPraised == that.isPraised &&
                Objects.equals(contId, that.contId) &&
                Objects.equals(content, that.content) &&
                Objects.equals(interactionNum, that.interactionNum) &&
                Objects.equals(isImportant, that.isImportant) &&
                Objects.equals(name, that.name) &&
                Objects.equals(praiseTimes, that.praiseTimes) &&
                Objects.equals(pubDate, that.pubDate) &&
                Objects.equals(pubTime, that.pubTime) &&
                Objects.equals(shareInfo, that.shareInfo) &&
                Objects.equals(linkCont, that.linkCont);
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals, using the usual 31 multiplier and treating
        // null as 0. For example, contId "a" (hash 97) with every other field null or false gives
        // 97 * 31^10, wrapped by int overflow.
        int result = contId != null ? contId.hashCode() : 0;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (interactionNum != null ? interactionNum.hashCode() : 0);
        result = 31 * result + (isImportant != null ? isImportant.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (praiseTimes != null ? praiseTimes.hashCode() : 0);
        result = 31 * result + (pubDate != null ? pubDate.hashCode() : 0);
        result = 31 * result + (pubTime != null ? pubTime.hashCode() : 0);
        result = 31 * result + (shareInfo != null ? shareInfo.hashCode() : 0);
        result = 31 * result + (linkCont != null ? linkCont.hashCode() : 0);
        // isPraised adds 1 when true and 0 when false, matching the boolean test in equals.
        result = 31 * result + (isPraised ? 1 : 0);
        return result;
    }
}
