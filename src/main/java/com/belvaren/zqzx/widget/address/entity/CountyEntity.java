/*
 * Base of the picker's province, city and county items. Code and name are never null, equality
 * compares both of them, and the name is the text a wheel shows.
 */
package com.belvaren.zqzx.widget.address.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

/**
 * A county (district) of the address picker: its area code and its name.
 */
public class CountyEntity implements Serializable {

    /**
     * Both start empty, and the setters turn null into an empty string, so equals and hashCode
     * never meet null.
     */
    private String code = "";
    private String name = "";

    public CountyEntity() {
    }

    public CountyEntity(String code, String name) {
        setCode(code);
        setName(name);
    }

    @NonNull
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code == null ? "" : code;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes keeps a CityEntity from equalling a CountyEntity or ProvinceEntity
        // with the same code and name.
        if (o == null || getClass() != o.getClass()) return false;
        CountyEntity that = (CountyEntity) o;
        // Sublists are not compared: two cities with equal code and name are equal whatever their
        // counties.
        return code.equals(that.code) && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, name);
    }

    @NonNull
    @Override
    public String toString() {
        // WheelView shows its items with String.valueOf, so the wheel shows this name.
        return name;
    }
}
