/*
 * Shows a title on the B1 layout over a background picked at random from nine holo colour
 * resources. newInstance stores the title under "key_cont_title", initView looks up the container
 * and title view, and onViewCreated then colours the container and fills in the title, so initView
 * must run first.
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
import java.util.Random;

public class CommonFragment extends BaseFragment {
    public ViewGroup container;
    public TextView titleView;
    /**
     * Holds colour resource ids, not colour values, which is why they are passed to
     * setBackgroundResource.
     */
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

    public static CommonFragment newInstance(@NonNull String title) {
        Bundle args = new Bundle();
        args.putString("key_cont_title", title);
        CommonFragment fragment = new CommonFragment();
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
        // nextInt(size) returns 0 to 8 for the nine entries, so any colour can be chosen, and a
        // new one is picked each time the view is created. For example, 3 gives holo_green_dark.
        container.setBackgroundResource(backgroundColors.get(new Random().nextInt(backgroundColors.size())));
        titleView.setText(getArguments().getString("key_cont_title"));

    }
}
