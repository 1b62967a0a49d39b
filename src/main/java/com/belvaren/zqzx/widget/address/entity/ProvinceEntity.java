/*
 * Extends CountyEntity with the province's cities, so a province also carries its own code and
 * name.
 */
package com.belvaren.zqzx.widget.address.entity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the address picker with its cities.
 */
public class ProvinceEntity extends CountyEntity {

    private List<CityEntity> cityList = new ArrayList<>();

    @NonNull
    public List<CityEntity> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityEntity> cityList) {
        // The caller's list is kept, not copied; null becomes an empty list, so the getter never
        // returns null.
        this.cityList = cityList == null ? new ArrayList<>() : cityList;
    }
}
