package com.syvonix.lib.applet.api;

import com.syvonix.lib.applet.interfaces.IApi;

/** Base of a handler that needs no context. */
public abstract class AbsApi implements IApi {

    @Override
    public abstract String[] apis();
}
