/*
 * Models one special-topic record as a mutable bean and flattens it for Android Parcel transport.
 * The record holds mostly strings, plus a nested ListContObject, a TimeLineBody, an AdInfo and two
 * string lists. writeToParcel and the Parcel constructor visit the same thirty values in the same
 * order, because a Parcel stores no field names. CREATOR sends unparceling back to that
 * constructor. equals and hashCode cover exactly those thirty values, so shareCoverAdUrl,
 * shareCoverAdInfo, bigSubTitles and bigTitle are neither carried through a Parcel nor compared.
 * The getters and setters hand over the stored references without copying them.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvaren.zqzx.body.TimeLineBody;

import java.util.ArrayList;

/**
 * The fields are package-private, so classes in com.belvaren.zqzx.bean can read and write them
 * directly, bypassing the accessors.
 */
public class SpecialInfo implements Parcelable {

    /**
     * Every field starts as null. A null survives the Parcel round trip, and equals treats it as
     * equal only to another null.
     */
    String contId;
    String nodeId;
    String isOrder;
    String name;
    String desc;
    String pic;
    String shareUrl; // 分享的地址
    String sharePic; // 分享显示的图片
    String shareTitle; // 分享显示的标题
    String realTitle;
    /**
     * shareCoverAdUrl and shareCoverAdInfo are never written to a Parcel, so a copy rebuilt from
     * one has both set to null.
     */
    String shareCoverAdUrl;
    AdInfo shareCoverAdInfo;
    String weChatShareTitle;
    String responEditor; // 责任编辑
    String imageEditor; // 图片编辑
    String title;
    String nodeSummary; // 顶部描述
    String logo;
    String logo2;
    String sloganPic;
    String sloganPic2;
    String naming; // 名字拼音
    String shareName; // 原始标题
    String shareSummary;
    ArrayList<String> shareCoverContentTitles; // 分享封面显示的标题,顶部2个
    String specialType; // editeasy: 富文本类型专题, 列表类型专题为空
    /**
     * bigSubTitles and bigTitle are also left out of parceling, equals and hashCode.
     */
    ArrayList<String> bigSubTitles; // 富文本类型专题专用
    String bigTitle; // 富文本类型专题专用
    /**
     * topContInfo is a nested Parcelable. Its concrete class is recorded in the stream, which is
     * why reading it back needs a class loader.
     */
    ListContObject topContInfo;
    String siteTextPic; // siteTextPic支持图文混排
    String insetPic;
    /**
     * newsTimeline is the last value in the Parcel layout and the last one checked in equals.
     */
    TimeLineBody newsTimeline;
    String majorEditor;
    String isUpdateNotify; // 0 不提示, 1 提示有图文更新
    /**
     * Leaves every field null. Values arrive later through the setters or through package access.
     */
    public SpecialInfo() {
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors, and nothing written here adds
        // one.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. topContInfo sits between title and nodeSummary, and
        // the string list and timeline come last. Any added or moved value must be mirrored at the
        // same position in SpecialInfo(Parcel).
        dest.writeString(this.contId);
        dest.writeString(this.nodeId);
        dest.writeString(this.isOrder);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.pic);
        dest.writeString(this.shareUrl);
        dest.writeString(this.sharePic);
        dest.writeString(this.shareTitle);
        dest.writeString(this.realTitle);
        dest.writeString(this.weChatShareTitle);
        dest.writeString(this.responEditor);
        dest.writeString(this.imageEditor);
        dest.writeString(this.title);
        // writeParcelable writes the object's class name before its data, and writes a null marker
        // instead when topContInfo is null.
        dest.writeParcelable(this.topContInfo, flags);
        dest.writeString(this.nodeSummary);
        dest.writeString(this.logo);
        dest.writeString(this.logo2);
        dest.writeString(this.sloganPic);
        dest.writeString(this.sloganPic2);
        dest.writeString(this.naming);
        dest.writeString(this.shareName);
        dest.writeString(this.shareSummary);
        dest.writeString(this.specialType);
        dest.writeString(this.majorEditor);
        dest.writeString(this.isUpdateNotify);
        dest.writeString(this.siteTextPic);
        dest.writeString(this.insetPic);
        // writeStringList records a null list differently from an empty one, so
        // createStringArrayList gives back null or an empty list to match.
        dest.writeStringList(this.shareCoverContentTitles);
        dest.writeParcelable(this.newsTimeline, flags);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. If the two orders drift apart, no error is
     * raised; each later string just lands in the wrong field.
     */
    public SpecialInfo(Parcel in) {
        this.contId = in.readString();
        this.nodeId = in.readString();
        this.isOrder = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.pic = in.readString();
        this.shareUrl = in.readString();
        this.sharePic = in.readString();
        this.shareTitle = in.readString();
        this.realTitle = in.readString();
        this.weChatShareTitle = in.readString();
        this.responEditor = in.readString();
        this.imageEditor = in.readString();
        this.title = in.readString();
        // The class loader lets the Parcel resolve the class name that writeParcelable stored
        // ahead of the data.
        this.topContInfo = in.readParcelable(ListContObject.class.getClassLoader());
        this.nodeSummary = in.readString();
        this.logo = in.readString();
        this.logo2 = in.readString();
        this.sloganPic = in.readString();
        this.sloganPic2 = in.readString();
        this.naming = in.readString();
        this.shareName = in.readString();
        this.shareSummary = in.readString();
        this.specialType = in.readString();
        this.majorEditor = in.readString();
        this.isUpdateNotify = in.readString();
        this.siteTextPic = in.readString();
        this.insetPic = in.readString();
        // createStringArrayList builds a new ArrayList, so the rebuilt object shares no list with
        // the sender.
        this.shareCoverContentTitles = in.createStringArrayList();
        this.newsTimeline = in.readParcelable(TimeLineBody.class.getClassLoader());
    }

