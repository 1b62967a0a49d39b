/*
 * Carries one string value on top of the fields inherited from BaseInfo, and moves both through an
 * Android Parcel. writeToParcel and the Parcel constructor must stay in step, base fields first
 * and then the string, because CREATOR rebuilds instances through that constructor.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Vericodek extends BaseInfo {
    private String vericodek;

    public Vericodek () {
    }

    public String getVericodek() {
        return vericodek;
    }

    public void setVericodek(String vericodek) {
        this.vericodek = vericodek;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before it reads the
        // string, so both sides see the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.vericodek);
    }

    public Vericodek(Parcel in) {
        super(in);
        this.vericodek = in.readString();
    }

    public static final Parcelable.Creator<Vericodek> CREATOR = new Parcelable.Creator<Vericodek>() {
        @Override
        public Vericodek createFromParcel(Parcel source) {
            return new Vericodek(source);
        }

        @Override
        public Vericodek[] newArray(int size) {
            return new Vericodek[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vericodek)) return false;
        // Equality also requires the inherited fields to match.
        if (!super.equals(o)) return false;

        Vericodek that = (Vericodek) o;

        return getVericodek() != null ? getVericodek().equals(that.getVericodek()) : that.getVericodek() == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null value hashes as 0, which agrees with equals, where two null values count as
        // equal.
        result = 31 * result + (getVericodek() != null ? getVericodek().hashCode() : 0);
        return result;
    }

}
