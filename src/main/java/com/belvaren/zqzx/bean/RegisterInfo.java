/*
 * Bundles the four strings of a registration request (mail, verCode, sname and pwd) for passing
 * through a Parcel and for value comparison. writeToParcel and the Parcel constructor use the same
 * order: mail, verCode, sname, pwd. equals and hashCode walk the fields in that order too, each
 * treating a null field as matching only another null.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterInfo implements Parcelable {
    
    String mail;
    String verCode;
    String sname;
    String pwd;
    
    /**
     * Stores the arguments as given; no field is checked or trimmed.
     */
    public RegisterInfo(String mail, String verCode, String sname, String pwd) {
        this.mail = mail;
        this.verCode = verCode;
        this.sname = sname;
        this.pwd = pwd;
    }
    
    public String getMail() {
        return mail;
    }
    
    public void setMail(String mail) {
        this.mail = mail;
    }
    
    public String getVerCode() {
        return verCode;
    }
    
    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
    
    public String getSname() {
        return sname;
    }
    
    public void setSname(String sname) {
        this.sname = sname;
    }
    
    public String getPwd() {
        return pwd;
    }
    
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * writeString keeps null distinct from an empty string, so readString restores either exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mail);
        dest.writeString(this.verCode);
        dest.writeString(this.sname);
        dest.writeString(this.pwd);
    }
    
    /**
     * This no-argument form leaves all four fields null; parceling such an instance writes four
     * nulls, which read back as null.
     */
    public RegisterInfo() {
    }
    
    public RegisterInfo(Parcel in) {
        this.mail = in.readString();
        this.verCode = in.readString();
        this.sname = in.readString();
        this.pwd = in.readString();
    }
    
    public static final Parcelable.Creator<RegisterInfo> CREATOR = new Parcelable.Creator<RegisterInfo>() {
        @Override
        public RegisterInfo createFromParcel(Parcel source) {
            return new RegisterInfo(source);
        }
        
        @Override
        public RegisterInfo[] newArray(int size) {
            return new RegisterInfo[size];
        }
    };
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance compare equal to a RegisterInfo with the same four
        // fields.
        if (!(o instanceof RegisterInfo)) return false;
        
        RegisterInfo that = (RegisterInfo) o;
        
        if (getMail() != null ? !getMail().equals(that.getMail()) : that.getMail() != null) return false;
        if (getVerCode() != null ? !getVerCode().equals(that.getVerCode()) : that.getVerCode() != null)
            return false;
        if (getSname() != null ? !getSname().equals(that.getSname()) : that.getSname() != null) return false;
        return getPwd() != null ? getPwd().equals(that.getPwd()) : that.getPwd() == null;
    }
    
    @Override
    public int hashCode() {
        // For mail "a" (hash 97) and the other three fields null, the result is 97 * 31 * 31 * 31
        // = 2889727.
        int result = getMail() != null ? getMail().hashCode() : 0;
        result = 31 * result + (getVerCode() != null ? getVerCode().hashCode() : 0);
        result = 31 * result + (getSname() != null ? getSname().hashCode() : 0);
        result = 31 * result + (getPwd() != null ? getPwd().hashCode() : 0);
        return result;
    }
}
