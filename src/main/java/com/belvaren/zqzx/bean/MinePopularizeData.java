/*
 * Holds a single shopping config item and a list of shopping popularize items, with value
 * equality, hashing and a toString over those two fields. Unlike its neighbours it is not
 * Parcelable, so it cannot be put into a Bundle as a Parcelable.
 */
package com.belvaren.zqzx.bean;

import java.util.ArrayList;
import java.util.Objects;

public class MinePopularizeData {

    MineShoppingInfo pengpaiShoppingConfig;
    ArrayList<MineShoppingInfo> pengpaiShoppingPopularizeList;

    /**
     * Stores the config object and list reference as given. The list is not copied, so later
     * changes the caller makes to it are visible here.
     */
    public MinePopularizeData(ArrayList<MinePopularizeInfo> pengpaiSelectPopularizeList,
                              MineShoppingInfo pengpaiShoppingConfig,
                              ArrayList<MineShoppingInfo> pengpaiShoppingPopularizeList) {
        this.pengpaiShoppingConfig = pengpaiShoppingConfig;
        this.pengpaiShoppingPopularizeList = pengpaiShoppingPopularizeList;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a MinePopularizeData,
        // even when its fields match.
        if (o == null || getClass() != o.getClass()) return false;
        MinePopularizeData that = (MinePopularizeData) o;
        // Objects.equals treats two nulls as equal, and list equality is element by element in
        // order.
        return Objects.equals(this.pengpaiShoppingConfig, that.pengpaiShoppingConfig) &&
                Objects.equals(this.pengpaiShoppingPopularizeList, that.pengpaiShoppingPopularizeList);
    }

    public MineShoppingInfo getPengpaiShoppingConfig() {
        return pengpaiShoppingConfig;
    }

    public ArrayList<MineShoppingInfo> getPengpaiShoppingPopularizeList() {
        return pengpaiShoppingPopularizeList;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with 0 standing in for null, so equal objects hash
        // alike.
        int result = pengpaiShoppingConfig != null ? pengpaiShoppingConfig.hashCode() : 0;
        result = 31 * result + (pengpaiShoppingPopularizeList != null ? pengpaiShoppingPopularizeList.hashCode() : 0);
        return result;
    }

    public void setPengpaiShoppingConfig(MineShoppingInfo pengpaiShoppingConfig) {
        this.pengpaiShoppingConfig = pengpaiShoppingConfig;
    }

    public void setPengpaiShoppingPopularizeList(ArrayList<MineShoppingInfo> pengpaiShoppingPopularizeList) {
        this.pengpaiShoppingPopularizeList = pengpaiShoppingPopularizeList;
    }

    @Override
    public String toString() {
        return "MinePopularizeData{," +
                " pengpaiShoppingConfig=" + pengpaiShoppingConfig +
                ", pengpaiShoppingPopularizeList=" + pengpaiShoppingPopularizeList +
                '}';
    }
}
