package contract;

import com.belvaren.zqzx.widget.address.entity.CityEntity;
import com.belvaren.zqzx.widget.address.entity.CountyEntity;
import com.belvaren.zqzx.widget.address.entity.ProvinceEntity;

/**
 * Told of the address confirmed in the address picker; a level the picker hides is null.
 */
public interface OnAddressPickedListener {

    void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county);
}
