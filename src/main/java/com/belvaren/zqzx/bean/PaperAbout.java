/*
 * Wraps the About page answer, adding one AboutInfo object to the BaseInfo fields, and carries
 * both as a Parcel. The parent part is written and read first, then the nested AboutInfo with its
 * class name.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The About page.
 */
public class PaperAbout extends BaseInfo implements Parcelable {
    AboutInfo aboutInfo;

    public PaperAbout() {
    }

    public AboutInfo getAboutInfo() {
        return aboutInfo;
    }

    public void setAboutInfo(AboutInfo aboutInfo) {
        this.aboutInfo = aboutInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseInfo goes first because the constructor's super(in) reads it before aboutInfo.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.aboutInfo, flags);
    }

    protected PaperAbout(Parcel in) {
        super(in);
        // AboutInfo's class loader resolves the name written by writeParcelable, and a null marker
        // leaves aboutInfo null.
        this.aboutInfo = in.readParcelable(AboutInfo.class.getClassLoader());
    }

    public static final Creator<PaperAbout> CREATOR = new Creator<PaperAbout>() {
        @Override
        public PaperAbout createFromParcel(Parcel source) {
            return new PaperAbout(source);
        }

        @Override
        public PaperAbout[] newArray(int size) {
            return new PaperAbout[size];
        }
    };
}
