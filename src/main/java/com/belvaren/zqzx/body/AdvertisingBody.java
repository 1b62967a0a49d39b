/*
 * Maps an XML link element describing an advertisement onto fields through Simple XML annotations,
 * then exposes each through plain getters and setters. The root is parsed with strict off and
 * every element is optional, so unknown tags are skipped and a missing tag leaves its field at its
 * initial value, null for strings and false for booleans. Nearly all values stay as raw strings,
 * so numbers and flags are interpreted by callers. Two fields carry no annotation and are set only
 * in code, two helpers pick between the hight and height elements, and clone makes a shallow copy.
 */
package com.belvaren.zqzx.body;

import android.text.TextUtils;

import androidx.annotation.Keep;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 广告对象
 */
@Root(name = "link", strict = false)
@Keep
public class AdvertisingBody implements Cloneable {
    /**
     * No name is given, so Simple XML expects a tag matching the field name, isShow, and the same
     * applies to creative through creative8, isImageDowned, autoStartVideo, isExposure and object.
     * Renaming any of these fields changes the tag they are read from, unlike fields whose
     * annotation names the tag.
     */
    @Element(required = false)
    private boolean isShow = false;
    /**
     * ad, originalUrl and the other named elements keep their XML tag in the name attribute, so
     * their fields can be renamed without changing what is parsed.
     */
    @Element(name = "ad", required = false)
    private String ad;
    @Element(name = "originalUrl", required = false)
    private String originalUrl;
    /**
     * click and clickMonitor carry the same inline note but are read from two different tags and
     * stored separately, and nothing here copies one into the other.
     */
    @Element(name = "click", required = false)
    private String click;//点击监听
    @Element(name = "exposureMonitor", required = false)
    private String exposureMonitor;//曝光监听

    /**
     * creative through creative8 are nine independent slots, and the class neither counts them nor
     * checks which are filled, so callers must test each getter for null.
     */
    @Element(required = false)
    private String creative;
    @Element(required = false)
    private String creative1;
    @Element(required = false)
    private String creative2;
    @Element(required = false)
    private String creative3;
    @Element(required = false)
    private String creative4;
    @Element(required = false)
    private String creative5;
    @Element(required = false)
    private String creative6;
    @Element(required = false)
    private String creative7;
    @Element(required = false)
    private String creative8;

    @Element(name = "adtitle", required = false)
    private String adtitle;

    /**
     * The tag uses an underscore, creative_big, while the field is camelCase, and the name
     * attribute is the only link between them, as with creative_extra below.
     */
    @Element(name = "creative_big", required = false)
    private String creativeBig;
    @Element(name = "creative_extra", required = false)
    private String creativeExtra;
    @Element(name = "gifUrl", required = false)
    private String gifUrl;

    @Element(name = "newImgURL", required = false)
    private String newImgURL;
    @Element(name = "smallImgURL", required = false)
    private String smallImgURL;

    /**
     * Values such as duration, feedduration, width, height and the offsets are stored as text, so
     * callers must parse them and handle null or non-numeric input themselves.
     */
    @Element(name = "duration", required = false)
    private String duration;
    @Element(name = "ap", required = false)
    private String ap;

    /**
     * The tags feedsize, feedflag and feedduration are all lower case while their fields are
     * camelCase, and feedColumn keeps camelCase in both, so the name attributes fix which spelling
     * is parsed.
     */
    @Element(name = "feedsize", required = false)
    private String feedSize;//信息流广告
    @Element(name = "feedflag", required = false)
    private String feedFlag;//信息流广告
    @Element(name = "optType", required = false)
    private String optType;
    @Element(name = "feedColumn", required = false)
    private String feedColumn;//信息流广告
    @Element(name = "feedduration", required = false)
    private String feedDuration;//信息流广告视频时长

    @Element(required = false)
    private boolean isImageDowned;

    /**
     * The false default holds whenever the XML omits the tag, because an absent optional element
     * leaves the field as initialised.
     */
    @Element(required = false)
    private boolean autoStartVideo = false;

    public boolean isAutoStartVideo() {
        return autoStartVideo;
    }

    public void setAutoStartVideo(boolean autoStartVideo) {
        this.autoStartVideo = autoStartVideo;
    }

    /**
     * 统计曝光
     */
    @Element(required = false)
    private boolean isExposure = false;

    /**
     * False until setExposure or the isExposure tag sets it, and nothing in this class changes it
     * on its own.
     */
    public boolean isExposure() {
        return isExposure;
    }

    public void setExposure(boolean exposure) {
        isExposure = exposure;
    }

    @Element(name = "adflag", required = false)
    private String adflag;

    @Element(name = "adclick", required = false)
    private String adclick;

