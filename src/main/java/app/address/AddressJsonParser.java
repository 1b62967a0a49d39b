package app.address;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.widget.address.entity.ProvinceEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import loader.AddressParser;

/**
 * Reads the address data's JSON: a list of provinces, each with its cityList, each city with its
 * countyList, every entry with its code and name.
 */
public class AddressJsonParser implements AddressParser {

    @NonNull
    @Override
    public List parse(@NonNull String text) {
        List<ProvinceEntity> provinces = new Gson().fromJson(text, new TypeToken<List<ProvinceEntity>>() {
        }.getType());
        return provinces == null ? new ArrayList<>() : provinces;
    }
}
