package com.syvonix.lib.applet.externallib.bottomsheet;

import android.view.MenuItem;

/**
 * What a BottomSheet tells its caller: shown, an item picked (before the sheet closes), and
 * dismissed with one of BottomSheet's dismiss events. The object is the sheet's tag.
 */
public interface BottomSheetListener {

    void onSheetShown(BottomSheet bottomSheet, Object object);

    void onSheetItemSelected(BottomSheet bottomSheet, MenuItem item, Object object);

    void onSheetDismissed(BottomSheet bottomSheet, Object object, int dismissEvent);
}
