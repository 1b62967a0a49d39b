/*
 * Shows a dialog with three linked wheels and reports the selected items to a listener on confirm.
 * The dialog body is a LinkageWheelLayout built in createBodyView, and every accessor and setter
 * delegates to that layout, so it must exist before they are used. setData supplies the linked
 * options, setSelectedItems sets the initial selection, and onConfirm reads each wheel's current
 * item.
 */
package picker;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.belvaren.zqzx.widget.address.wheelview.widget.WheelView;
import com.belvaren.zqzx.widget.address.widget.LinkageWheelLayout;

import app.dialog.PickerDialog;

import linkage.LinkageProvider;
import linkage.OnLinkagePickedListener;

public class LinkagePicker extends PickerDialog {

    public LinkageWheelLayout wheelLayout;
    public OnLinkagePickedListener pickedListener;

    public LinkagePicker(@NonNull Activity activity) {
        super(activity);
    }

    public LinkagePicker(@NonNull Activity activity, @StyleRes int themeResId) {
        super(activity, themeResId);
    }

    @Override
    @NonNull
    public View createBodyView() {
        // The layout is kept in a field because onConfirm and all accessors read it. Until this
        // runs, wheelLayout is null and those calls would throw NullPointerException.
        wheelLayout = new LinkageWheelLayout(activity);
        return wheelLayout;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        if (pickedListener != null) {
            // The three current items are passed as plain Objects in wheel order. Without a
            // listener, confirming does nothing.
            Object firstItem = wheelLayout.getFirstWheelView().getCurrentItem();
            Object secondItem = wheelLayout.getSecondWheelView().getCurrentItem();
            Object thirdItem = wheelLayout.getThirdWheelView().getCurrentItem();
            pickedListener.onLinkagePicked(firstItem, secondItem, thirdItem);
        }
    }

    public final TextView getFirstLabelView() {
        return wheelLayout.getFirstLabelView();
    }

    public final WheelView getFirstWheelView() {
        return wheelLayout.getFirstWheelView();
    }

    public final ProgressBar getLoadingView() {
        return wheelLayout.getLoadingView();
    }

    public final TextView getSecondLabelView() {
        return wheelLayout.getSecondLabelView();
    }

    public final WheelView getSecondWheelView() {
        return wheelLayout.getSecondWheelView();
    }

    public final TextView getThirdLabelView() {
        return wheelLayout.getThirdLabelView();
    }

    public final WheelView getThirdWheelView() {
        return wheelLayout.getThirdWheelView();
    }

    /**
     * 获取联动滚轮布局视图
     *
     * @return LinkageWheelLayout
     */
    public final LinkageWheelLayout getLayout() {
        return wheelLayout;
    }

    public void setData(@NonNull LinkageProvider data) {
        wheelLayout.setData(data);
    }

    public void setSelectedItems(Object firstItem, Object secondItem, Object thirdItem) {
        // Forwards to setDefaultValue, with the items in the same first, second, third order in
        // which onLinkagePicked reports them.
        wheelLayout.setDefaultValue(firstItem, secondItem, thirdItem);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null disables reporting in
     * onConfirm.
     */
    public void setOnLinkagePickedListener(OnLinkagePickedListener listener) {
        pickedListener = listener;
    }

}