    /**
     * Kept as a string rather than a boolean, and the class gives its value no meaning, so callers
     * decide which text enables sharing.
     */
    @Element(name = "supportShare", required = false)
    private String supportShare;
    @Element(name = "shareTitle", required = false)
    private String shareTitle;   //分享标题
    @Element(name = "shareSummary", required = false)
    private String shareSummary; //分享摘要
    @Element(name = "shareClkUrl", required = false)
    private String shareClkUrl;
    @Element(name = "shareImgUrl", required = false)
    private String shareImgUrl;

    @Element(name = "videopd", required = false)
    private String videopd;

    @Element(name = "clickMonitor", required = false)
    private String clickMonitor;//点击监听

    /**
     * Read from a tag spelled hight, separate from the height element declared further down, and
     * getAuthenticHeight and getCorrectHeight choose between the two.
     */
    @Element(name = "hight", required = false)
    private String hight;

    @Element(name = "adSize", required = false)
    private String adSize;

    @Element(name = "closeMonitor", required = false)
    private String closeMonitor;//关闭监听

    @Element(name = "pushItemContent", required = false)
    private String pushItemContent;//下推文案

    @Element(name = "isHideHovering", required = false)
    private String isHideHovering;

    @Element(name = "clickImpression", required = false)
    private String clickImpression;

    /**
     * Both field and tag are capitalised as Impression, and the setter assigns without this
     * because its lower-case parameter name does not shadow the field.
     */
    @Element(name = "Impression", required = false)
    private String Impression;

    @Element(name = "autoSound", required = false)
    private String autoSound;

    /**
     * Returns hight raw with no fallback, so use getAuthenticHeight or getCorrectHeight when
     * height should fill in for a missing hight.
     */
    public String getHight() {
        return hight;
    }

    public void setHight(String hight) {
        this.hight = hight;
    }

