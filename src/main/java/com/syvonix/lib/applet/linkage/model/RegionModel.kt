/*
 * Three-level region hierarchy of region, city and area, read by Gson. Each level stores its name,
 * postal code and area code under the short JSON keys n, pc and ac. Child lists sit under c for
 * cities and a for areas. Each level has a no-argument copy() that builds new child lists, so a
 * copy never shares mutable lists with the source.
 */
package com.syvonix.lib.applet.linkage.model

import com.google.gson.annotations.SerializedName as c_2

data class RegionModel(
        @c_2("n")
        val name: String = "",
        @c_2("pc")
        val postalCode: String = "",
        @c_2("ac")
        val areaCode: String = "",
        @c_2("c")
        val city: MutableList<City> = mutableListOf()
) {

        data class City(
                @c_2("n")
                val name: String = "",
                @c_2("pc")
                val postalCode: String = "",
                @c_2("ac")
                val areaCode: String = "",
                @c_2("a")
                val area: MutableList<Area> = mutableListOf()
        ) {

                data class Area(
                        @c_2("n")
                        val name: String = "",
                        @c_2("pc")
                        val postalCode: String = "",
                        @c_2("ac")
                        val areaCode: String = ""
                ) {
                        /**
                         * Area holds only strings, so a field-by-field copy is already complete.
                         */
                        fun copy(): Area {
                                return Area(name, postalCode, areaCode)
                        }

                }

                // Deep copy, also copying every area.
                fun copy(): City {
                        // map builds a fresh list, which is cast so the constructor's MutableList
                        // parameter accepts it.
                        return City(name, postalCode, areaCode, area.map { it.copy() } as MutableList<Area>)
                }
        }

        // Deep copy, also copying every city and its areas.
        fun copy(): RegionModel {
                return RegionModel(name, postalCode, areaCode, city.map { it.copy() } as MutableList<City>)
        }
}
