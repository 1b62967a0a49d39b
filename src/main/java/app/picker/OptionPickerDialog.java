/*
 * Shows a single-column wheel of options inside a picker dialog and reports the chosen index and
 * item to a listener on confirm. Values set before the dialog is shown are kept in fields and
 * applied in onShow, once the wheel exists. After that, each setter also pushes its change to the
 * wheel at once. When no data was set, a subclass can supply it through provideData.
 */
package app.picker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.belvaren.zqzx.widget.address.wheelview.widget.WheelView;
import com.belvaren.zqzx.widget.address.widget.OptionWheelLayout;

import java.util.Arrays;
import java.util.List;

import app.dialog.PickerDialog;

import app.listener.OnOptionPickedListener;

/**
 * **********
 * 选项选择器
 * **********
 */
public class OptionPickerDialog extends PickerDialog {

    /**
     * 滚轮布局
     */
    public OptionWheelLayout wheelLayout;

    /**
     * 初始化标志
     */
    public boolean ready = false;

    /**
     * 数据对象
     */
    public List<?> data;

    /**
     * 默认值
     */
    public Object defaultValue;

    /**
     * 默认位置
     */
    public int defaultPosition = -1;

    /**
     * 选择监听器
     */
    public OnOptionPickedListener listener;

    public OptionPickerDialog(@NonNull Activity activity) {
        super(activity);
    }

    public OptionPickerDialog(@NonNull Activity activity, @StyleRes int themeResId) {
        super(activity, themeResId);
    }

    @Override
    public void initData() {
    }

    @NonNull
    @Override
    public View createBodyView() {
        // The wheel exists only after this runs; the getters that read through wheelLayout depend
        // on it.
        this.wheelLayout = new OptionWheelLayout(activity);
        return wheelLayout;
    }

    @Override
    public void onShow() {
        super.onShow();
        // ready is set first so later setter calls go straight to the wheel.
        ready = true;

        // An empty list counts as unset; the base provideData returns null, so without an override
        // the wheel receives null.
        if (data == null || data.size() == 0) {
            data = provideData();
        }

        wheelLayout.setData(data);

        if (defaultValue != null) {
            wheelLayout.setDefaultValue(defaultValue);
        }

        // -1 means no default position; when both a default value and a position are set, the
        // position is applied last.
        if (defaultPosition != -1) {
            wheelLayout.setDefaultPosition(defaultPosition);
        }
    }

    @Override
    public void onConfirm() {
        if (listener != null) {
            // Index and item are read at confirm time, so they match the wheel's current position;
            // with no listener the selection is dropped.
            int selectedIndex = wheelLayout.getWheelView().getCurrentPosition();
            Object selectedItem = wheelLayout.getWheelView().getCurrentItem();
            listener.onOptionPicked(selectedIndex, selectedItem);
        }
    }

    /**
     * Hook for subclasses to supply options when none were set; returns null here.
     */
    public List<?> provideData() {
        return null;
    }

    public final TextView getLabelView() {
        return wheelLayout.getLabelView();
    }

    public final OptionWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    public final WheelView getWheelView() {
        return wheelLayout.getWheelView();
    }

    public final boolean isReady() {
        return ready;
    }

    //启动picker的数据，列表(eg: List<String>),
    public void setData(List<?> data) {
        // The value is always stored, but reaches the wheel only once shown; before that onShow
        // applies it.
        this.data = data;
        if (ready) {
            wheelLayout.setData(data);
        }
    }

    public void setDataItems(Object... items) {
        // Wraps the varargs in a fixed-size list backed by the array.
        setData(Arrays.asList(items));
    }

    //设置或者给picker更改默认选择
    public void setDefaultValue(Object desiredItem) {
        this.defaultValue = desiredItem;
        if (ready) {
            wheelLayout.setDefaultValue(desiredItem);
        }
    }

    //设置或者给默认item的索引,0,1,2....选择
    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
        if (ready) {
            wheelLayout.setDefaultPosition(defaultPosition);
        }
    }

    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        this.listener = listener;
    }
}
