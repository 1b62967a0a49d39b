/*
 * Base editing screen for one profile text field, either the nickname ("sname") or the signature
 * ("perDesc"). initView finds both inputs and their containers. bindField then shows one
 * container, hides the other, fills in the current value, sets length filters, and focuses the
 * input with the keyboard open. resolveFieldKey and readFieldValue turn a field type into the
 * submission key and the trimmed input text. Both give "" for any other type. The layout and the
 * submit step come from a subclass.
 */
package com.belvaren.zqzx.ui.mine.userinfo.change;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.mine.common.MineBaseFragment;
import com.belvaren.zqzx.util.ClipboardUtils;

public abstract class AbstractNameAddressSignCommonFragment extends MineBaseFragment {
    /**
     * Built by ClipboardUtils and applied only to the description input, together with its
     * 200-character cap.
     */
    public final InputFilter descFilter = ClipboardUtils.createInputFilter();

    public EditText nameInput;
    public EditText descInput;

    public TextView  titleView;
    public TextView  countView;
    public ImageView clearIcon;

    public ViewGroup nameContainer;
    public ViewGroup descContainer;

    @Override
    public void initView(View view) {
        super.initView(view);

        this.nameInput = view.findViewById(R.id.Pf);
        this.descInput = view.findViewById(R.id.Ma);
        this.titleView = view.findViewById(R.id.am);
        this.countView = view.findViewById(R.id.Jr);

        this.nameContainer = view.findViewById(R.id.ld);
        this.descContainer = view.findViewById(R.id.ad);

        this.clearIcon = view.findViewById(R.id.T8);
    }

    /**
     * Only "sname" and "perDesc" pass through. Any other value, null included, maps to "", which
     * callers treat as "nothing to submit".
     */
    public String resolveFieldKey(String fieldType) {
        return TextUtils.equals(fieldType, "sname") ?
                "sname" :
                TextUtils.equals(fieldType, "perDesc") ? "perDesc" : "";
    }

    /**
     * Reads the input that matches the key and trims it, so "  Tom " gives "Tom". Trimming happens
     * only here, so the length filters still count spaces while typing.
     */
    public String readFieldValue(String field) {
        return TextUtils.equals(field, "sname") ? nameInput.getText().toString().trim()
                : TextUtils.equals(field, "perDesc") ? descInput.getText().toString().trim() : "";
    }

    public void bindField(String fieldType, String fieldValue) {
        if (TextUtils.equals(fieldType, "sname")) {
            this.titleView.setText(R.string.W0);
            // An empty value leaves the input blank. Otherwise the cursor is placed after the
            // pre-filled text.
            if (!TextUtils.isEmpty(fieldValue)) {
                this.nameInput.setText(fieldValue);
                this.nameInput.setSelection(fieldValue.length());
            }
            this.nameContainer.setVisibility(View.VISIBLE);
            this.descContainer.setVisibility(View.GONE);
            nameInput.requestFocus();
            this.showSoftInput(nameInput);
            // setFilters replaces any earlier filters with a single 20-character cap.
            nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else if (TextUtils.equals(fieldType, "perDesc")) {
            this.titleView.setText(R.string.U0);
            if (!TextUtils.isEmpty(fieldValue)) {
                this.descInput.setText(fieldValue);
                this.descInput.setSelection(fieldValue.length());

                // The counter starts from the pre-filled length through the V0 format string; an
                // empty value shows h4 instead.
                this.countView.setText(getString(R.string.V0, fieldValue.length()));
            } else {
                this.countView.setText(R.string.h4);
            }
            this.nameContainer.setVisibility(View.GONE);
            this.descContainer.setVisibility(View.VISIBLE);
            // The description gets the clipboard filter and a 200-character cap. These are set
            // before focus is requested, unlike the nickname.
            descInput.setFilters(new InputFilter[]{descFilter, new InputFilter.LengthFilter(200)});
            descInput.requestFocus();
            this.showSoftInput(descInput);
        }
    }
}
