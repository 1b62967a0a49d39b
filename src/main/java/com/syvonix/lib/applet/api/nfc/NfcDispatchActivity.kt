/*
 * Handles NFC NDEF intents, both at launch and when the running activity is sent a new one, by
 * reading the tag's NDEF message and handing the first record whose URI starts with the router
 * scheme string to a UrlRouter. handleIntent closes the activity after routing, on a mismatched
 * action or tag, or when no record matches.
 */
package com.syvonix.lib.applet.api.nfc

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Bundle
import java.io.IOException
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.urlrouter.UrlRouter

class NfcDispatchActivity : BaseActivity() {

    companion object

    /**
     * Routes the first NDEF record whose URI uses the applet router scheme, then closes this activity.
     */
    private fun handleIntent(intent: Intent) {
        if (NfcAdapter.ACTION_NDEF_DISCOVERED != intent.action) {
            finish()
            return
        }
        // Either lookup can give null; `return finish()` closes the activity and leaves the method
        // in one step.
        val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG) ?: return finish()
        val ndef = Ndef.get(tag) ?: return finish()
        try {
            // `use` closes the Ndef connection when the block is left, including through the early
            // return after routing.
            ndef.use {
                ndef.connect()
                val ndefMessage = ndef.ndefMessage
                val urlProtocol = getString(R.string.fin_applet_router_url_scheme)
                for (record in ndefMessage.records) {
                    val uri = record.toUri().toString()
                    // Case is ignored, so with a scheme of "app" a URI starting "APP:" still
                    // matches; later records are never checked once one is routed.
                    if (uri.startsWith(urlProtocol, true)) {
                        val urlRouter = UrlRouter(this, urlProtocol)
                        urlRouter.route(uri)
                        finish()
                        return
                    }
                }
            }
        } catch (e: IOException) {
            // A tag that is lost or cannot be read just closes the activity.
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is skipped and the activity stays open.
        intent ?: return
        handleIntent(intent)
    }

}
