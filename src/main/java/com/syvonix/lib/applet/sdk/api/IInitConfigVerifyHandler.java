package com.syvonix.lib.applet.sdk.api;

import android.content.Context;

import com.syvonix.lib.applet.client.FinStoreConfig;

import hs.k_2;
import hs.l;

import java.util.Map;

public interface IInitConfigVerifyHandler {

    @l
    Map<String, Object> verify(@k_2 Context context, @k_2 FinStoreConfig config, @k_2 String sequence);
}
