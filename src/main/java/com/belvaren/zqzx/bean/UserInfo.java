/*
 * Holds a user's profile, login and social-count data, mostly as strings, and lets that data be
 * passed through an Android Parcel, compared, hashed, printed and cloned. writeToParcel and the
 * Parcel constructor are a matched pair. The writer emits a fixed sequence of values and the
 * reader takes them back in the same order. The two string maps get a size prefix, and nested
 * TopicStatDetail, StrdUserBody, UserInfo and NodeObject values go through their own Parcelable
 * code. CREATOR links that constructor to the Android framework and also rebuilds the nested
 * govMatrixList, while equals and hashCode work over one shared set of fields, with equals also
 * checking auth. getSname returns nickname in place of sname whenever nickname is non-empty, and
 * most other methods just read or replace one field without checking or copying it.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belvaren.zqzx.body.StrdUserBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * All fields but strdUser and userArea are package-private, so code in the same package can read
 * or assign them directly and skip the setters. Counts such as fansNum and flags such as isLogin
 * are kept as the strings given; nothing in this class parses or validates them.
 */
public class UserInfo extends BaseInfo implements Parcelable,Cloneable {
    /* 基本字段 */
    String area;
    String birthday;
    String blood;
    String constellation;
    String endTime;
    String isFree;
    String isSetPwd;
    String mail;
    String mobile;
    String name;
    String password;
    String perDesc;   //个人签名
    String pic;
    String profession;
    String sex;
    String sname;

    /**
     * Fields from here on are outside the basic group. userNick, userName, userHeader, follow,
     * createTime, userDesc, referer, forwardType, followNum, contId, updateTime and userStatus are
     * never written to the parcel, so an instance rebuilt from a parcel has them null.
     */
    String age;
    String city;
    String country;
    String integralDoc;                 //用户当前积分
    String totalLoginTimes;             //用户累计登陆天数
    String threePartyLogin;             //是否绑定第三方登录
    String isOrder;                     //1:线上1对1 是否开启
    String isSparker;                   //是否是意见领袖
    String isNewUser;                   //是否为新用户
    String cornerLabelDesc;             //角标文案
    String haveAttention;               //今日是否已经关注
    String haveCreateTopic;             //今日是否创建过专题
    String wonderfulCount;              //今日精彩指数
    /**
     * Nested users of the same type. The parcel writes each element with this class's own
     * writeToParcel and reads it back through CREATOR, so nesting of any depth is carried
     * recursively. A null list stays null after a round trip, and an empty list comes back empty.
     */
    ArrayList<UserInfo> govMatrixList;
    String introduction;
    String forwardType;
    String isLogin;
    String token;
    String h5Token;
    String userId;
    String userNick;
    String userName;
    String userHeader;
    String follow;
    String createTime;
    String userDesc;
    String referer;
    String isMedia;
    String loginType;
    String userCert;
    String nickname;
    /**
     * Parceled as a typed list whose elements are rebuilt through NodeObject.CREATOR, so
     * NodeObject must stay Parcelable. Null and empty lists are kept apart as they are for
     * govMatrixList.
     */
    ArrayList<NodeObject> tabList;
    String userType;
    String isSocialLogin;
    String fansNum;
    String attendNum;
    String latestTopicId;
    /**
     * Written with writeParcelable, which stores the class name before the data, and read with
     * TopicStatDetail's class loader; a null value comes back as null.
     */
    TopicStatDetail topicStatDetail;
    /**
     * Parceled as a size followed by key/value pairs and always rebuilt as a HashMap, so any
     * ordering the original map type had is not kept after a round trip.
     */
    Map<String,String> unionIdMap;
    String userStatus;
    String userLable;
    String address;
    String isGov;
    String powerNum;
    String followNum;
    String praiseTimes;
    String attentionNum;
    String contId;
    String updateTime;
    String isSpecial;
    String praiseNum;
    String statDesc;
    String haveCreateVote;
    String totalSeashells;   //贝壳总数
    /**
     * The five boolean flags start false and are never written to the parcel, so they read false
     * on any instance rebuilt from one. None of them is hashed, and auth is the only one equals
     * compares.
     */
    boolean auth;
    boolean node;
    boolean reporter;
    boolean jph;
    boolean normalUser;
    String unsupportFollow;
    String isUpdateNotify;
    /**
     * Uses the same size-prefixed encoding as unionIdMap and is likewise rebuilt as a HashMap. Its
     * position in the parcel sequence comes right after totalSeashells.
     */
    Map<String,String> allowThirdPartyGetInfo;
    String pushRedDotSwitch;
    /**
     * Private, unlike most fields, so other code reaches it only through getStrdUser and
     * setStrdUser. It is parceled with StrdUserBody's class loader and compared and hashed through
     * that class's own equals and hashCode.
     */
    private StrdUserBody strdUser;
    /**
     * Parceled near the end of the sequence, but left out of equals, hashCode and toString, so two
     * instances that differ only here compare equal.
     */
    private String userArea;
    String registerSource;
    String registerTime;
    String avatar;
    String fakeUser;
    String extDesc;
    String praisePeopleDesc;    //获得赞人数描述，到达上限显示+号，其余显示数值


