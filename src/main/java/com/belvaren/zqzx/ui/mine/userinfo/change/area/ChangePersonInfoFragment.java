/*
 * Shows a list of options for one profile field and submits the tapped option through
 * ChangeUserInfoPresenter. The field key, title and options come from a DictLis passed in the
 * newInstance arguments. When there is none, the area defaults are used. setupSwipeBack fills
 * valueList and fieldKey, and onLazyInitView binds an adapter over that same list. A tap sends a
 * one-entry map of fieldKey to the tapped text, and onSubmitSuccess closes the screen once the
 * edit is saved.
 */
package com.belvaren.zqzx.ui.mine.userinfo.change.area;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.DictLis;
import com.belvaren.zqzx.ui.mine.common.MineBaseFragment;
import com.belvaren.zqzx.ui.mine.userinfo.change.ChangeUserInfoPresenter;
import com.belvaren.zqzx.ui.mine.userinfo.change.NameAddressSignContract;
import com.belvaren.zqzx.util.BundleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 基础人员信息
 */
public class ChangePersonInfoFragment extends MineBaseFragment implements NameAddressSignContract.NameAddressSignView {

    public ChangeUserInfoPresenter presenter;
    public TextView titleView;
    public RecyclerView recyclerView;
    public String fieldKey;
    /**
     * Shared by the adapter and the click handler. The adapter shows it and a tap reads the same
     * index back from it, so both must use this one list instance.
     */
    public final ArrayList<String> valueList = new ArrayList<>();

    public static ChangePersonInfoFragment newInstance(DictLis dictLis) {
        Bundle args = new Bundle();
        // Stored under key_person_dictlis, the key setupSwipeBack reads back.
        args.putParcelable("key_person_dictlis", dictLis);
        ChangePersonInfoFragment fragment = new ChangePersonInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ViewGroup container;

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        titleView = rootView.findViewById(R.id.tv_title);
        container = rootView.findViewById(R.id.layout_container);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_person_info;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The adapter is given valueList itself, so its rows are whatever setupSwipeBack put into
        // that list.
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_change_person_info, valueList) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, String s) {
                baseViewHolder.setText(R.id.tv_item_name, s);
            }
        };
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Each tap builds a fresh map holding only this field; in area mode, tapping position
            // 1 sends {area: second entry of area_list}.
            Map<String, Object> params = new HashMap<>();
            params.put(fieldKey, valueList.get(position));
            presenter.submitEdit(params);
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
        super.setupSwipeBack(savedInstanceState);
        // A null result here selects the area fallback below.
        DictLis dictLis = BundleUtils.getParcelableCompat(getArguments(), "key_person_dictlis", DictLis.class);
        if (dictLis != null) {
            titleView.setText(dictLis.getTitle());
            valueList.addAll(dictLis.getValue());
            fieldKey = dictLis.getKey();
        } else {
            titleView.setText(getString(R.string.change_area_title));
            // Fallback: options come from the area_list resource array and are submitted under the
            // key area.
            Collections.addAll(valueList, getResources().getStringArray(R.array.area_list));
            fieldKey = "area";
        }
    }

    @Override
    public void onSubmitSuccess() {
        hideSoftInput();
        // Leaves the screen through the activity's back path after the presenter reports a saved
        // edit.
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before the view exists, so the presenter is ready before
        // any tap can call submitEdit.
        presenter = new ChangeUserInfoPresenter(this);
    }
}
