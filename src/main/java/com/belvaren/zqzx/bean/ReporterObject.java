/*
 * Carries seven string fields describing a reporter or user card on top of BaseInfo. It supports a
 * Parcel round trip, field-by-field equality, hashing and a shallow clone. The Parcel constructor
 * lets BaseInfo read its own part through super(in) and then reads the seven strings.
 * writeToParcel writes BaseInfo's part first and then the same seven strings in the same order, so
 * a new field must go at the same position in both. equals and hashCode both start from BaseInfo's
 * result and cover all seven fields, which keeps equal objects at equal hashes.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

public class ReporterObject extends BaseInfo implements Parcelable, Cloneable {
    String cardMode;
    String contId;
    String forwardType;
    String pic;
    String userCert;
    String userId;
    String userName;

    /**
     * Every field stays null until a setter or the Parcel constructor fills it.
     */
    public ReporterObject(){}
    public ReporterObject(Parcel in) {
        super(in);
        this.cardMode = in.readString();
        this.contId = in.readString();
        this.forwardType = in.readString();
        this.pic = in.readString();
        this.userCert = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
    }

    /**
     * Returns the superclass clone. The fields here are immutable Strings, and setters replace
     * references rather than mutating them, so a clone and its original can share them. Callers
     * must cast the Object result back to ReporterObject.
     */
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static final Creator<ReporterObject> CREATOR = new Creator<ReporterObject>() {
        @Override
        public ReporterObject createFromParcel(Parcel in) {
            return new ReporterObject(in);
        }

        @Override
        public ReporterObject[] newArray(int size) {
            return new ReporterObject[size];
        }
    };

    /**
     * Reports whatever BaseInfo reports instead of a fixed 0.
     */
    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public String getCardMode() {
        return cardMode;
    }

    public String getContId() {
        return contId;
    }

    public String getForwardType() {
        return forwardType;
    }

    public String getPic() {
        return pic;
    }

    public String getUserCert() {
        return userCert;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCardMode(String cardMode) {
        this.cardMode = cardMode;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public void setForwardType(String forwardType) {
        this.forwardType = forwardType;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUserCert(String userCert) {
        this.userCert = userCert;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Shows only this class's seven fields and leaves out BaseInfo's state.
        return "ReportersObject{" +
                "cardMode='" + cardMode + '\'' +
                ", contId='" + contId + '\'' +
                ", forwardType='" + forwardType + '\'' +
                ", pic='" + pic + '\'' +
                ", userCert='" + userCert + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a plain
        // ReporterObject, unlike an instanceof check.
        if (o == null || getClass() != o.getClass()) return false;
        // BaseInfo's part must match before the local fields are compared.
        if (!super.equals(o)) return false;
        ReporterObject that = (ReporterObject) o;
        return Objects.equals(cardMode, that.cardMode) &&
                Objects.equals(contId, that.contId) &&
                Objects.equals(forwardType, that.forwardType) &&
                Objects.equals(pic, that.pic) &&
                Objects.equals(userCert, that.userCert) &&
                Objects.equals(userId, that.userId) &&
                Objects.equals(userName, that.userName);
    }

    @Override
    public int hashCode() {
        // Starts from BaseInfo's hash and folds in each field with multiplier 31, where a null
        // field adds 0. For example, with a super hash of 1 and only cardMode "a" (hash 97), the
        // first step gives 31 + 97 = 128. The six remaining steps each multiply by 31, wrapping on
        // int overflow.
        int result = super.hashCode();
        result = 31 * result + (cardMode != null ? cardMode.hashCode() : 0);
        result = 31 * result + (contId != null ? contId.hashCode() : 0);
        result = 31 * result + (forwardType != null ? forwardType.hashCode() : 0);
        result = 31 * result + (pic != null ? pic.hashCode() : 0);
        result = 31 * result + (userCert != null ? userCert.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come first so that the super(in) call in the constructor reads BaseInfo's data from
        // the right position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.cardMode);
        dest.writeString(this.contId);
        dest.writeString(this.forwardType);
        dest.writeString(this.pic);
        dest.writeString(this.userCert);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
    }
}