    /**
     * Leaves every reference field null and every boolean false, so each getter returns null or
     * false until a setter or direct assignment fills it in.
     */
    public UserInfo() {
    }

    @Override
    public int describeContents() {
        
        // Zero declares that the parcel holds no file descriptors; nothing in writeToParcel writes
        // one.
        return 0;
    }

    /**
     * A Parcel carries no field names, only values in sequence. Adding, removing or reordering a
     * write here without the same change in the Parcel constructor moves every later read onto the
     * wrong value. flags is passed on unchanged to the nested parcelables. Nothing belonging to
     * BaseInfo is written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.area);
        dest.writeString(this.birthday);
        dest.writeString(this.blood);
        dest.writeString(this.constellation);
        dest.writeString(this.endTime);
        dest.writeString(this.isFree);
        dest.writeString(this.isSetPwd);
        dest.writeString(this.mail);
        dest.writeString(this.mobile);
        dest.writeString(this.name);
        dest.writeString(this.password);
        dest.writeString(this.perDesc);
        dest.writeString(this.pic);
        dest.writeString(this.profession);
        dest.writeString(this.sex);
        dest.writeString(this.sname);
        // From here the write order no longer follows the declaration order: token comes right
        // after sname. The constructor's reads follow this write order, not the field list, and
        // must keep doing so.
        dest.writeString(this.token);
        dest.writeString(this.h5Token);
        dest.writeString(this.userId);
        dest.writeString(this.loginType);
        dest.writeString(this.isMedia);
        dest.writeString(this.unsupportFollow);
        // -1 marks a null map so the reader can tell null from empty. Null writes only -1; an
        // empty map writes 0 and comes back as an empty HashMap. A map holding a→b and c→d writes
        // 2 followed by a, b, c, d in the map's iteration order.
        dest.writeInt(this.unionIdMap == null ? -1:this.unionIdMap.size());
        if(this.unionIdMap != null){
            // Keys and values both go through writeString, which accepts null, so null keys or
            // values survive the round trip as long as the map type held them.
            for (Map.Entry<String, String> entry : this.unionIdMap.entrySet()){
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeString(this.address);
        dest.writeString(this.userLable);
        // writeParcelable writes either a null marker or the class name followed by the object's
        // own data; the reader resolves that class name with the loader it is given.
        dest.writeParcelable(this.topicStatDetail, flags);
        dest.writeString(this.latestTopicId);
        dest.writeString(this.fansNum);
        dest.writeString(this.attendNum);
        dest.writeString(this.isSocialLogin);
        dest.writeString(this.isLogin);
        dest.writeString(this.integralDoc);
        dest.writeString(this.totalLoginTimes);
        dest.writeString(this.threePartyLogin);
        dest.writeString(this.isOrder);
        dest.writeString(this.isSparker);
        dest.writeString(this.isNewUser);
        dest.writeString(this.cornerLabelDesc);
        dest.writeString(this.haveAttention);
        dest.writeString(this.haveCreateTopic);
        dest.writeString(this.wonderfulCount);
        // writeTypedList writes the element count, or -1 for a null list, then each element's
        // writeToParcel output. Each nested user therefore writes its own nested govMatrixList as
        // well.
        dest.writeTypedList(this.govMatrixList);
        dest.writeString(this.userType);
        dest.writeTypedList(this.tabList);
        dest.writeString(this.isGov);
        dest.writeString(this.powerNum);
        dest.writeString(this.praiseTimes);
        dest.writeString(this.attentionNum);
        dest.writeString(this.introduction);
        dest.writeString(this.isSpecial);
        dest.writeString(this.statDesc);
        dest.writeString(this.praiseNum);
        dest.writeString(this.haveCreateVote);
        dest.writeString(this.totalSeashells);
        // Same encoding as unionIdMap: -1 for null, otherwise the size followed by that many
        // key/value pairs.
        dest.writeInt(this.allowThirdPartyGetInfo == null? -1 :this.allowThirdPartyGetInfo.size());
        if(this.allowThirdPartyGetInfo != null){
            for (Map.Entry<String, String> entry : this.allowThirdPartyGetInfo.entrySet()){
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeString(this.pushRedDotSwitch);
        dest.writeString(this.isUpdateNotify);
        dest.writeString(this.avatar);
        dest.writeString(this.fakeUser);
        dest.writeString(this.extDesc);
        dest.writeString(this.praisePeopleDesc);
        dest.writeString(this.userCert);
        dest.writeString(this.nickname);
        // The nested StrdUserBody goes through its own writeToParcel, so any change to that
        // class's layout also changes the bytes that follow it here.
        dest.writeParcelable(this.strdUser, flags);
        dest.writeString(this.userArea);
        dest.writeString(this.registerSource);
        dest.writeString(this.registerTime);
        dest.writeString(this.country);
        dest.writeString(this.age);
        // city is the last value written. Any new field added after it must be read after city in
        // the constructor.
        dest.writeString(this.city);
    }

    /**
     * Rebuilds an instance from a parcel made by writeToParcel, reading the same values in the
     * same order; CREATOR calls it and nothing else in the class does. Fields that writeToParcel
     * skips keep their default null or false. Nothing is read for BaseInfo, whose no-argument
     * constructor runs implicitly first.
     */
    public UserInfo(Parcel in) {
        this.area = in.readString();
        this.birthday = in.readString();
        this.blood = in.readString();
        this.constellation = in.readString();
        this.endTime = in.readString();
        this.isFree = in.readString();
        this.isSetPwd = in.readString();
        this.mail = in.readString();
        this.mobile = in.readString();
        this.name = in.readString();
        this.password = in.readString();
        this.perDesc = in.readString();
        this.pic = in.readString();
        this.profession = in.readString();
        this.sex = in.readString();
        this.sname = in.readString();
        this.token = in.readString();
        this.h5Token = in.readString();
        this.userId = in.readString();
        this.loginType = in.readString();
        this.isMedia = in.readString();
        this.unsupportFollow = in.readString();
        // The leading int decides the map's form. -1 leaves unionIdMap null, 0 gives an empty
        // HashMap, and n reads n string pairs; for example 2, then a, b, c, d yields {a=b, c=d}.
        // The read size also serves as the HashMap's initial capacity.
        int unionIdMapSize = in.readInt();
        if(unionIdMapSize != -1){
            this.unionIdMap = new HashMap<>(unionIdMapSize);
            for(int i = 0; i < unionIdMapSize; i++){
                String key = in.readString();
                String value = in.readString();
                this.unionIdMap.put(key,value);
            }
        }
        this.address = in.readString();
        this.userLable = in.readString();
        // The class loader passed here is what resolves the class name stored by writeParcelable;
        // a null marker yields null.
        this.topicStatDetail = in.readParcelable(TopicStatDetail.class.getClassLoader());
        this.latestTopicId = in.readString();
        this.fansNum = in.readString();
        this.attendNum = in.readString();
        this.isSocialLogin = in.readString();
        this.isLogin = in.readString();
        this.integralDoc = in.readString();
        this.totalLoginTimes = in.readString();
        this.threePartyLogin = in.readString();
        this.isOrder = in.readString();
        this.isSparker = in.readString();
        this.isNewUser = in.readString();
        this.cornerLabelDesc = in.readString();
        this.haveAttention = in.readString();
        this.haveCreateTopic = in.readString();
        this.wonderfulCount = in.readString();
        // createTypedArrayList returns null when the stored count is -1. Otherwise it builds each
        // element through UserInfo.CREATOR, which calls this constructor recursively for every
        // nested user.
        this.govMatrixList = in.createTypedArrayList(UserInfo.CREATOR);
        this.userType = in.readString();
        // Elements are created through NodeObject.CREATOR, which must read exactly what
        // NodeObject's writeToParcel wrote, or every value after the list here is misread.
        this.tabList = in.createTypedArrayList(NodeObject.CREATOR);
        this.isGov = in.readString();
        this.powerNum = in.readString();
        this.praiseTimes = in.readString();
        this.attentionNum = in.readString();
        this.introduction = in.readString();
        this.isSpecial = in.readString();
        this.statDesc = in.readString();
        this.praiseNum = in.readString();
        this.haveCreateVote = in.readString();
        this.totalSeashells = in.readString();
        // Decoded like unionIdMap: -1 leaves allowThirdPartyGetInfo null, and any other value n
        // reads n key/value pairs into a new HashMap.
        int allowThirdPartyGetInfoSize = in.readInt();
        if(allowThirdPartyGetInfoSize != -1){
            this.allowThirdPartyGetInfo = new HashMap<>(allowThirdPartyGetInfoSize);
            for(int i = 0; i < allowThirdPartyGetInfoSize; i++){
                String key = in.readString();
                String value = in.readString();
                this.allowThirdPartyGetInfo.put(key,value);
            }
        }
        this.pushRedDotSwitch = in.readString();
        this.isUpdateNotify = in.readString();
        this.avatar = in.readString();
        this.fakeUser = in.readString();
        this.extDesc = in.readString();
        this.praisePeopleDesc = in.readString();
        this.userCert = in.readString();
        this.nickname = in.readString();
        // Read with StrdUserBody's class loader at the same position where writeToParcel placed
        // strdUser, right after nickname.
        this.strdUser = in.readParcelable(StrdUserBody.class.getClassLoader());
        this.userArea = in.readString();
        this.registerSource = in.readString();
        this.registerTime = in.readString();
        this.country = in.readString();
        this.age = in.readString();
        // The final read matches the final write. The parcel's position then sits just past city,
        // where any caller reading more data would continue.
        this.city = in.readString();
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBlood() {
        return blood;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getIsSetPwd() {
        return isSetPwd;
    }

    public void setIsSetPwd(String isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPerDesc() {
        return perDesc;
    }

    public void setPerDesc(String perDesc) {
        this.perDesc = perDesc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Returns nickname whenever TextUtils.isEmpty finds it neither null nor empty, and sname
     * otherwise. For example, nickname "abc" with sname "xyz" gives "abc", while nickname "" or
     * null gives "xyz". The field sname itself is left untouched.
     */
    public String getSname() {
        if(!TextUtils.isEmpty(this.nickname)){
            return this.nickname;
        }
        return sname;
    }

    /**
     * While nickname is non-empty, a value stored here is not seen through getSname, though
     * equals, hashCode and toString still use the raw sname.
     */
    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String Token) {
        this.token = Token;
    }

    public String getH5Token() {
        return h5Token;
    }

    public void setH5Token(String h5Token) {
        this.h5Token = h5Token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }


    /**
     * userNick is not parceled, so on an instance rebuilt from a Parcel this returns null even if
     * the sender had set it.
     */
    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeader() {
        return userHeader;
    }

    public void setUserHeader(String userHeader) {
        this.userHeader = userHeader;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    /**
     * forwardType is neither parceled nor compared in equals, so it is lost across a Parcel and
     * ignored when deciding equality.
     */
    public String getForwardType(){
        return this.forwardType;
    }
    public void setForwardType(String forwardType) {
        this.forwardType = forwardType;
    }


    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getIsMedia() {
        return isMedia;
    }

    public void setIsMedia(String isMedia) {
        this.isMedia = isMedia;
    }


    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIntegralDoc() {
        return integralDoc;
    }

    public void setIntegralDoc(String integralDoc) {
        this.integralDoc = integralDoc;
    }

    public String getTotalLoginTimes() {
        return totalLoginTimes;
    }

    public void setTotalLoginTimes(String totalLoginTimes) {
        this.totalLoginTimes = totalLoginTimes;
    }

    public String getThreePartyLogin() {
        return threePartyLogin;
    }

    public void setThreePartyLogin(String threePartyLogin) {
        this.threePartyLogin = threePartyLogin;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }

    public String getIsSparker() {
        return isSparker;
    }

    public void setIsSparker(String isSparker) {
        this.isSparker = isSparker;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getCornerLabelDesc() {
        return cornerLabelDesc;
    }

    public void setCornerLabelDesc(String cornerLabelDesc) {
        this.cornerLabelDesc = cornerLabelDesc;
    }

    public String getHaveAttention() {
        return haveAttention;
    }

    public void setHaveAttention(String haveAttention) {
        this.haveAttention = haveAttention;
    }

    public String getHaveCreateTopic() {
        return haveCreateTopic;
    }

    public void setHaveCreateTopic(String haveCreateTopic) {
        this.haveCreateTopic = haveCreateTopic;
    }

    public String getWonderfulCount() {
        return wonderfulCount;
    }

    public void setWonderfulCount(String wonderfulCount) {
        this.wonderfulCount = wonderfulCount;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object and
     * in its equals and hashCode.
     */
    public ArrayList<UserInfo> getGovMatrixList() {
        return govMatrixList;
    }

    public void setGovMatrixList(ArrayList<UserInfo> govMatrixList) {
        this.govMatrixList = govMatrixList;
    }

    public String getUserCert() {
        return userCert;
    }

    public void setUserCert(String userCert) {
        this.userCert = userCert;
    }

    /**
     * nickname is parceled but not compared in equals or hashed, so two instances differing only
     * in nickname compare equal even though their getSname results may differ.
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * Setting a non-empty value here changes what getSname returns. Setting null or an empty
     * string makes getSname fall back to sname again.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public ArrayList<NodeObject> getTabList() {
        return tabList;
    }

    public void setTabList(ArrayList<NodeObject> tabList) {
        this.tabList = tabList;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getIsSocialLogin() {
        return isSocialLogin;
    }

    public void setIsSocialLogin(String isSocialLogin) {
        this.isSocialLogin = isSocialLogin;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getAttendNum() {
        return attendNum;
    }

    public void setAttendNum(String attendNum) {
        this.attendNum = attendNum;
    }

    public String getLatestTopicId() {
        return latestTopicId;
    }

    public void setLatestTopicId(String latestTopicId) {
        this.latestTopicId = latestTopicId;
    }

    public TopicStatDetail getTopicStatDetail() {
        return topicStatDetail;
    }

    public void setTopicStatDetail(TopicStatDetail topicStatDetail) {
        this.topicStatDetail = topicStatDetail;
    }

    /**
     * Returns the live map, not a copy, so a caller that changes it also changes this object's
     * equality and hash.
     */
    public Map<String, String> getUnionIdMap() {
        return unionIdMap;
    }

    public void setUnionIdMap(Map<String, String> unionIdMap) {
        this.unionIdMap = unionIdMap;
    }

    public String getUserLable() {
        return userLable;
    }

    public void setUserLable(String userLable) {
        this.userLable = userLable;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsGov() {
        return isGov;
    }

    public void setIsGov(String isGov) {
        this.isGov = isGov;
    }

    public String getPowerNum() {
        return powerNum;
    }

    public void setPowerNum(String powerNum) {
        this.powerNum = powerNum;
    }

    /**
     * followNum is neither parceled nor compared, unlike fansNum and attentionNum, so it does not
     * survive a round trip through a Parcel.
     */
    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getPraiseTimes() {
        return praiseTimes;
    }

    public void setPraiseTimes(String praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public String getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(String attentionNum) {
        this.attentionNum = attentionNum;
    }

    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getStatDesc() {
        return statDesc;
    }

    public void setStatDesc(String statDesc) {
        this.statDesc = statDesc;
    }

    public String getHaveCreateVote() {
        return haveCreateVote;
    }

    public void setHaveCreateVote(String haveCreateVote) {
        this.haveCreateVote = haveCreateVote;
    }

    /**
     * node, like reporter, jph and normalUser, is not parceled, so this returns false on any
     * instance rebuilt from a Parcel.
     */
    public boolean isNode() {
        return node;
    }

    public void setNode(boolean node) {
        this.node = node;
    }

    public boolean isReporter() {
        return reporter;
    }

    public void setReporter(boolean reporter) {
        this.reporter = reporter;
    }

    public boolean isJph() {
        return jph;
    }

    public void setJph(boolean jph) {
        this.jph = jph;
    }

    /**
     * auth is the only boolean flag that equals compares, but it is not parceled, so a rebuilt
     * copy always reads false here.
     */
    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getUnsupportFollow() {
        return unsupportFollow;
    }

    public void setUnsupportFollow(String unsupportFollow) {
        this.unsupportFollow = unsupportFollow;
    }

    public boolean isNormalUser() {
        return normalUser;
    }

    public void setNormalUser(boolean normalUser) {
        this.normalUser = normalUser;
    }

    public String getTotalSeashells() {
        return totalSeashells;
    }

    public void setTotalSeashells(String totalSeashells) {
        this.totalSeashells = totalSeashells;
    }

    /**
     * Returns the live map, with the same sharing as getUnionIdMap; a parceled copy holds a fresh
     * HashMap of the same entries.
     */
    public Map<String, String> getAllowThirdPartyGetInfo() {
        return allowThirdPartyGetInfo;
    }

    public void setAllowThirdPartyGetInfo(Map<String, String> allowThirdPartyGetInfo) {
        this.allowThirdPartyGetInfo = allowThirdPartyGetInfo;
    }

    public String getPushRedDotSwitch() {
        return pushRedDotSwitch;
    }

    public void setPushRedDotSwitch(String pushRedDotSwitch) {
        this.pushRedDotSwitch = pushRedDotSwitch;
    }

    /**
     * userStatus is not parceled, so it is null on instances rebuilt from a Parcel.
     */
    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public StrdUserBody getStrdUser() {
        return strdUser;
    }

    public void setStrdUser(StrdUserBody strdUser) {
        this.strdUser = strdUser;
    }

    /**
     * userArea crosses a Parcel but does not take part in equals, hashCode or toString.
     */
    public String getUserArea() {
        return userArea;
    }

    public void setUserArea(String userArea) {
        this.userArea = userArea;
    }

    public String getIsUpdateNotify() {
        return isUpdateNotify;
    }

    public void setIsUpdateNotify(String isUpdateNotify) {
        this.isUpdateNotify = isUpdateNotify;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFakeUser() {
        return fakeUser;
    }

    /**
     * Returns the same String field as getFakeUser, without converting it to a boolean; callers
     * must compare its text themselves.
     */
    public String isFakeUser() {
        return fakeUser;
    }

    public void setFakeUser(String fakeUser) {
        this.fakeUser = fakeUser;
    }

    public String getExtDesc() {
        return extDesc;
    }

    public void setExtDesc(String extDesc) {
        this.extDesc = extDesc;
    }

    public String getPraisePeopleDesc() {
        return praisePeopleDesc;
    }

    public void setPraisePeopleDesc(String praisePeopleDesc) {
        this.praisePeopleDesc = praisePeopleDesc;
    }

    public String getRegisterSource() {
        return registerSource;
    }

    public void setRegisterSource(String registerSource) {
        this.registerSource = registerSource;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    /**
     * Builds a one-line dump by string concatenation. Nulls print as the text null, and maps and
     * lists use their own toString, so each user in govMatrixList prints through this same method.
     * auth is labelled isAuth here. nickname, userCert, strdUser, userArea and the fields that are
     * not parceled are left out.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "area='" + area + '\'' +
                ", birthday='" + birthday + '\'' +
                ", blood='" + blood + '\'' +
                ", constellation='" + constellation + '\'' +
                ", endTime='" + endTime + '\'' +
                ", isFree='" + isFree + '\'' +
                ", isSetPwd='" + isSetPwd + '\'' +
                ", mail='" + mail + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", perDesc='" + perDesc + '\'' +
                ", pic='" + pic + '\'' +
                ", profession='" + profession + '\'' +
                ", sex='" + sex + '\'' +
                ", sname='" + sname + '\'' +
                ", token='" + token + '\'' +
                ", h5Token='" + h5Token + '\'' +
                ", userId='" + userId + '\'' +
                ", loginType='" + loginType + '\'' +
                ", isAuth='" + auth + '\'' +
                ", isMedia='" + isMedia + '\'' +
                ", unsupportFollow='" + unsupportFollow + '\'' +
                ", unionIdMap=" + unionIdMap +
                ", address='" + address + '\'' +
                ", userLable='" + userLable + '\'' +
                ", topicStatDetail=" + topicStatDetail +
                ", latestTopicId='" + latestTopicId + '\'' +
                ", fansNum='" + fansNum + '\'' +
                ", isSocialLogin='" + isSocialLogin + '\'' +
                ", isLogin='" + isLogin + '\'' +
                ", integralDoc='" + integralDoc + '\'' +
                ", totalLoginTimes='" + totalLoginTimes + '\'' +
                ", threePartyLogin='" + threePartyLogin + '\'' +
                ", isOrder='" + isOrder + '\'' +
                ", isSparker='" + isSparker + '\'' +
                ", isNewUser='" + isNewUser + '\'' +
                ", cornerLabelDesc='" + cornerLabelDesc + '\'' +
                ", haveAttention='" + haveAttention + '\'' +
                ", haveCreateTopic='" + haveCreateTopic + '\'' +
                ", wonderfulCount='" + wonderfulCount + '\'' +
                ", govMatrixList=" + govMatrixList +
                ", userType='" + userType + '\'' +
                ", tabList=" + tabList +
                ", isGov='" + isGov + '\'' +
                ", powerNum='" + powerNum + '\'' +
                ", praiseTimes='" + praiseTimes + '\'' +
                ", attentionNum='" + attentionNum + '\'' +
                ", praiseNum='" + praiseNum + '\'' +
                ", introduction='" + introduction + '\'' +
                ", attendNum='" + attendNum + '\'' +
                ", isSpecial='" + isSpecial + '\'' +
                ", statDesc='" + statDesc + '\'' +
                ", haveCreateVote='" + haveCreateVote + '\'' +
                ", totalSeashells='" + totalSeashells + '\'' +
                ", allowThirdPartyGetInfo='" + allowThirdPartyGetInfo + '\'' +
                ", pushRedDotSwitch='" + pushRedDotSwitch + '\'' +
                ", isUpdateNotify='" + isUpdateNotify + '\'' +
                ", avatar='" + avatar + '\'' +
                ", fakeUser='" + fakeUser + '\'' +
                ", extDesc='" + extDesc + '\'' +
                ", praisePeopleDesc='" + praisePeopleDesc + '\'' +
                ", registerSource='" + registerSource + '\'' +
                ", registerTime='" + registerTime + '\'' +
                ", country='" + country + '\'' +
                ", age='" + age + '\'' +
                ", city='" + city + '\'' +
                '}';
    }

    /**
     * Compares a fixed list of fields one by one and returns false at the first difference. Fields
     * outside that list, such as nickname, userNick, userCert, userArea, followNum and the node,
     * reporter, jph and normalUser flags, never affect the result.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses a getClass comparison, not instanceof, so an instance of any subclass never equals
        // a plain UserInfo, even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;
        UserInfo info = (UserInfo) o;
        // Objects.equals treats two nulls as equal and null against non-null as different, so an
        // unset field on one side and an empty string on the other counts as a mismatch.
        if (!Objects.equals(area, info.area)) return false;
        if (!Objects.equals(birthday, info.birthday)) return false;
        if (!Objects.equals(blood, info.blood)) return false;
        if (!Objects.equals(constellation, info.constellation)) return false;
        if (!Objects.equals(endTime, info.endTime)) return false;
        if (!Objects.equals(isFree, info.isFree)) return false;
        if (!Objects.equals(isSetPwd, info.isSetPwd)) return false;
        if (!Objects.equals(mail, info.mail)) return false;
        if (!Objects.equals(mobile, info.mobile)) return false;
        if (!Objects.equals(name, info.name)) return false;
        if (!Objects.equals(password, info.password)) return false;
        if (!Objects.equals(perDesc, info.perDesc)) return false;
        if (!Objects.equals(pic, info.pic)) return false;
        if (!Objects.equals(profession, info.profession)) return false;
        if (!Objects.equals(sex, info.sex)) return false;
        if (!Objects.equals(sname, info.sname)) return false;
        if (!Objects.equals(token, info.token)) return false;
        if (!Objects.equals(h5Token, info.h5Token)) return false;
        if (!Objects.equals(userId, info.userId)) return false;
        if (!Objects.equals(loginType, info.loginType)) return false;
        // auth is a primitive that Objects.equals autoboxes here. It is the one compared field
        // that hashCode leaves out.
        if (!Objects.equals(auth, info.auth)) return false;
        if (!Objects.equals(isMedia, info.isMedia)) return false;
        if (!Objects.equals(unsupportFollow, info.unsupportFollow)) return false;
        // Map.equals compares entries regardless of map class or iteration order, so a HashMap
        // rebuilt from a Parcel still equals an original map with the same entries.
        if (!Objects.equals(unionIdMap, info.unionIdMap)) return false;
        if (!Objects.equals(address, info.address)) return false;
        if (!Objects.equals(userLable, info.userLable)) return false;
        // Relies on TopicStatDetail's own equals; if that class does not override it, only the
        // same instance matches.
        if (!Objects.equals(topicStatDetail, info.topicStatDetail))
            return false;
        if (!Objects.equals(latestTopicId, info.latestTopicId)) return false;
        if (!Objects.equals(fansNum, info.fansNum)) return false;
        if (!Objects.equals(attendNum, info.attendNum)) return false;
        if (!Objects.equals(isSocialLogin, info.isSocialLogin)) return false;
        if (!Objects.equals(isLogin, info.isLogin)) return false;
        if (!Objects.equals(integralDoc, info.integralDoc)) return false;
        if (!Objects.equals(totalLoginTimes, info.totalLoginTimes)) return false;
        if (!Objects.equals(threePartyLogin, info.threePartyLogin))
            return false;
        if (!Objects.equals(isOrder, info.isOrder)) return false;
        if (!Objects.equals(isSparker, info.isSparker)) return false;
        if (!Objects.equals(isNewUser, info.isNewUser)) return false;
        if (!Objects.equals(cornerLabelDesc, info.cornerLabelDesc))
            return false;
        if (!Objects.equals(haveAttention, info.haveAttention)) return false;
        if (!Objects.equals(haveCreateTopic, info.haveCreateTopic))
            return false;
        if (!Objects.equals(wonderfulCount, info.wonderfulCount)) return false;
        // ArrayList equality checks size and then elements in order, calling this equals
        // recursively for each nested user. Two lists with the same users in a different order are
        // not equal.
        if (!Objects.equals(govMatrixList, info.govMatrixList)) return false;
        if (!Objects.equals(userType, info.userType)) return false;
        if (!Objects.equals(tabList, info.tabList)) return false;
        if (!Objects.equals(isGov, info.isGov)) return false;
        if (!Objects.equals(powerNum, info.powerNum)) return false;
        if (!Objects.equals(praiseTimes, info.praiseTimes)) return false;
        if (!Objects.equals(attentionNum, info.attentionNum)) return false;
        if (!Objects.equals(introduction, info.introduction)) return false;
        if (!Objects.equals(isSpecial, info.isSpecial)) return false;
        if (!Objects.equals(statDesc, info.statDesc)) return false;
        if (!Objects.equals(praiseNum, info.praiseNum)) return false;
        if (!Objects.equals(haveCreateVote, info.haveCreateVote))
            return false;
        if (!Objects.equals(totalSeashells, info.totalSeashells))
            return false;
        if (!Objects.equals(allowThirdPartyGetInfo, info.allowThirdPartyGetInfo))
            return false;
        if (!Objects.equals(isUpdateNotify, info.isUpdateNotify))
            return false;
        if (!Objects.equals(avatar, info.avatar))
            return false;
        if (!Objects.equals(fakeUser, info.fakeUser))
            return false;
        if (!Objects.equals(extDesc, info.extDesc))
            return false;
        if (!Objects.equals(praisePeopleDesc, info.praisePeopleDesc))
            return false;
        // As with topicStatDetail, the result depends on StrdUserBody's own equals method.
        if (!Objects.equals(strdUser, info.strdUser))
            return false;
        if (!Objects.equals(registerSource, info.registerSource))
            return false;
        if (!Objects.equals(registerTime, info.registerTime))
            return false;
        if (!Objects.equals(country, info.country))
            return false;
        if (!Objects.equals(age, info.age))
            return false;
        if (!Objects.equals(city, info.city))
            return false;
        if (!Objects.equals(pushRedDotSwitch, info.pushRedDotSwitch))
            return false;

        // Reaching this line means every compared field matched, or both sides were null.
        return true;
    }

    /**
     * Folds field hashes together with the usual 31-multiplier scheme. Each step multiplies the
     * running value by 31 and adds the next field's hash, and int overflow wraps silently. For
     * example, area hash 5 with birthday null gives 5*31+0 = 155 before the next step. Every field
     * hashed here is also compared in equals, so equal instances always hash alike.
     */
    @Override
    public int hashCode() {
        // Objects.hashCode returns 0 for null, so unset fields add nothing at their step.
        // Reordering these lines changes the value but not its consistency with equals.
        int result = Objects.hashCode(area);
        result = 31 * result + Objects.hashCode(birthday);
        result = 31 * result + Objects.hashCode(blood);
        result = 31 * result + Objects.hashCode(constellation);
        result = 31 * result + Objects.hashCode(endTime);
        result = 31 * result + Objects.hashCode(isFree);
        result = 31 * result + Objects.hashCode(isSetPwd);
        result = 31 * result + Objects.hashCode(mail);
        result = 31 * result + Objects.hashCode(mobile);
        result = 31 * result + Objects.hashCode(name);
        result = 31 * result + Objects.hashCode(password);
        result = 31 * result + Objects.hashCode(perDesc);
        result = 31 * result + Objects.hashCode(pic);
        result = 31 * result + Objects.hashCode(profession);
        result = 31 * result + Objects.hashCode(sex);
        result = 31 * result + Objects.hashCode(sname);
        result = 31 * result + Objects.hashCode(token);
        result = 31 * result + Objects.hashCode(h5Token);
        result = 31 * result + Objects.hashCode(userId);
        result = 31 * result + Objects.hashCode(loginType);
        result = 31 * result + Objects.hashCode(isMedia);
        result = 31 * result + Objects.hashCode(unsupportFollow);
        result = 31 * result + Objects.hashCode(unionIdMap);
        result = 31 * result + Objects.hashCode(address);
        result = 31 * result + Objects.hashCode(userLable);
        result = 31 * result + Objects.hashCode(topicStatDetail);
        result = 31 * result + Objects.hashCode(latestTopicId);
        result = 31 * result + Objects.hashCode(fansNum);
        result = 31 * result + Objects.hashCode(attendNum);
        result = 31 * result + Objects.hashCode(isSocialLogin);
        result = 31 * result + Objects.hashCode(isLogin);
        result = 31 * result + Objects.hashCode(integralDoc);
        result = 31 * result + Objects.hashCode(totalLoginTimes);
        result = 31 * result + Objects.hashCode(threePartyLogin);
        result = 31 * result + Objects.hashCode(isOrder);
        result = 31 * result + Objects.hashCode(isSparker);
        result = 31 * result + Objects.hashCode(isNewUser);
        result = 31 * result + Objects.hashCode(cornerLabelDesc);
        result = 31 * result + Objects.hashCode(haveAttention);
        result = 31 * result + Objects.hashCode(haveCreateTopic);
        result = 31 * result + Objects.hashCode(wonderfulCount);
        // For lists and maps the hash comes from their contents, so changing a nested user or a
        // map entry after this object is stored in a HashSet or HashMap key leaves it in the wrong
        // bucket.
        result = 31 * result + Objects.hashCode(govMatrixList);
        result = 31 * result + Objects.hashCode(userType);
        result = 31 * result + Objects.hashCode(tabList);
        result = 31 * result + Objects.hashCode(isGov);
        result = 31 * result + Objects.hashCode(powerNum);
        result = 31 * result + Objects.hashCode(praiseTimes);
        result = 31 * result + Objects.hashCode(attentionNum);
        result = 31 * result + Objects.hashCode(introduction);
        result = 31 * result + Objects.hashCode(isSpecial);
        result = 31 * result + Objects.hashCode(statDesc);
        result = 31 * result + Objects.hashCode(praiseNum);
        result = 31 * result + Objects.hashCode(haveCreateVote);
        result = 31 * result + Objects.hashCode(totalSeashells);
        result = 31 * result + Objects.hashCode(allowThirdPartyGetInfo);
        result = 31 * result + Objects.hashCode(pushRedDotSwitch);
        result = 31 * result + Objects.hashCode(isUpdateNotify);
        result = 31 * result + Objects.hashCode(avatar);
        result = 31 * result + Objects.hashCode(fakeUser);
        result = 31 * result + Objects.hashCode(extDesc);
        result = 31 * result + Objects.hashCode(praisePeopleDesc);
        result = 31 * result + Objects.hashCode(strdUser);
        result = 31 * result + Objects.hashCode(registerSource);
        result = 31 * result + Objects.hashCode(registerTime);
        result = 31 * result + Objects.hashCode(country);
        result = 31 * result + Objects.hashCode(age);
        result = 31 * result + Objects.hashCode(city);
        return result;
    }

    /**
     * The Android framework looks up this static field by name to rebuild instances.
     * createTypedArrayList also uses it to rebuild each element of govMatrixList.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            // Hands the parcel to the Parcel constructor, which reads from the parcel's current
            // position; it must be positioned at the start of a UserInfo's data.
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of the given length filled with nulls, for the framework to fill
            // when it unparcels arrays of users.
            return new UserInfo[size];
        }
    };

    /**
     * Delegates to super.clone and casts the result. If the call reaches Object.clone, fields are
     * copied one by one, so the lists, maps and nested objects end up shared between the copy and
     * the original.
     */
    @Override
    public UserInfo clone() {
        try {
            return (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
