package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.databinding.DialogAddressPickerFooterBinding;
import com.belvaren.zqzx.databinding.DialogAddressPickerHeaderBinding;

/**
 * The pickers' bottom dialog: a title (dialog_address_picker_header), the picker's body and the
 * cancel and confirm buttons (dialog_address_picker_footer). The body is built when the dialog is
 * constructed, so a picker can be set up before it shows.
 */
public abstract class PickerDialog extends Dialog {

    public final Activity activity;
    public final DialogAddressPickerHeaderBinding headerBinding;
    public final DialogAddressPickerFooterBinding footerBinding;

    public PickerDialog(@NonNull Activity activity) {
        this(activity, R.style.u);
    }

    public PickerDialog(@NonNull Activity activity, @StyleRes int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        headerBinding = DialogAddressPickerHeaderBinding.inflate(getLayoutInflater(), root, true);
        root.addView(createBodyView());
        footerBinding = DialogAddressPickerFooterBinding.inflate(getLayoutInflater(), root, true);
        footerBinding.dialogModalCancel.setOnClickListener(v -> {
            onCancel();
            dismiss();
        });
        footerBinding.dialogModalOk.setOnClickListener(v -> {
            onConfirm();
            dismiss();
        });
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initData();
    }

    public void initData() {
    }

    @NonNull
    public abstract View createBodyView();

    /** Runs each time the dialog has been shown. */
    public void onShow() {
    }

    /** The confirm button, before the dialog closes. */
    public void onConfirm() {
    }

    /** The cancel button, before the dialog closes. */
    public void onCancel() {
    }

    @Override
    public void show() {
        super.show();
        onShow();
    }

    public final TextView getTitleView() {
        return headerBinding.tvTitle;
    }

    public void setCancelableOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }
}