    public String getAdSize() {
        return adSize;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public String getIsHideHovering() {
        return isHideHovering;
    }

    public void setIsHideHovering(String isHideHovering) {
        this.isHideHovering = isHideHovering;
    }

    public String getClickImpression() {
        return clickImpression;
    }

    public void setClickImpression(String clickImpression) {
        this.clickImpression = clickImpression;
    }

    public String getImpression() {
        return Impression;
    }

    public void setImpression(String impression) {
        Impression = impression;
    }

    public String getClickMonitor() {
        return clickMonitor;
    }

    public void setClickMonitor(String clickMonitor) {
        this.clickMonitor = clickMonitor;
    }

    public String getCloseMonitor() {
        return closeMonitor;
    }

    public void setCloseMonitor(String closeMonitor) {
        this.closeMonitor = closeMonitor;
    }

    public String getPushItemContent() {
        return pushItemContent;
    }

    public void setPushItemContent(String pushItemContent) {
        this.pushItemContent = pushItemContent;
    }

    public String getFeedColumn() {
        return feedColumn;
    }

    public void setFeedColumn(String feedColumn) {
        this.feedColumn = feedColumn;
    }

    public String getFeedSize() {
        return feedSize;
    }

    public void setFeedSize(String feedSize) {
        this.feedSize = feedSize;
    }

    public String getFeedFlag() {
        return feedFlag;
    }

    public void setFeedFlag(String feedFlag) {
        this.feedFlag = feedFlag;
    }

    /**
     * Reports the isShow flag as parsed or as last set through setShow, and it defaults to false.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getAdflag() {
        return adflag;
    }

    public void setAdflag(String adflag) {
        this.adflag = adflag;
    }

    public String getAdclick() {
        return adclick;
    }

    public void setAdclick(String adclick) {
        this.adclick = adclick;
    }

    public String getSupportShare() {
        return supportShare;
    }

    public void setSupportShare(String supportShare) {
        this.supportShare = supportShare;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public void setCreativeBig(String creativeBig) {
        this.creativeBig = creativeBig;
    }

    public String getShareClkUrl() {
        return shareClkUrl;
    }

    public void setShareClkUrl(String shareClkUrl) {
        this.shareClkUrl = shareClkUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setOnlyCanClickPushItem(String onlyCanClickPushItem) {
        this.onlyCanClickPushItem = onlyCanClickPushItem;
    }

    public String getOptType() {
        return optType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    public String getIsDeepLink() {
        return isDeepLink;
    }

    public void setIsDeepLink(String isDeepLink) {
        this.isDeepLink = isDeepLink;
    }

    /**
     * Shallow copy through Object.clone, so every field value is copied by reference and the
     * instance held in the untyped object field is shared by both copies, with changes to it
     * showing in each. On CloneNotSupportedException the stack trace is printed and null is
     * returned.
     */
    @Override
    public AdvertisingBody clone() {
        try {
            return (AdvertisingBody) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getCreativeLocalUrl() {
        return creativeLocalUrl;
    }

    public void setCreativeLocalUrl(String creativeLocalUrl) {
        this.creativeLocalUrl = creativeLocalUrl;
    }

    public String getCreative() {
        return creative;
    }

    public String getCreativeBig() {
        return creativeBig;
    }

    public void setCreative(String creative) {
        this.creative = creative;
    }

    public String getLinkAdUrl() {
        return linkAdUrl;
    }

    public void setLinkAdUrl(String linkAdUrl) {
        this.linkAdUrl = linkAdUrl;
    }

    public String getAdtitle() {
        return adtitle;
    }

    public void setAdtitle(String adtitle) {
        this.adtitle = adtitle;
    }

    @Element(name = "isMoveable", required = false)
    private String isMoveable;//是否可移动

    /**
     * Read from the isFull tag but exposed through getFullShow and setFullShow, so the accessors
     * do not share the tag's name.
     */
    @Element(name = "isFull", required = false)
    private String isFull;

    @Element(name = "linkType", required = false)
    private String linkType;

    @Element(name = "adDate", required = false)
    private String adDate;

    @Element(name = "adtype", required = false)
    private String adtype;

    @Element(name = "width", required = false)
    private String width;

    @Element(name = "height", required = false)
    private String height;

    /**
     * Tag and field are both VideoURL, capitalised, and the setter assigns without this because
     * its parameter videoURL differs in case.
     */
    @Element(name = "VideoURL", required = false)
    private String VideoURL;

    @Element(name = "openInAppiOS", required = false)
    private String openInAppiOS;//是否支持应用内打开

    public String getOpenInAppiOS() {
        return openInAppiOS;
    }

    public void setOpenInAppiOS(String openInAppiOS) {
        this.openInAppiOS = openInAppiOS;
    }

    public String getNeedShowThirdPushItem() {
        return needShowThirdPushItem;
    }

    public void setNeedShowThirdPushItem(String needShowThirdPushItem) {
        this.needShowThirdPushItem = needShowThirdPushItem;
    }

    @Element(name = "needShowThirdPushItem", required = false)
    private String needShowThirdPushItem;//是否展示下推文案

    public String getVertical() {
        return vertical;
    }

    public void setVertical(String vertical) {
        this.vertical = vertical;
    }

    @Element(name = "vertical", required = false)
    private String vertical;

    public String getShowMiniProgramAlert() {
        return showMiniProgramAlert;
    }

    public void setShowMiniProgramAlert(String showMiniProgramAlert) {
        this.showMiniProgramAlert = showMiniProgramAlert;
    }

    public String getAppletId() {
        return appletId;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
    }

    public String getAppletPath() {
        return appletPath;
    }

    public void setAppletPath(String appletPath) {
        this.appletPath = appletPath;
    }

    @Element(name = "showMiniProgramAlert", required = false)
    private String showMiniProgramAlert;

    @Element(name = "appletId", required = false)
    private String appletId;

    @Element(name = "appletPath", required = false)
    private String appletPath;

    public String getExposureMonitor() {
        return exposureMonitor;
    }

    public void setExposureMonitor(String exposureMonitor) {
        this.exposureMonitor = exposureMonitor;
    }

    private String creativeLocalUrl;
    private String linkAdUrl;

    public boolean isImageDowned() {
        return isImageDowned;
    }

    public void setImageDowned(boolean imageDowned) {
        isImageDowned = imageDowned;
    }

    /**
     * Declared as Object, so whatever getObject returns must be cast by the caller.
     */
    @Element(required = false)
    private Object object;

    /**
     * The field is webLink while the tag is all lower case, weblink, and the name attribute must
     * keep that spelling.
     */
    @Element(name = "weblink", required = false)
    private String webLink;

    @Element(name = "webType", required = false)
    private String webType;

    @Element(name = "supportApp", required = false)
    private String supportApp;

    @Element(name = "internallink", required = false)
    private String internallink;

    /**
     * The tag is isDeeplink with a lower-case l while the field is isDeepLink, and the accessors
     * follow the field name.
     */
    @Element(name = "isDeeplink", required = false)
    private String isDeepLink;

    @Element(name = "schemeUrl", required = false)
    private String schemeUrl;

    @Element(name = "keyEventForbidden", required = false)
    private String keyEventForbidden;

    @Element(name = "offsetX", required = false)
    private String offsetX;

    @Element(name = "offsetY", required = false)
    private String offsetY;

    @Element(name = "popType", required = false)
    private String popType;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getWebType() {
        return webType;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getSupportApp() {
        return supportApp;
    }

    public void setSupportApp(String supportApp) {
        this.supportApp = supportApp;
    }

    public String getInternallink() {
        return internallink;
    }

    public void setInternallink(String internallink) {
        this.internallink = internallink;
    }

    public String getLinkType() {
        return linkType;
    }

    /**
     * Raw text of the autoSound tag, with no boolean conversion done here.
     */
    public String getAutoSound() {
        return autoSound;
    }

    public void setAutoSound(String autoSound) {
        this.autoSound = autoSound;
    }

    public String getOnlyCanClickPushItem() {
        return onlyCanClickPushItem;
    }

    @Element(name = "onlyCanClickPushItem", required = false)
    private String onlyCanClickPushItem;

    public String getFullShow() {
        return isFull;
    }

    public void setFullShow(String fullShow) {
        this.isFull = fullShow;
    }

    public String getIsMoveable() {
        return isMoveable;
    }

    public void setIsMoveable(String isMoveable) {
        this.isMoveable = isMoveable;
    }

    /**
     * Raw width text with no paired fallback, unlike the height helpers below.
     */
    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Prefers hight over height, falling back to height when hight is null, empty, or made only of
     * space characters. Only the space character is stripped for the blank test, so a hight
     * holding a tab still counts as present, and a non-blank hight is returned untrimmed. For
     * example, hight ' 120 ' returns ' 120 ', hight '   ' with height '300' returns '300', and
     * hight null returns height, which may itself be null.
     */
    public String getAuthenticHeight() {
        if (TextUtils.isEmpty(hight)) {
            return height;
        } else if (hight.replace(" ", "").isEmpty()) {
            return height;
        }
        return hight;
    }

    /**
     * Returns only the height tag's value and never consults hight.
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getVideoURL() {
        return VideoURL;
    }

    public void setVideoURL(String videoURL) {
        VideoURL = videoURL;
    }

    /**
     * Same preference as getAuthenticHeight but with only the null or empty test, so hight '   '
     * is returned as is here, while getAuthenticHeight would fall back to height. It reads through
     * getHight and getHeight rather than the fields, so a subclass overriding those getters
     * changes its result.
     */
    public String getCorrectHeight() {
        if (TextUtils.isEmpty(getHight())) {
            return getHeight();
        } else {
            return getHight();
        }
    }


    public String getCreative1() {
        return creative1;
    }

    public void setCreative1(String creative1) {
        this.creative1 = creative1;
    }

    public String getCreative2() {
        return creative2;
    }

    public void setCreative2(String creative2) {
        this.creative2 = creative2;
    }

    public String getCreative3() {
        return creative3;
    }

    public void setCreative3(String creative3) {
        this.creative3 = creative3;
    }

    public String getCreative4() {
        return creative4;
    }

    public void setCreative4(String creative4) {
        this.creative4 = creative4;
    }

    public String getCreative5() {
        return creative5;
    }

    public void setCreative5(String creative5) {
        this.creative5 = creative5;
    }

    public String getCreative6() {
        return creative6;
    }

    public void setCreative6(String creative6) {
        this.creative6 = creative6;
    }

    public String getCreative7() {
        return creative7;
    }

    public void setCreative7(String creative7) {
        this.creative7 = creative7;
    }

    public String getCreative8() {
        return creative8;
    }

    public void setCreative8(String creative8) {
        this.creative8 = creative8;
    }

    public String getCreativeExtra() {
        return creativeExtra;
    }

    public void setCreativeExtra(String creativeExtra) {
        this.creativeExtra = creativeExtra;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getNewImgURL() {
        return newImgURL;
    }

    public void setNewImgURL(String newImgURL) {
        this.newImgURL = newImgURL;
    }

    public String getSmallImgURL() {
        return smallImgURL;
    }

    public void setSmallImgURL(String smallImgURL) {
        this.smallImgURL = smallImgURL;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAp() {
        return ap;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public String getFeedDuration() {
        return feedDuration;
    }

    public void setFeedDuration(String feedDuration) {
        this.feedDuration = feedDuration;
    }

    public String getVideopd() {
        return videopd;
    }

    public void setVideopd(String videopd) {
        this.videopd = videopd;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    /**
     * Raw text of the adDate tag, with no date parsing or format check here.
     */
    public String getAdDate() {
        return adDate;
    }

    public void setAdDate(String adDate) {
        this.adDate = adDate;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getKeyEventForbidden() {
        return keyEventForbidden;
    }

    public void setKeyEventForbidden(String keyEventForbidden) {
        this.keyEventForbidden = keyEventForbidden;
    }

    /**
     * Returns the offset as text with no default applied, so an absent tag gives null.
     */
    public String getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(String offsetX) {
        this.offsetX = offsetX;
    }

    public String getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(String offsetY) {
        this.offsetY = offsetY;
    }

    public String getPopType() {
        return popType;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }

}
