/*
 * Shared stateless click handler that dismisses the dialog whichever button was pressed.
 */
package com.syvonix.lib.applet.main.host

import android.content.DialogInterface

object DialogDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

}
