/*
 * Describes one region (province, names, ids and first pinyin letter) as a row for a multi-type
 * list adapter, where itemType chooses between location, letter and city rows. The copy
 * constructor, equals and hashCode decide when two rows count as the same.
 */
package com.belvaren.zqzx.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * <br>功能简述: 地区信息
 */
public class RegionInfo implements MultiItemEntity {
    
    /**
     * Values for itemType; getItemType hands them to the adapter to pick the row kind.
     */
    public static final int LOCATION_ITEM = 0;
    public static final int LETTER_ITEM = 1;
    public static final int CITY_ITEM = 2;
    private String parentId;
    private String provinceName;
    private String provinceSname;
    private String name;
    private String sname;
    private String regionId;
    /**
     * Neither constructor sets this, so it stays 0 (LOCATION_ITEM) until setItemType is called.
     */
    private int itemType;
    private String firstPinyin;
    
    public RegionInfo() {}
    
    /**
     * Copies every field except itemType, so a copy of a CITY_ITEM row starts as LOCATION_ITEM.
     * Because equals compares itemType, the copy is not equal to its source until
     * setItemType(CITY_ITEM) is called. A null argument throws NullPointerException.
     */
    public RegionInfo(RegionInfo regionInfo) {
        parentId = regionInfo.getParentId();
        provinceName = regionInfo.getProvinceName();
        provinceSname = regionInfo.getProvinceSname();
        name = regionInfo.getName();
        sname = regionInfo.getSname();
        firstPinyin = regionInfo.getFirstPinyin();
        regionId = regionInfo.getRegionId();
    }
    
    public String getParentId() {
        return parentId;
    }
    
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    
    public String getProvinceName() {
        return provinceName;
    }
    
    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
    
    public String getProvinceSname() {
        return provinceSname;
    }
    
    public void setProvinceSname(String provinceSname) {
        this.provinceSname = provinceSname;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getSname() {
        return sname;
    }
    
    public void setSname(String sname) {
        this.sname = sname;
    }
    
    public String getRegionId() {
        return regionId;
    }
    
    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
    
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    
    public String getFirstPinyin() {
        return firstPinyin;
    }
    
    public void setFirstPinyin(String firstPinyin) {
        this.firstPinyin = firstPinyin;
    }
    
    @Override
    public int getItemType() {
        return itemType;
    }
    
    /**
     * Equal only for objects of exactly this class whose seven string fields and itemType all
     * match; TextUtils.equals counts two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        
        RegionInfo that = (RegionInfo) o;
        
        if (!TextUtils.equals(parentId, that.parentId)) return false;
        if (!TextUtils.equals(provinceName, that.provinceName)) return false;
        if (!TextUtils.equals(provinceSname, that.provinceSname)) return false;
        if (!TextUtils.equals(regionId, that.regionId)) return false;
        if (!TextUtils.equals(name, that.name)) return false;
        if (!TextUtils.equals(sname, that.sname)) return false;
        if (!TextUtils.equals(firstPinyin, that.firstPinyin)) return false;
        return itemType == that.itemType;
    }
    
    @Override
    public int hashCode() {
        int result = parentId != null ? parentId.hashCode() : 0;
        result = 31 * result + (provinceName != null ? provinceName.hashCode() : 0);
        result = 31 * result + (provinceSname != null ? provinceSname.hashCode() : 0);
        result = 31 * result + (regionId != null ? regionId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (sname != null ? sname.hashCode() : 0);
        result = 31 * result + (firstPinyin != null ? firstPinyin.hashCode() : 0);
        result = 31 * result + itemType;
        return result;
    }
}
