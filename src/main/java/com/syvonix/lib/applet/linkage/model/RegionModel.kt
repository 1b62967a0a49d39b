/*
 * Holds a three-level region tree (region, its cities, each city's areas) that Gson fills from
 * JSON with the short keys "n", "pc" and "ac", plus "c" and "a" for the child lists. Every field
 * has an empty string or empty list as its default. The no-argument copy() at each level rebuilds
 * that level's child list, so changing a copy's lists leaves the original untouched.
 */
package com.syvonix.lib.applet.linkage.model

import com.google.gson.annotations.SerializedName

data class RegionModel(
        @SerializedName("n")
        val name: String = "",
        @SerializedName("pc")
        val postalCode: String = "",
        @SerializedName("ac")
        val areaCode: String = "",
        @SerializedName("c")
        val city: MutableList<City> = mutableListOf()
) {

        /**
         * One city of a region; area holds its areas, the innermost level of the tree.
         */
        data class City(
                @SerializedName("n")
                val name: String = "",
                @SerializedName("pc")
                val postalCode: String = "",
                @SerializedName("ac")
                val areaCode: String = "",
                @SerializedName("a")
                val area: MutableList<Area> = mutableListOf()
        ) {

                data class Area(
                        @SerializedName("n")
                        val name: String = "",
                        @SerializedName("pc")
                        val postalCode: String = "",
                        @SerializedName("ac")
                        val areaCode: String = ""
                ) {
                        /**
                         * Area holds only strings, so a new instance with the same values is a
                         * full copy.
                         */
                        fun copy(): Area {
                                return Area(name, postalCode, areaCode)
                        }

                }

                // Deep copy, also copying every area.
                fun copy(): City {
                        // map builds a new list, so adding or removing areas in the copy does not
                        // touch this city's list.
                        return City(name, postalCode, areaCode, area.map { it.copy() } as MutableList<Area>)
                }
        }

        // Deep copy, also copying every city and its areas.
        fun copy(): RegionModel {
                return RegionModel(name, postalCode, areaCode, city.map { it.copy() } as MutableList<City>)
        }
}
