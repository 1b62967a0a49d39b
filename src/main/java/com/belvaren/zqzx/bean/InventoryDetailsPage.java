/*
 * Bundles one inventory detail screen: the InventoryContent itself, the list it belongs to,
 * related lists, a series recommendation, amounts and a reward, with getters, setters and Parcel
 * transport. writeToParcel writes BaseInfo's part first, then the fields in an order that differs
 * from their declaration, with series ahead of inventory. The Parcel constructor reads them back
 * in that same written order. Nested beans go through writeParcelable and writeTypedList, so each
 * one carries only what its own writeToParcel writes.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InventoryDetailsPage extends BaseInfo implements Parcelable{

    InventoryContent inventory;//清单详情
    String inventoryListId;//清单列表Id
    String inventoryListName;//清单列表名
    ArrayList<ListContObject> inventoryList;//与之相关的清单列表
    ListContObject series;//清单列表下一级推荐清单
    ArrayList<Amount> amountList;           // 互动信息
    String  rewardName;           // 奖励对象名称
    RewardObject rewardObj;             // 奖励对象

    public InventoryContent getInventory() {
        return inventory;
    }

    public String getInventoryListId() {
        return inventoryListId;
    }

    public String getInventoryListName() {
        return inventoryListName;
    }

    public ArrayList<ListContObject> getInventoryList() {
        return inventoryList;
    }

    public ListContObject getSeries() {
        return series;
    }

    public ArrayList<Amount> getAmountList() {
        return amountList;
    }

    public String getRewardName() {
        return rewardName;
    }

    public RewardObject getRewardObj() {
        return rewardObj;
    }

    public void setInventory(InventoryContent inventory) {
        this.inventory = inventory;
    }

    public void setInventoryListId(String inventoryListId) {
        this.inventoryListId = inventoryListId;
    }

    public void setInventoryListName(String inventoryListName) {
        this.inventoryListName = inventoryListName;
    }

    public void setInventoryList(ArrayList<ListContObject> inventoryList) {
        this.inventoryList = inventoryList;
    }

    public void setSeries(ListContObject series) {
        this.series = series;
    }

    public void setAmountList(ArrayList<Amount> amountList) {
        this.amountList = amountList;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardObj(RewardObject rewardObj) {
        this.rewardObj = rewardObj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Runs first to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.inventoryListId);
        dest.writeString(this.inventoryListName);
        dest.writeTypedList(this.inventoryList);
        // series is written before inventory, and the constructor reads series first as well;
        // reordering only one side breaks every read after it.
        dest.writeParcelable(this.series, flags);
        dest.writeParcelable(this.inventory, flags);
        // A null list is encoded as length -1 and comes back as null.
        dest.writeTypedList(this.amountList);
        dest.writeString(this.rewardName);
        dest.writeParcelable(this.rewardObj, flags);
    }

    public InventoryDetailsPage() {
    }

    public InventoryDetailsPage(Parcel in) {
        super(in);
        this.inventoryListId = in.readString();
        this.inventoryListName = in.readString();
        this.inventoryList = in.createTypedArrayList(ListContObject.CREATOR);
        // The class loader resolves the class name stored ahead of each parcelable, and a null
        // written earlier reads back as null.
        this.series = in.readParcelable(ListContObject.class.getClassLoader());
        this.inventory = in.readParcelable(InventoryContent.class.getClassLoader());
        // Amount.CREATOR builds each element into a new ArrayList, or the result is null if null
        // was written.
        this.amountList = in.createTypedArrayList(Amount.CREATOR);
        this.rewardName = in.readString();
        this.rewardObj = in.readParcelable(RewardObject.class.getClassLoader());
    }

    /**
     * Android finds this field by name to rebuild the page; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<InventoryDetailsPage> CREATOR = new Parcelable.Creator<InventoryDetailsPage>() {
        @Override
        public InventoryDetailsPage createFromParcel(Parcel source) {return new InventoryDetailsPage(source);}

        @Override
        public InventoryDetailsPage[] newArray(int size) {return new InventoryDetailsPage[size];}
    };

}
