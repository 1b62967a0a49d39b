/*
 * Serves a province, city and county tree held in memory to an address picker, and turns a
 * selected value back into list indexes. The list getters chain together: getCounties asks
 * getCities for the province's cities. Likewise, getCityIndex and getCountyIndex search the lists
 * those getters return, so an index of -1 at any level falls back to the first entry. The mode
 * field decides which levels exist: 0 gives cities and counties, 1 only cities, 2 only counties,
 * and any other value neither.
 */
package app.address;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.widget.address.entity.CityEntity;
import com.belvaren.zqzx.widget.address.entity.CountyEntity;
import com.belvaren.zqzx.widget.address.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

import provider.AddressProvider;

public class AddressDataProvider implements AddressProvider {

    public final List<ProvinceEntity> provinces;
    public final int mode;

    public AddressDataProvider(@NonNull List<ProvinceEntity> data, int mode) {
        this.provinces = data;
        this.mode = mode;
    }

    @NonNull
    @Override
    public List<ProvinceEntity> getProvinces() {
        return provinces;
    }

    @Override
    public boolean hasCity() {
        return mode == 0 || mode == 1;
    }

    @NonNull
    @Override
    public List<CityEntity> getCities(int provinceIndex) {
        // An empty tree returns a fresh empty list, because the get(0) below would otherwise
        // throw.
        if (provinces.size() == 0) {
            return new ArrayList<>();
        }
        // Only -1, meaning nothing is selected yet, is remapped, to the first province; every
        // other index goes straight to List.get.
        provinceIndex = provinceIndex == -1 ? 0 : provinceIndex;
        return provinces.get(provinceIndex).getCityList();
    }

    @Override
    public boolean hasCounty() {
        return mode == 0 || mode == 2;
    }

    @NonNull
    @Override
    public List<CountyEntity> getCounties(int provinceIndex, int cityIndex) {
        List<CityEntity> cities = getCities(provinceIndex);
        // No cities gives a fresh empty list; getCities has already resolved a province index of
        // -1 to 0.
        if (cities.size() == 0) {
            return new ArrayList<>();
        }
        cityIndex = cityIndex == -1 ? 0 : cityIndex;
        return cities.get(cityIndex).getCountyList();
    }

    @Override
    public int getProvinceIndex(Object selectedValue) {
        if (selectedValue == null) {
            return -1;
        }
        // An entity is matched with List.indexOf, so by the entity class's own equals.
        if (selectedValue instanceof ProvinceEntity) {
            return provinces.indexOf(selectedValue);
        } else {
            // Any other value is matched through its toString: exact equality with the code, or
            // containment in the name. The first hit wins, so "Lake" picks the first province
            // whose name contains it.
            int size = provinces.size();
            for (int i = 0; i < size; i++) {
                ProvinceEntity provinceEntity = provinces.get(i);
                if (provinceEntity.getCode().equals(selectedValue.toString())
                        || provinceEntity.getName().contains(selectedValue.toString())) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Override
    public int getCityIndex(int provinceIndex, Object selectedValue) {
        if (selectedValue == null) {
            return -1;
        }
        // The cities come from the same lookup getCities uses, so a province index of -1 searches
        // the first province's cities.
        List<CityEntity> cities = getCities(provinceIndex);
        if (selectedValue instanceof CityEntity) {
            return cities.indexOf(selectedValue);
        } else {
            int size = cities.size();
            for (int i = 0; i < size; i++) {
                CityEntity cityEntity = cities.get(i);
                if (cityEntity.getCode().equals(selectedValue.toString())
                        || cityEntity.getName().contains(selectedValue.toString())) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Override
    public int getCountyIndex(int provinceIndex, int cityIndex, Object selectedValue) {
        if (selectedValue == null) {
            return -1;
        }
        // Counties come through getCounties, so -1 for either index means the first province or
        // the first city.
        List<CountyEntity> counties = getCounties(provinceIndex, cityIndex);
        if (selectedValue instanceof CountyEntity) {
            return counties.indexOf(selectedValue);
        } else {
            int size = counties.size();
            for (int i = 0; i < size; i++) {
                CountyEntity districtBean = counties.get(i);
                if (districtBean.getCode().equals(selectedValue.toString())
                        || districtBean.getName().contains(selectedValue.toString())) {
                    return i;
                }
            }
            return -1;
        }
    }
}
