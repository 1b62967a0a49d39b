package com.belvaren.zqzx.ui.main.fragment.home.controller;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.body.HotWordsBody;
import com.belvaren.zqzx.body.NodeBody;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import reflect.lambda.l;

import om.f2_2;

public interface HomeDataSource {
    /**
     * Results go to onSuccess as a list of NodeBody; failures go to onError as an ApiException.
     */
    void loadNodes(@NonNull l<? super ArrayList<NodeBody>, f2_2> onSuccess,
                   @NonNull l<? super ApiException, f2_2> onError);

    void loadHotWords(@NonNull l<? super ArrayList<HotWordsBody>, f2_2> onSuccess,
                      @NonNull l<? super ApiException, f2_2> onError);

}
