package com.belvaren.zqzx.ui.main.fragment.home.controller;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.NodeBody;
import com.belvaren.zqzx.body.RecTagBody;
import com.belvaren.zqzx.body.ShareBody;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import reflect.lambda.l;
import reflect.lambda.t_2;

import om.f2_2;

public interface FullCardsLoader {

    /**
     * onSuccess receives two Boolean flags, the card list, NodeBody, ShareBody and RecTagBody in
     * that order; failures arrive at onError as an ApiException.
     */
    void loadCards(boolean isRefresh,
                   @NonNull t_2<? super Boolean, ? super Boolean, ? super ArrayList<CardBody>, ? super NodeBody, ? super ShareBody, ? super RecTagBody, f2_2> onSuccess,
                   @NonNull l<? super ApiException, f2_2> onError);

}
