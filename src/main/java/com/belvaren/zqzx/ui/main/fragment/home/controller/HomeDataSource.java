/*
 * Contract for two home-screen lookups. loadNodes delivers a list of NodeBody and loadHotWords a
 * list of HotWordsBody, each to its own success callback, and each reports failure by passing an
 * ApiException to onError.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.body.HotWordsBody;
import com.belvaren.zqzx.body.NodeBody;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public interface HomeDataSource {
    void loadNodes(@NonNull Function1<? super ArrayList<NodeBody>, Unit> onSuccess,
                   @NonNull Function1<? super ApiException, Unit> onError);

    void loadHotWords(@NonNull Function1<? super ArrayList<HotWordsBody>, Unit> onSuccess,
                      @NonNull Function1<? super ApiException, Unit> onError);

}
