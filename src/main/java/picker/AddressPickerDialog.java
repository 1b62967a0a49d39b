/*
 * A LinkagePicker for addresses. On the first show it loads the address asset through
 * AssetAddressLoader and AddressJsonParser, shows the loading view until the data arrives, and
 * then sets an AddressDataProvider built with the mode. On confirm, it casts the three wheels'
 * current items to entities and passes them to the listener.
 */
package picker;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.widget.address.entity.CityEntity;
import com.belvaren.zqzx.widget.address.entity.CountyEntity;
import com.belvaren.zqzx.widget.address.entity.ProvinceEntity;

import app.address.AddressDataProvider;
import app.address.AddressJsonParser;
import app.address.AssetAddressLoader;
import contract.OnAddressPickedListener;

/**
 * The province, city and county picker. Its data is the app's address asset, loaded when the
 * dialog first shows; the mode tells which levels show (see AddressDataProvider).
 */
public class AddressPickerDialog extends LinkagePicker {

    /** The asset that holds the provinces, cities and counties. */
    public static final String ADDRESS_ASSET = "china_address.json";

    /**
     * The mode is read when the loaded data arrives, so a change made after that does not rebuild
     * the provider.
     */
    private int mode;
    private boolean loaded;
    private OnAddressPickedListener addressPickedListener;

    public AddressPickerDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCyclic(boolean cyclic) {
        getLayout().setCyclic(cyclic);
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        addressPickedListener = listener;
    }

    @Override
    public void onShow() {
        super.onShow();
        if (loaded) {
            return;
        }
        // The flag is set before loading starts, so a later show does not load again.
        loaded = true;
        getLoadingView().setVisibility(View.VISIBLE);
        new AssetAddressLoader(activity, ADDRESS_ASSET).loadData(data -> {
            getLoadingView().setVisibility(View.GONE);
            setData(new AddressDataProvider(data, mode));
        }, new AddressJsonParser());
    }

    @Override
    public void onConfirm() {
        // The base confirm runs before the listener is told.
        super.onConfirm();
        if (addressPickedListener != null) {
            addressPickedListener.onAddressPicked((ProvinceEntity) getFirstWheelView().getCurrentItem(),
                    (CityEntity) getSecondWheelView().getCurrentItem(),
                    (CountyEntity) getThirdWheelView().getCurrentItem());
        }
    }
}
