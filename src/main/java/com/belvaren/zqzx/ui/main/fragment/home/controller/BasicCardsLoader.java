package com.belvaren.zqzx.ui.main.fragment.home.controller;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.NodeBody;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import reflect.lambda.l;
import reflect.lambda.r_2;

import om.f2_2;

public interface BasicCardsLoader {

    /**
     * onSuccess takes the two Boolean flags, the card list and NodeBody, without share or tag
     * data.
     */
    void loadCards(boolean isRecent,
                   @NonNull r_2<? super Boolean, ? super Boolean, ? super ArrayList<CardBody>, ? super NodeBody, f2_2> onSuccess,
                   @NonNull l<? super ApiException, f2_2> onError);
}