    /**
     * Android looks this public static field up by name when unparceling. SpecialList also passes
     * it to createTypedArrayList to rebuild its elements.
     */
    public static final Creator<SpecialInfo> CREATOR = new Creator<SpecialInfo>() {
        @Override
        public SpecialInfo createFromParcel(Parcel source) {
            return new SpecialInfo(source);
        }

        @Override
        public SpecialInfo[] newArray(int size) {
            // The array is sized by the caller and every slot starts as null.
            return new SpecialInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this compares getClass, an instance of a subclass never equals a plain
        // SpecialInfo, even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        SpecialInfo that = (SpecialInfo) o;

        // Each check treats two nulls as equal and a null against a non-null as unequal. The first
        // mismatch returns false, so the remaining fields are not examined.
        if (contId != null ? !contId.equals(that.contId) : that.contId != null) return false;
        if (nodeId != null ? !nodeId.equals(that.nodeId) : that.nodeId != null) return false;
        if (isOrder != null ? !isOrder.equals(that.isOrder) : that.isOrder != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (desc != null ? !desc.equals(that.desc) : that.desc != null) return false;
        if (pic != null ? !pic.equals(that.pic) : that.pic != null) return false;
        if (shareUrl != null ? !shareUrl.equals(that.shareUrl) : that.shareUrl != null)
            return false;
        if (sharePic != null ? !sharePic.equals(that.sharePic) : that.sharePic != null)
            return false;
        if (shareTitle != null ? !shareTitle.equals(that.shareTitle) : that.shareTitle != null)
            return false;
        if (realTitle != null ? !realTitle.equals(that.realTitle) : that.realTitle != null)
            return false;
        if (weChatShareTitle != null ? !weChatShareTitle.equals(that.weChatShareTitle) : that.weChatShareTitle != null)
            return false;
        if (responEditor != null ? !responEditor.equals(that.responEditor) : that.responEditor != null)
            return false;
        if (imageEditor != null ? !imageEditor.equals(that.imageEditor) : that.imageEditor != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        // Equality of the nested object is decided by ListContObject.equals.
        if (topContInfo != null ? !topContInfo.equals(that.topContInfo) : that.topContInfo != null)
            return false;
        if (nodeSummary != null ? !nodeSummary.equals(that.nodeSummary) : that.nodeSummary != null)
            return false;
        if (logo != null ? !logo.equals(that.logo) : that.logo != null) return false;
        if (logo2 != null ? !logo2.equals(that.logo2) : that.logo2 != null) return false;
        if (sloganPic != null ? !sloganPic.equals(that.sloganPic) : that.sloganPic != null)
            return false;
        if (sloganPic2 != null ? !sloganPic2.equals(that.sloganPic2) : that.sloganPic2 != null)
            return false;
        if (naming != null ? !naming.equals(that.naming) : that.naming != null) return false;
        if (shareName != null ? !shareName.equals(that.shareName) : that.shareName != null)
            return false;
        if (shareSummary != null ? !shareSummary.equals(that.shareSummary) : that.shareSummary != null)
            return false;
        // ArrayList.equals compares element by element in order, so the same titles listed in a
        // different order make the records unequal.
        if (shareCoverContentTitles != null ? !shareCoverContentTitles.equals(that.shareCoverContentTitles) : that.shareCoverContentTitles != null)
            return false;
        if (majorEditor != null ? !majorEditor.equals(that.majorEditor) : that.majorEditor != null)
            return false;
        if (isUpdateNotify != null ? !isUpdateNotify.equals(that.isUpdateNotify) : that.isUpdateNotify != null)
            return false;
        if (specialType != null ? !specialType.equals(that.specialType) : that.specialType != null)
            return false;
        if (siteTextPic != null ? !siteTextPic.equals(that.siteTextPic) : that.siteTextPic != null)
            return false;
        if (insetPic != null ? !insetPic.equals(that.insetPic) : that.insetPic != null)
            return false;
        // The last field's comparison is returned directly instead of being followed by return
        // true.
        return newsTimeline != null ? newsTimeline.equals(that.newsTimeline) : that.newsTimeline == null;
    }

    @Override
    public int hashCode() {
        // Folds in the same thirty values that equals compares, so equal records get equal hashes;
        // the order of folding only changes the value. Each step multiplies the running result by
        // 31 and adds the field's hash, with null adding 0. For example, if contId is null and
        // nodeId hashes to 7, result is 0 * 31 + 7 = 7 after the second line. Overflow wraps
        // silently.
        int result = contId != null ? contId.hashCode() : 0;
        result = 31 * result + (nodeId != null ? nodeId.hashCode() : 0);
        result = 31 * result + (isOrder != null ? isOrder.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (pic != null ? pic.hashCode() : 0);
        result = 31 * result + (shareUrl != null ? shareUrl.hashCode() : 0);
        result = 31 * result + (sharePic != null ? sharePic.hashCode() : 0);
        result = 31 * result + (shareTitle != null ? shareTitle.hashCode() : 0);
        result = 31 * result + (realTitle != null ? realTitle.hashCode() : 0);
        result = 31 * result + (weChatShareTitle != null ? weChatShareTitle.hashCode() : 0);
        result = 31 * result + (responEditor != null ? responEditor.hashCode() : 0);
        result = 31 * result + (imageEditor != null ? imageEditor.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (topContInfo != null ? topContInfo.hashCode() : 0);
        result = 31 * result + (nodeSummary != null ? nodeSummary.hashCode() : 0);
        result = 31 * result + (logo != null ? logo.hashCode() : 0);
        result = 31 * result + (logo2 != null ? logo2.hashCode() : 0);
        result = 31 * result + (sloganPic != null ? sloganPic.hashCode() : 0);
        result = 31 * result + (sloganPic2 != null ? sloganPic2.hashCode() : 0);
        result = 31 * result + (naming != null ? naming.hashCode() : 0);
        result = 31 * result + (shareName != null ? shareName.hashCode() : 0);
        result = 31 * result + (shareSummary != null ? shareSummary.hashCode() : 0);
        result = 31 * result + (specialType != null ? specialType.hashCode() : 0);
        result = 31 * result + (majorEditor != null ? majorEditor.hashCode() : 0);
        result = 31 * result + (isUpdateNotify != null ? isUpdateNotify.hashCode() : 0);
        // A list's hash depends on its elements' hashes and their order.
        result = 31 * result + (shareCoverContentTitles != null ? shareCoverContentTitles.hashCode() : 0);
        result = 31 * result + (newsTimeline != null ? newsTimeline.hashCode() : 0);
        result = 31 * result + (siteTextPic != null ? siteTextPic.hashCode() : 0);
        result = 31 * result + (insetPic != null ? insetPic.hashCode() : 0);
        return result;
    }

    /**
     * Returns the stored list itself, so a caller who edits it changes this record as well.
     */
    public ArrayList<String> getBigSubTitles() {
        return bigSubTitles;
    }

    public void setBigSubTitles(ArrayList<String> bigSubTitles) {
        this.bigSubTitles = bigSubTitles;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public void setBigTitle(String bigTitle) {
        this.bigTitle = bigTitle;
    }



    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getResponEditor() {
        return responEditor;
    }

    public void setResponEditor(String responEditor) {
        this.responEditor = responEditor;
    }

    public String getImageEditor() {
        return imageEditor;
    }

    public void setImageEditor(String imageEditor) {
        this.imageEditor = imageEditor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ListContObject getTopContInfo() {
        return topContInfo;
    }

    public void setTopContInfo(ListContObject topContInfo) {
        this.topContInfo = topContInfo;
    }

    public String getNodeSummary() {
        return nodeSummary;
    }

    public void setNodeSummary(String nodeSummary) {
        this.nodeSummary = nodeSummary;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo2() {
        return logo2;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public String getSloganPic() {
        return sloganPic;
    }

    public void setSloganPic(String sloganPic) {
        this.sloganPic = sloganPic;
    }

    public String getSloganPic2() {
        return sloganPic2;
    }

    public void setSloganPic2(String sloganPic2) {
        this.sloganPic2 = sloganPic2;
    }

    public String getNaming() {
        return naming;
    }

    public void setNaming(String naming) {
        this.naming = naming;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getWeChatShareTitle() {
        return weChatShareTitle;
    }

    public void setWeChatShareTitle(String weChatShareTitle) {
        this.weChatShareTitle = weChatShareTitle;
    }

    public String getRealTitle() {
        return realTitle;
    }

    public void setRealTitle(String realTitle) {
        this.realTitle = realTitle;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public String getSiteTextPic() {
        return siteTextPic;
    }

    public void setSiteTextPic(String siteTextPic) {
        this.siteTextPic = siteTextPic;
    }

    /**
     * Returns the same list object that is parceled and compared, so edits to it change both
     * outcomes.
     */
    public ArrayList<String> getShareCoverContentTitles() {
        return shareCoverContentTitles;
    }

    public void setShareCoverContentTitles(ArrayList<String> shareCoverContentTitles) {
        this.shareCoverContentTitles = shareCoverContentTitles;
    }

    public TimeLineBody getNewsTimeline() {
        return newsTimeline;
    }

    public void setNewsTimeline(TimeLineBody newsTimeline) {
        this.newsTimeline = newsTimeline;
    }

    public String getInsetPic() {
        return insetPic;
    }

    public void setInsetPic(String insetPic) {
        this.insetPic = insetPic;
    }

    public String getMajorEditor() {
        return majorEditor;
    }

    public void setMajorEditor(String majorEditor) {
        this.majorEditor = majorEditor;
    }

    /**
     * Returned as the raw string; nothing here parses or checks it.
     */
    public String getIsUpdateNotify() {
        return isUpdateNotify;
    }

    public void setIsUpdateNotify(String isUpdateNotify) {
        this.isUpdateNotify = isUpdateNotify;
    }

    /**
     * The value read here is not restored after parceling.
     */
    public String getShareCoverAdUrl() {
        return shareCoverAdUrl;
    }

    public void setShareCoverAdUrl(String shareCoverAdUrl) {
        this.shareCoverAdUrl = shareCoverAdUrl;
    }

    /**
     * This AdInfo is never parceled and is not part of equality.
     */
    public AdInfo getShareCoverAdInfo() {
        return shareCoverAdInfo;
    }

    public void setShareCoverAdInfo(AdInfo shareCoverAdInfo) {
        this.shareCoverAdInfo = shareCoverAdInfo;
    }
}
