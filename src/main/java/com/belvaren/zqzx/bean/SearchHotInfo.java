/*
 * Groups several search-keyword lists (of SearchKey and of String), a flag string, a
 * ListContObject, a SearchKeyData and a ShareInfo on top of BaseInfo, and flattens them into an
 * Android Parcel and back. writeToParcel and the Parcel constructor are a matched pair, and
 * CREATOR sends unparcelling through that constructor. equals and hashCode cover BaseInfo plus the
 * fields from keys through adObject.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SearchHotInfo extends BaseInfo {
    private List<SearchKey> keys;
    private List<SearchKey> hotkeysRoll;
    /**
     * The String lists go through writeStringList and createStringArrayList, which keep a null
     * list as null after a round trip.
     */
    private List<String> govkeys;
    private String suggestOpenFlag;
    private List<String> hotkeys;
    private List<String> sparkerKeys;
    private List<String> mediaKeys;
    private ListContObject adObject;
    /**
     * data and shareInfo travel through the Parcel but take no part in equals, hashCode or
     * toString, so two instances that differ only in these two fields compare equal.
     */
    private SearchKeyData data;
    private ShareInfo shareInfo;

    public SearchHotInfo() {
    }
    /**
     * Requires identical runtime classes and BaseInfo equality, then compares eight fields with
     * Objects.equals, which treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SearchHotInfo that = (SearchHotInfo) o;
        return Objects.equals(keys, that.keys) &&
                Objects.equals(hotkeysRoll, that.hotkeysRoll) &&
                Objects.equals(govkeys, that.govkeys) &&
                Objects.equals(suggestOpenFlag, that.suggestOpenFlag) &&
                Objects.equals(hotkeys, that.hotkeys) &&
                Objects.equals(sparkerKeys, that.sparkerKeys) &&
                Objects.equals(mediaKeys, that.mediaKeys) &&
                Objects.equals(adObject, that.adObject);
    }

    /**
     * Follows equals field by field in the same order, with 31 as the multiplier and 0 for null;
     * with a BaseInfo hash of 0 and only adObject set, every step before it stays 0, so the result
     * is just adObject.hashCode().
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (keys != null ? keys.hashCode() : 0);
        result = 31 * result + (hotkeysRoll != null ? hotkeysRoll.hashCode() : 0);
        result = 31 * result + (govkeys != null ? govkeys.hashCode() : 0);
        result = 31 * result + (suggestOpenFlag != null ? suggestOpenFlag.hashCode() : 0);
        result = 31 * result + (hotkeys != null ? hotkeys.hashCode() : 0);
        result = 31 * result + (sparkerKeys != null ? sparkerKeys.hashCode() : 0);
        result = 31 * result + (mediaKeys != null ? mediaKeys.hashCode() : 0);
        result = 31 * result + (adObject != null ? adObject.hashCode() : 0);
        return result;
    }

    public List<SearchKey> getKeys() {
        return keys;
    }

    public void setKeys(List<SearchKey> keys) {
        this.keys = keys;
    }

    public List<SearchKey> getHotkeysRoll() {
        return hotkeysRoll;
    }

    public void setHotkeysRoll(List<SearchKey> hotkeysRoll) {
        this.hotkeysRoll = hotkeysRoll;
    }

    public List<String> getGovkeys() {
        return govkeys;
    }

    public void setGovkeys(List<String> govkeys) {
        this.govkeys = govkeys;
    }

    public String getSuggestOpenFlag() {
        return suggestOpenFlag;
    }

    public void setSuggestOpenFlag(String suggestOpenFlag) {
        this.suggestOpenFlag = suggestOpenFlag;
    }

    public List<String> getHotkeys() {
        return hotkeys;
    }

    public void setHotkeys(List<String> hotkeys) {
        this.hotkeys = hotkeys;
    }

    public List<String> getSparkerKeys() {
        return sparkerKeys;
    }

    public void setSparkerKeys(List<String> sparkerKeys) {
        this.sparkerKeys = sparkerKeys;
    }

    public List<String> getMediaKeys() {
        return mediaKeys;
    }

    public void setMediaKeys(List<String> mediaKeys) {
        this.mediaKeys = mediaKeys;
    }

    public ListContObject getAdObject() {
        return adObject;
    }

    public void setAdObject(ListContObject adObject) {
        this.adObject = adObject;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public SearchKeyData getData() {
        return data;
    }

    public void setData(SearchKeyData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Layout is BaseInfo first, then keys, hotkeysRoll, govkeys, suggestOpenFlag, hotkeys,
     * sparkerKeys, mediaKeys, adObject, data, shareInfo. The Parcel constructor reads in this same order, so every
     * change here needs its twin there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.keys);
        dest.writeList(this.hotkeysRoll);
        dest.writeStringList(this.govkeys);
        dest.writeString(this.suggestOpenFlag);
        dest.writeStringList(this.hotkeys);
        dest.writeStringList(this.sparkerKeys);
        dest.writeStringList(this.mediaKeys);
        // writeParcelable records the class name ahead of the object, so readParcelable can
        // rebuild it with ListContObject's class loader; a null adObject reads back as null.
        dest.writeParcelable(this.adObject, flags);
        // writeValue tags each value with its type and throws a RuntimeException when the runtime
        // type is one Parcel cannot write, such as a class that is neither Parcelable nor
        // Serializable.
        dest.writeValue(this.data);
        dest.writeValue(this.shareInfo);
    }

    public SearchHotInfo(Parcel in) {
        super(in);
        // The list is created first because readList fills an existing list; for a null list
        // writeList wrote a -1 length, readList adds nothing, and keys comes back empty rather
        // than null, and hotkeysRoll behaves the same way.
        this.keys = new ArrayList<SearchKey>();
        in.readList(this.keys, SearchKey.class.getClassLoader());
        this.hotkeysRoll = new ArrayList<SearchKey>();
        in.readList(this.hotkeysRoll, SearchKey.class.getClassLoader());
        this.govkeys = in.createStringArrayList();
        this.suggestOpenFlag = in.readString();
        this.hotkeys = in.createStringArrayList();
        this.sparkerKeys = in.createStringArrayList();
        this.mediaKeys = in.createStringArrayList();
        this.adObject = in.readParcelable(ListContObject.class.getClassLoader());
        // readValue returns Object, so these casts depend on the type tags that writeValue stored;
        // reading any field out of order would misread the rest of the stream.
        this.data = (SearchKeyData) in.readValue(SearchKeyData.class.getClassLoader());
        this.shareInfo = (ShareInfo) in.readValue(ShareInfo.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to unparcel SearchHotInfo, including inside
     * arrays, which newArray sizes.
     */
    public static final Creator<SearchHotInfo> CREATOR = new Creator<SearchHotInfo>() {
        @Override
        public SearchHotInfo createFromParcel(Parcel source) {
            return new SearchHotInfo(source);
        }

        @Override
        public SearchHotInfo[] newArray(int size) {
            return new SearchHotInfo[size];
        }
    };

    /**
     * Leaves out BaseInfo's fields as well as data and shareInfo, and puts suggestOpenFlag in
     * single quotes so an empty string can be told apart from a missing one.
     */
    @Override
    public String toString() {
        return "SearchHotInfo{" +
                "keys=" + keys +
                ", hotkeysRoll=" + hotkeysRoll +
                ", govkeys=" + govkeys +
                ", suggestOpenFlag='" + suggestOpenFlag + '\'' +
                ", hotkeys=" + hotkeys +
                ", sparkerKeys=" + sparkerKeys +
                ", mediaKeys=" + mediaKeys +
                ", adObject=" + adObject +
                '}';
    }
}
