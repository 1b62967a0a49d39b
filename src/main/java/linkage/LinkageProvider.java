package linkage;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The three levels of a linkage picker (province, city, county): the items of each level under the
 * selected ones, whether the lower levels show, and the position of a wanted item (-1 for none).
 */
public interface LinkageProvider {

    @NonNull
    List<?> getProvinces();

    boolean hasCity();

    @NonNull
    List<?> getCities(int provinceIndex);

    boolean hasCounty();

    @NonNull
    List<?> getCounties(int provinceIndex, int cityIndex);

    int getProvinceIndex(Object selectedValue);

    int getCityIndex(int provinceIndex, Object selectedValue);

    int getCountyIndex(int provinceIndex, int cityIndex, Object selectedValue);
}
