/*
 * Supplies a non-null FinAppContext to code holding an implementing object.
 */
package com.syvonix.lib.applet.main;

import androidx.annotation.NonNull;

public interface FinAppContextProvider {
    @NonNull
    FinAppContext getAppContext();
}
