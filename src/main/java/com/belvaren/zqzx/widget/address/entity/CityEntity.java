/*
 * Extends CountyEntity with the city's counties, so a city also carries its own code and name.
 */
package com.belvaren.zqzx.widget.address.entity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of the address picker with its counties.
 */
public class CityEntity extends CountyEntity {

    private List<CountyEntity> countyList = new ArrayList<>();

    @NonNull
    public List<CountyEntity> getCountyList() {
        return countyList;
    }

    public void setCountyList(List<CountyEntity> countyList) {
        // The caller's list is kept, not copied; null becomes an empty list, so the getter never
        // returns null.
        this.countyList = countyList == null ? new ArrayList<>() : countyList;
    }
}
