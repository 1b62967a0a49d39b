/*
 * Contract for loading cards. loadCards takes one flag and reports success through a four-argument
 * callback that receives two flags, the card list and a NodeBody. Failures go to onError as an
 * ApiException.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.NodeBody;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlin.Unit;

public interface BasicCardsLoader {

    void loadCards(boolean isRecent,
                   @NonNull Function4<? super Boolean, ? super Boolean, ? super ArrayList<CardBody>, ? super NodeBody, Unit> onSuccess,
                   @NonNull Function1<? super ApiException, Unit> onError);
}
