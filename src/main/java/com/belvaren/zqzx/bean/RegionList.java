/*
 * Holds a list of RegionInfo entries and one default province RegionInfo on top of BaseInfo; the
 * accessors store and return the same references without copying.
 */
package com.belvaren.zqzx.bean;

import java.util.List;

/**
 * <br>功能简述: 城市列表
 */
public class RegionList extends BaseInfo {
    
    private RegionInfo defaultProvince;
    private List<RegionInfo> regionList;
    
    public RegionInfo getDefaultProvince() {
        return defaultProvince;
    }
    
    public void setDefaultProvince(RegionInfo regionInfo) {
        this.defaultProvince = regionInfo;
    }
    
    public List<RegionInfo> getRegionList() {
        return regionList;
    }
    
    public void setRegionList(List<RegionInfo> regionList) {
        this.regionList = regionList;
    }
}
