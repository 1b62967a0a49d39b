/*
 * Placeholder page built on CompatFragment, with a FragmentCommonBinding view binding over layout
 * B1. newInstance stores the title in the arguments under key_cont_title. getGenericClass and
 * getLayoutResId give the base class the binding type and layout it needs.
 */
package com.belvaren.zqzx.ui.main.fragment.home.content.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bratetia.android.fragment.CompatFragment;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.databinding.FragmentCommonBinding;

public class NewBlankFragment extends CompatFragment<FragmentCommonBinding> {
    public ViewGroup container;
    public TextView titleView;

    public static NewBlankFragment newInstance(@NonNull String title) {
        Bundle args = new Bundle();
        // Uses the same argument key as the other placeholder fragments in this package.
        args.putString("key_cont_title", title);
        NewBlankFragment fragment = new NewBlankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Class<FragmentCommonBinding> getGenericClass() {
        // Passes the binding type explicitly, because the generic parameter is erased at run time.
        return FragmentCommonBinding.class;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.B1;
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }
}
