/*
 * Lays out three label-over-wheel columns of equal width, with a hidden progress bar centred on
 * top. setData fills the first wheel from the provider and then refreshes the second and third in
 * cascade. Selecting an item on the first or second wheel runs the same cascade through
 * onWheelSelected. Default values given before the data are stored and applied when setData runs.
 */
package com.belvaren.zqzx.widget.address.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.widget.address.wheelview.widget.WheelView;

import java.util.ArrayList;

import linkage.LinkageProvider;

/**
 * The linkage picker's body: three wheels side by side, each with its label, where the second
 * lists the items under the first's selection and the third those under the second's. A progress
 * bar shows while the data loads.
 */
public class LinkageWheelLayout extends FrameLayout implements WheelView.OnWheelChangedListener {

    private final TextView[] labels = new TextView[3];
    private final WheelView[] wheels = new WheelView[3];
    private final ProgressBar loadingView;
    private LinkageProvider provider;
    /**
     * Holds the last values passed to setDefaultValue. Every later setData applies them again, not
     * only the first one.
     */
    private Object[] defaultValues;

    public LinkageWheelLayout(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            labels[i] = new TextView(context);
            wheels[i] = new WheelView(context);
            wheels[i].setOnWheelChangedListener(this);
            column.addView(labels[i]);
            column.addView(wheels[i]);
            // Width 0 with weight 1 splits the row's width equally among the three columns.
            row.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setData(@NonNull LinkageProvider data) {
        provider = data;
        // Only the wheels are hidden; their labels stay visible. A missing level still gets an
        // empty list from refreshSecond or refreshThird.
        wheels[1].setVisibility(data.hasCity() ? View.VISIBLE : View.GONE);
        wheels[2].setVisibility(data.hasCounty() ? View.VISIBLE : View.GONE);
        wheels[0].setData(data.getProvinces());
        // With stored defaults, the cascade runs through setDefaultValue. Otherwise the lower
        // wheels are filled for the first item, which the first wheel's setData has just selected.
        if (defaultValues != null) {
            setDefaultValue(defaultValues[0], defaultValues[1], defaultValues[2]);
        } else {
            refreshSecond();
        }
    }

    /** Selects the three items; before the data is set, they are kept until it is. */
    public void setDefaultValue(Object first, Object second, Object third) {
        defaultValues = new Object[]{first, second, third};
        if (provider == null) {
            return;
        }
        // An index out of range, for example -1, is ignored by setDefaultPosition, so the wheel
        // keeps the item setData selected.
        int firstIndex = provider.getProvinceIndex(first);
        wheels[0].setDefaultPosition(firstIndex);
        // Each level must be refreshed before its index is looked up, because the city index is
        // read against the list under the province just selected, and the county index likewise.
        refreshSecond();
        wheels[1].setDefaultPosition(provider.getCityIndex(wheels[0].getCurrentPosition(), second));
        refreshThird();
        wheels[2].setDefaultPosition(provider.getCountyIndex(wheels[0].getCurrentPosition(),
                wheels[1].getCurrentPosition(), third));
    }

    @Override
    public void onWheelSelected(WheelView view, int position) {
        // The third wheel needs nothing here, because no wheel depends on it.
        if (view == wheels[0]) {
            refreshSecond();
        } else if (view == wheels[1]) {
            refreshThird();
        }
    }

    private void refreshSecond() {
        // The first wheel's position is -1 only when it holds no item, and is passed on to the
        // provider as is.
        wheels[1].setData(provider.hasCity() ? provider.getCities(wheels[0].getCurrentPosition()) : new ArrayList<>());
        refreshThird();
    }

    private void refreshThird() {
        // Counties need both levels: with hasCounty but not hasCity, the third wheel stays empty.
        wheels[2].setData(provider.hasCity() && provider.hasCounty()
                ? provider.getCounties(wheels[0].getCurrentPosition(), wheels[1].getCurrentPosition())
                : new ArrayList<>());
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public final WheelView getFirstWheelView() {
        return wheels[0];
    }

    public final WheelView getSecondWheelView() {
        return wheels[1];
    }

    public final WheelView getThirdWheelView() {
        return wheels[2];
    }

    public final TextView getFirstLabelView() {
        return labels[0];
    }

    public final TextView getSecondLabelView() {
        return labels[1];
    }

    public final TextView getThirdLabelView() {
        return labels[2];
    }

    /**
     * This class never changes the progress bar's visibility after construction; callers show and
     * hide it through this getter.
     */
    public final ProgressBar getLoadingView() {
        return loadingView;
    }
}
