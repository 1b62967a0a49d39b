/*
 * Contract for loading cards along with share and tag data. loadCards takes a refresh flag. On
 * success it delivers two flags, the card list, a NodeBody, a ShareBody and a RecTagBody through a
 * six-argument callback; on failure it passes an ApiException to onError.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.NodeBody;
import com.belvaren.zqzx.body.RecTagBody;
import com.belvaren.zqzx.body.ShareBody;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function6;

import kotlin.Unit;

public interface FullCardsLoader {

    void loadCards(boolean isRefresh,
                   @NonNull Function6<? super Boolean, ? super Boolean, ? super ArrayList<CardBody>, ? super NodeBody, ? super ShareBody, ? super RecTagBody, Unit> onSuccess,
                   @NonNull Function1<? super ApiException, Unit> onError);

}
