/*
 * Static predicates that turn string-coded flags, codes and types from beans and responses into
 * booleans, plus one display-name helper. Almost every check goes through TextUtils.equals, which
 * accepts null: a null value matches no literal, so plain equality checks return false on null and
 * the negated ones (isCodeNotZero, isAdflagNotZero, hasAdSize, isBulletHidden) return true. Some
 * methods test their bean argument for null first, while others call its getter directly and need
 * a non-null argument. No state is kept; only isCurrentUserType2 (stored reading model),
 * isValidUserId (UserManager) and isToday (system clock) read anything outside their arguments.
 */
package com.belvaren.zqzx.util;

import android.text.TextUtils;
import android.view.View;

import app.prefs.AppPrefs;
import app.user.UserManager;

import com.belvaren.zqzx.bean.AdInfo;
import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.bean.ImageObject;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.LivingRoomInfo;
import com.belvaren.zqzx.bean.NodeObject;
import com.belvaren.zqzx.bean.ShareInfo;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.bean.WaterMark;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.UserBody;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ValueChecks {

    /**
     * Calls the getter directly, so adInfo must be non-null; a null flag gives false.
     */
    public static boolean isAdflagZero(AdInfo adInfo) {
        return TextUtils.equals(adInfo.getAdflag(), "0");
    }

    /**
     * Case-sensitive, so "True" or "TRUE" gives false.
     */
    public static boolean isHasMore(String hasMore) {
        return TextUtils.equals("true", hasMore);
    }

    public static boolean isVideoHidden(final String showRelationArticle) {
        return TextUtils.equals("1", showRelationArticle);
    }

    public static boolean isNodeIgnored(final String id) {
        return false;
    }

    public static boolean isResultCode10304(String resultCode) {
        return TextUtils.equals("10304", resultCode);
    }

    public static boolean isResultCode6(String resultCode) {
        return TextUtils.equals("6", resultCode);
    }

    public static boolean isAdTypeZero(String adType) {
        return TextUtils.equals(adType, "0");
    }

    public static boolean isUserType3(UserInfo userInfo) {
        return userInfo != null && TextUtils.equals(userInfo.getUserType(), "3");
    }

    public static boolean isUserType2(UserInfo userInfo) {
        return userInfo != null && TextUtils.equals(userInfo.getUserType(), "2");
    }

    public static boolean isBooked(String isBooked) {
        return TextUtils.equals("1", isBooked);
    }

    public static boolean hasWaterMark(WaterMark waterMark) {
        return isWaterMarkType3(waterMark) || isWaterMarkType4(waterMark);
    }

    public static boolean isSpecialNode(NodeObject node) {
        return node != null && TextUtils.equals("-8", node.getNodeId());
    }

    public static boolean isSexZero(String sex) {
        return TextUtils.equals(sex, "0");
    }

    public static boolean isNewUser(UserInfo userInfo) {
        return userInfo != null && TextUtils.equals("1", userInfo.getIsNewUser());
    }

    public static boolean isTypeTwo(String type) {
        return TextUtils.equals(type, "2");
    }

    public static boolean isForwardTypeOne(String isForward) {
        return TextUtils.equals(isForward, "1");
    }

    /**
     * Disabled when the value is "0", null or empty; any other value, including whitespace, counts
     * as enabled.
     */
    public static boolean isPushItemClickDisabled(String onlyCanClickPushItem) {
        return TextUtils.equals(onlyCanClickPushItem, "0") || TextUtils.isEmpty(onlyCanClickPushItem);
    }

    public static boolean isOrderOne(String order) {
        return TextUtils.equals("1", order);
    }

    public static boolean isOrderTwo(String order) {
        return TextUtils.equals("2", order);
    }

    /**
     * <p>是否ARM Or X86</p>
     */
    public static boolean isNonX86Cpu() {
        // Returns true only when the CPU name is non-empty and contains neither "intel" nor "amd";
        // contains is case-sensitive, so only these lowercase forms are matched. For example
        // "arm64" gives true and an empty name gives false.
        boolean x86CPU = false;
        String cpuName = ClipboardUtils.getCpuName();
        if (cpuName.contains("intel") || cpuName.contains("amd")) {
            x86CPU = true;
        }
        return !(x86CPU || TextUtils.isEmpty(cpuName));
    }

    public static boolean isImageRotated(ImageObject imgObj) {
        return imgObj != null && TextUtils.equals(imgObj.getIsRotate(), "1");
    }

    public static boolean isSad(String isSad) {
        return TextUtils.equals("1", isSad);
    }

    /**
     * The three image-card-mode checks call getImgCardMode directly, so cont must be non-null.
     */
    public static boolean isImgCardModeTwo(ListContObject cont) {
        return TextUtils.equals("2", cont.getImgCardMode());
    }

    public static boolean isImgCardModeFive(ListContObject cont) {
        return TextUtils.equals("5", cont.getImgCardMode());
    }

    public static boolean isImgCardModeThree(ListContObject cont) {
        return TextUtils.equals("3", cont.getImgCardMode());
    }

    public static boolean isThirdPushItemShown(String showThirdPushItem) {
        return TextUtils.equals(showThirdPushItem, "1");
    }

    public static boolean isAutoSound(String collection) {
        return TextUtils.equals("1", collection);
    }

    public static boolean isSpec(String isSpec) {
        return TextUtils.equals("1", isSpec);
    }

    public static boolean isCardMode55(String cardMode) {
        return TextUtils.equals("55", cardMode);
    }

    public static boolean isSpecialCover(ShareInfo shareInfo) {
        return shareInfo != null && TextUtils.equals("1", shareInfo.getIsSpecialCover());
    }

    public static boolean isFullShow(String isFullShowTitle) {
        return TextUtils.equals("1", isFullShowTitle);
    }

    /**
     * A response with a null code fails, and the response itself must be non-null.
     */
    public static boolean isSuccessCode(BaseInfo response) {
        return TextUtils.equals("200", response.getCode());
    }

    public static boolean isAdLabel(String label) {
        return TextUtils.equals("广告", label);
    }

    public static boolean isShareSupported(String isShare) {
        return TextUtils.equals("1", isShare);
    }

    public static boolean isAppSupported(String isDownload) {
        return TextUtils.equals("1", isDownload);
    }

    public static boolean isCardModeZero(String cardMode) {
        return TextUtils.equals(cardMode, "0");
    }

    public static boolean isAdflagNotZero(AdInfo adInfo) {
        // True for a null flag as well as any value other than "0".
        return !TextUtils.equals(adInfo.getAdflag(), "0");
    }

    public static boolean isToday(String date) {
        // A new formatter on each call is needed because SimpleDateFormat is not thread-safe. The
        // current time is formatted in the default time zone as zero-padded year-month-day, so the
        // argument must match that exact text; an unpadded month or a trailing time part gives
        // false.
        return TextUtils.equals(date, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis())));
    }

    public static boolean isVideoAd(AdInfo adInfo) {
        // Both conditions are needed: adtype "1" alone, without videopd "1", is not a video ad.
        return isAdTypeOne(adInfo.getAdtype()) && TextUtils.equals(adInfo.getVideopd(), "1");
    }

    public static boolean isCodeNotZero(String code) {
        // Null counts as not zero and so returns true.
        return !TextUtils.equals("0", code);
    }

    public static boolean isAppScheme(String scheme) {
        return TextUtils.equals(scheme, "app.example");
    }

    public static boolean isFollowUnsupported(UserInfo userInfo) {
        return userInfo != null && TextUtils.equals(userInfo.getUnsupportFollow(), "1");
    }

    public static boolean hasAdSize(AdInfo adInfo) {
        // Treats a null size as present, because only the exact value "0" returns false.
        return !TextUtils.equals(adInfo.getAdSize(), "0");
    }

    public static boolean isAdTypeOne(String adType) {
        return TextUtils.equals(adType, "1");
    }

    public static boolean isAdSizeOne(AdInfo adInfo) {
        return TextUtils.equals(adInfo.getAdSize(), "1");
    }

    public static boolean isLiving(LivingRoomInfo liveRoom) {
        // Null room gives false; otherwise the live type must be exactly "2".
        return liveRoom != null && isLiveTypeTwo(liveRoom.getLiveType());
    }

    public static boolean isImgCardAllowed(ListContObject cont) {
        // Modes "2" and "5" always pass; mode "3" always fails; any other mode, null included,
        // passes only when the stored reading model is "2". For example, mode "4" with reading
        // model "1" gives false.
        return isImgCardModeTwo(cont) || isImgCardModeFive(cont) || (!isImgCardModeThree(cont) && isCurrentUserType2());
    }

    public static boolean isLiveTypeTwo(String liveType) {
        return TextUtils.equals(String.valueOf(2), liveType);
    }

    public static boolean isCurrentUserType2() {
        // Reads the stored reading model preference, not anything from a UserInfo.
        return TextUtils.equals(AppPrefs.getReadingModel(), "2");
    }

    public static boolean isWaterMarkType3(WaterMark waterMark) {
        return waterMark != null && TextUtils.equals("3", waterMark.getType());
    }

    public static boolean isForwardable(String isForward) {
        return isForwardTypeOne(isForward);
    }

    public static boolean isTypeThree(String type) {
        return TextUtils.equals(String.valueOf(3), type);
    }

    public static boolean isSpecialNodeId(String nodeId) {
        // The empty check also guards the switch, which would throw on a null string. The listed
        // ids include "-8", the single id isSpecialNode checks.
        if (!TextUtils.isEmpty(nodeId)) {
            switch (nodeId) {
                case "25950":
                case "25949":
                case "25951":
                case "25952":
                case "25953":
                case "-15":
                case "-14":
                case "-10":
                case "-9":
                case "-8":
                case "-7":
                case "-1":
                case "-4":
                case "-3":
                case "-16":
                    return true;
            }
        }
        return false;
    }

    public static boolean isWaterMarkType4(WaterMark waterMark) {
        return waterMark != null && TextUtils.equals("4", waterMark.getType());
    }

    public static boolean isTypeFive(String type) {
        return TextUtils.equals(type, "5");
    }

    public static boolean isUserType4(UserInfo userInfo) {
        // Calls equals on the stored type directly, so both userInfo and its user type must be
        // non-null, unlike isUserType2 and isUserType3.
        return userInfo.getUserType().equals("4");
    }

    public static boolean isClosePraise(String isCloseZan) {
        return TextUtils.equals("1", isCloseZan);
    }

    public static boolean isAuthenticated(UserBody userInfo) {
        return userInfo != null && userInfo.getAuth();
    }

    public static boolean isCltWaterMark(String isWatermark) {
        return TextUtils.equals("true", isWatermark);
    }

    public static boolean isVisible(View view) {
        // INVISIBLE and GONE both give false, as does a null view.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isUserInfoIdValid(UserInfo user) {
        return user != null && isValidUserId(user.getUserId());
    }

    public static boolean isWechat(String platform) {
        return TextUtils.equals("Wechat", platform);
    }

    public static boolean isUserBodyIdValid(UserBody user) {
        // The numeric id is turned into text with String.valueOf before it goes through the same
        // current-user check as isUserInfoIdValid.
        return user != null && isValidUserId(String.valueOf(user.getUserId()));
    }

    public static boolean isNodeId2159(String nodeId) {
        return TextUtils.equals("2159", nodeId);
    }

    public static boolean isValidUserId(String userId) {
        // Validity here means only what UserManager.isCurrentUser reports for the given id.
        return UserManager.isCurrentUser(userId);
    }

    public static boolean hasInteraction(String interaction) {
        // The "0" check runs before trimming, so " 0 " still counts as an interaction.
        if (TextUtils.equals(interaction, "0")) {
            return false;
        }
        // Null, empty and whitespace-only values give false; " 3 " gives true.
        return !TextUtils.isEmpty(interaction) && !TextUtils.isEmpty(interaction.trim());
    }

    public static boolean isBulletHidden(String showBulletComments) {
        // Hidden unless the value is exactly "1", so null or an unknown value hides the bullet
        // comments.
        return !TextUtils.equals("1", showBulletComments);
    }

    public static boolean hasPraise(String praise) {
        // Null, empty or "0" give false; anything else, even whitespace, gives true.
        return !TextUtils.isEmpty(praise) && !TextUtils.equals(praise, "0");
    }

    public static boolean isFavorite(String favorite) {
        return TextUtils.equals("1", favorite);
    }

    public static String getCardDisplayName(CardBody card) {
        String nickName = "";
        // A null card yields an empty name rather than null.
        if (card == null) {
            return "";
        }
        // The node name is taken first and the user nickname then overwrites it, so a card with
        // both returns the nickname; with neither the empty string is returned.
        if (card.getNodeInfo() != null) {
            nickName = card.getNodeInfo().getName();
        }
        if (card.getUserInfo() != null) {
            nickName = card.getUserInfo().getNickname();
        }
        return nickName;
    }

    public static boolean isTypeOne(String type) {
        return TextUtils.equals(type, "1");
    }

    public static boolean isFromPush(String referer) {
        return TextUtils.equals("push", referer);
    }

    public static boolean isWebAd(AdInfo adInfo) {
        // Null adInfo gives false; otherwise the web type must be exactly "1".
        return adInfo != null && TextUtils.equals("1", adInfo.getWebType());
    }

    public static boolean isFullscreen(String fullscreen) {
        return TextUtils.equals(fullscreen, "1");
    }
}
