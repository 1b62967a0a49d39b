package com.syvonix.lib.applet.main;

import annotations.ReturnValueAnnotation;

/**
 * Implemented by objects that can expose a FinAppContext through getAppContext.
 */
public interface FinAppContextProvider {
    @ReturnValueAnnotation
    FinAppContext getAppContext();
}
