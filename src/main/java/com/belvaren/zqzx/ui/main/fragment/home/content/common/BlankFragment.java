/*
 * Shows a single title on the B1 layout. newInstance puts the title into the arguments under
 * "key_cont_title", initView looks up the container and title view, and onViewCreated writes the
 * stored title into that view. initView therefore has to have run before onViewCreated reads
 * titleView.
 */
package com.belvaren.zqzx.ui.main.fragment.home.content.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;

import java.util.ArrayList;

public class BlankFragment extends BaseFragment {
    public ViewGroup container;
    public TextView titleView;
    public static final ArrayList<Integer> backgroundColors = new ArrayList<>();

    static {
        backgroundColors.add(android.R.color.holo_blue_bright);
        backgroundColors.add(android.R.color.holo_blue_dark);
        backgroundColors.add(android.R.color.holo_blue_light);

        backgroundColors.add(android.R.color.holo_green_dark);
        backgroundColors.add(android.R.color.holo_green_light);

        backgroundColors.add(android.R.color.holo_orange_dark);
        backgroundColors.add(android.R.color.holo_orange_light);

        backgroundColors.add(android.R.color.holo_red_dark);
        backgroundColors.add(android.R.color.holo_red_light);
    }

    /**
     * Creating the fragment through this factory is what supplies the arguments. A fragment built
     * any other way has none, and onViewCreated would fail when it reads them.
     */
    public static BlankFragment newInstance(@NonNull String title) {
        Bundle args = new Bundle();
        args.putString("key_cont_title", title);
        BlankFragment fragment = new BlankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        container = view.findViewById(R.id.c3);
        titleView = view.findViewById(R.id.Nl);
    }

    @Override
    public boolean useLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.B1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is read back from the same key that newInstance used to store it.
        titleView.setText(getArguments().getString("key_cont_title"));
    }
}
