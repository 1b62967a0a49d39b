/*
 * Gives game applets a native text input bar driven from JavaScript: "showGameKeyboard" builds or
 * reconfigures the bar, "updateGameKeyboard" replaces its text and "hideGameKeyboard" closes it.
 * applyParams configures a lazily built FrameLayout with an EditText and a confirm button,
 * attaches it to the activity's decor view and opens the soft input. Typing, confirming and
 * keyboard height changes go back to the game through gameManager.sendEvent. No shown flag is
 * stored: the bar counts as shown only while inputLayout is a child of the decor view.
 * hideKeyboard does the teardown and is reached from the API, a confirm without hold, a portrait
 * rotation, the keyboard-hidden callback and onPause.
 */
package com.syvonix.lib.applet.api.game

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.interfaces.api.EmptyApiHandler
import com.syvonix.lib.applet.interfaces.api.GsonApiHandler
import com.syvonix.lib.applet.interfaces.api.JsApiHandler
import com.syvonix.lib.applet.interfaces.api.JsonObjectApiHandler
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.container.WebViewContainer
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.dp2pixelsF
import com.syvonix.lib.applet.utils.KeyboardUtils
import com.syvonix.lib.applet.utils.orientation.DebouncedOrientationObserver
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import org.json.JSONObject

class GameKeyboardModule(activity: FinAppHomeActivity) : BaseGameModule(activity) {

    override fun getApis(): Map<String, JsApiHandler> = handlers

    /**
     * Every handler catches any Throwable and reports it through apiFail, so a failing call still
     * answers its callback instead of throwing into the bridge.
     */
    private val handlers: Map<String, JsApiHandler> =
        mapOf(
            "showGameKeyboard" to object : GsonApiHandler<ShowKeyboardParams>(ShowKeyboardParams::class.java) {
                override fun onInvokeAsync(event: String, data: ShowKeyboardParams, callback: ICallback) {
                    try {
                        applyParams(data)

                        callback.onSuccess(apiOk(event))
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        callback.onFail(apiFail(event, t))
                    }
                }
            },

            "updateGameKeyboard" to object : JsonObjectApiHandler() {
                override fun onInvokeAsync(event: String, data: JSONObject, callback: ICallback) {
                    try {
                        // optString yields an empty string when "value" is absent, which clears
                        // the field; while the bar is shown the attached textWatcher also reports
                        // this new text as an onKeyboardInput event.
                        input.setText(data.optString("value"))
                        // Moves the caret to the end of the new text, e.g. after setting "abc" the
                        // selection is at index 3.
                        input.setSelection(input.text.length)

                        callback.onSuccess(apiOk(event))
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        callback.onFail(apiFail(event, t))
                    }
                }
            },

            "hideGameKeyboard" to object : EmptyApiHandler() {
                override fun invokeAsync(event: String, params: String, callback: ICallback) {
                    try {
                        hideKeyboard()

                        callback.onSuccess(apiOk(event))
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        callback.onFail(apiFail(event, t))
                    }
                }
            }
        )

    /**
     * Closes the bar when the activity pauses, so the overlay and the IME do not linger once it
     * resumes.
     */
    override fun onPause() {
        super.onPause()
        if (isKeyboardShown()) {
            hideKeyboard()
        }
    }

    /**
     * Created on first use and attached only while the bar is open; in landscape its value becomes
     * the bar's bottom padding and is sent as the keyboard height, while a switch to portrait
     * closes the keyboard.
     */
    private val keyboardWatchDog: DebouncedOrientationObserver by lazy {
        object : DebouncedOrientationObserver() {
            override fun onPortrait(value: Int) {
                hideKeyboard()
            }

            override fun onLandscape(value: Int) {
                inputLayout.setPadding(0, 0, 0, value)
                gameManager.sendEvent("onKeyboardHeightChange", JSONObject().put("height", value).toString())
            }
        }
    }

    /**
     * Reports only while the bar is attached, so text set while it is off screen produces no
     * onKeyboardInput event.
     */
    private val textWatcher: TextWatcher by lazy {
        object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (isKeyboardShown()) {
                    gameManager.sendEvent("onKeyboardInput", JSONObject().put("value", s.toString()).toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        }
    }

    /**
     * Reconfigures the input on every call, but adds the view and opens the IME only on the first
     * call; a call while already shown just applies the new options.
     */
    private fun applyParams(params: ShowKeyboardParams) {
        (gameManager.getWebView() as? WebViewContainer)?.apply {
            adapter.setHoldKeyboard(true)
        }

        keyboardWatchDog.attach(activity.getAppletRuntime().getOrientationLiveData())

        // Map the requested confirm type to an IME action, keeping the keyboard out of fullscreen extract mode
        input.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or when (params.confirmType) {
            "search" -> EditorInfo.IME_ACTION_SEARCH
            "send" -> EditorInfo.IME_ACTION_SEND
            "next" -> EditorInfo.IME_ACTION_NEXT
            "go" -> EditorInfo.IME_ACTION_GO
            else -> EditorInfo.IME_ACTION_DONE
        }
        input.inputType = InputType.TYPE_CLASS_TEXT
        input.isSingleLine = params.multiple.not()
        // Caps the entered length, e.g. maxLength 10 keeps only the first 10 characters of typed
        // or pasted text.
        input.filters = arrayOf(InputFilter.LengthFilter(params.maxLength))
        // In multiple mode the field grows up to three visible lines, then scrolls.
        input.maxLines = 3
        input.setText(params.defaultValue)
        // An unknown confirmType falls back to the "done" label, matching the IME_ACTION_DONE
        // fallback above.
        confirmButton.setText(confirmTextIds[params.confirmType] ?: R.string.fin_applet_game_input_button_done)
        // In single-line mode the IME action key confirms, so the button is only needed in
        // multiple mode.
        confirmButton.visibility = if (params.multiple) View.VISIBLE else View.GONE

        // Returning true consumes the action key in single-line mode; in multiple mode false
        // leaves the key to the default handling and confirming happens through the button.
        input.setOnEditorActionListener { _, _, _ ->
            if (params.multiple.not()) {
                params.notifyConfirm()

                true
            } else {
                false
            }
        }
        // Removing before adding keeps exactly one watcher registered when show is called while
        // already shown.
        input.removeTextChangedListener(textWatcher)
        input.addTextChangedListener(textWatcher)
        // Replaced on each call so a confirm reads the confirmHold value from the latest params.
        confirmButton.setOnClickListener { view ->
            params.notifyConfirm()
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        if (isKeyboardShown()) {
            return
        }

        // Lets the game manager close the bar when it reports that the keyboard was hidden.
        gameManager.addKeyboardListener(keyboardListener)

        (activity.window.decorView as ViewGroup).addView(inputLayout)

        KeyboardUtils.showSoftInput(input)
    }

    /**
     * Sends the current text first, then closes the bar unless confirmHold asks to keep it open
     * for further input.
     */
    private fun ShowKeyboardParams.notifyConfirm() {
        gameManager.sendEvent("onKeyboardConfirm", JSONObject().put("value", input.text.toString()).toString())
        if (confirmHold.not()) {
            hideKeyboard()
        }
    }

    private val keyboardListener: (hidden: Boolean) -> Unit = { hidden ->
        if (hidden) {
            hideKeyboard()
        }
    }

    /**
     * Releasing the hold and detaching the observer run even when the bar is not shown; the rest
     * runs only while it is attached.
     */
    private fun hideKeyboard() {
        (gameManager.getWebView() as? WebViewContainer)?.apply {
            adapter.setHoldKeyboard(null)
        }

        keyboardWatchDog.detach()

        if (isKeyboardShown().not()) {
            return
        }

        // Height 0 and the final text are sent before the text is cleared below, so
        // onKeyboardComplete carries what the user entered.
        gameManager.sendEvent("onKeyboardHeightChange", JSONObject().put("height", 0).toString())
        gameManager.sendEvent("onKeyboardComplete", JSONObject().put("value", input.text.toString()).toString())
        gameManager.removeKeyboardListener(keyboardListener)
        // The watcher is removed before setText(null), so clearing the field does not emit an
        // empty onKeyboardInput event.
        input.removeTextChangedListener(textWatcher)
        input.clearFocus()
        input.setText(null)
        (activity.window.decorView as ViewGroup).removeView(inputLayout)
        KeyboardUtils.hideSoftInput(activity, input)
    }

    /**
     * Attachment to the decor view is the only shown state the module keeps.
     */
    private fun isKeyboardShown(): Boolean {
        return (activity.window.decorView as ViewGroup).indexOfChild(inputLayout) >= 0
    }

    /**
     * The bottom-aligned horizontal row gives the EditText weight 1 to fill the remaining width;
     * the confirm button wraps its content and starts hidden until applyParams shows it.
     */
    private fun createInputLayout() = FrameLayout(activity).apply {
        val linearLayout = LinearLayout(activity).apply {
            id = R.id.fin_game_input_layout
            setBackgroundColor(context.resources.getColor(R.color.color_eaeaea))
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.BOTTOM
            isBaselineAligned = false
            setVerticalGravity(Gravity.BOTTOM)
            setPadding(
                16.dp2pixels(context),
                8.dp2pixels(context),
                8.dp2pixels(context),
                8.dp2pixels(context)
            )

            EditText(activity).apply {
                id = R.id.fin_game_input

                background = GradientDrawable().apply {
                    setColors(intArrayOf(Color.WHITE, Color.WHITE))
                    setCornerRadius(context.dp2pixelsF(8))
                }
                setPadding(8.dp2pixels(context), 8.dp2pixels(context), 8.dp2pixels(context), 8.dp2pixels(context))
            }.also {
                addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    weight = 1f
                })
            }

            TextView(activity).apply {
                id = R.id.fin_game_input_confirm_button

                background = GradientDrawable().apply {
                    setColors(intArrayOf(context.resources.getColor(R.color.color_4285f4),
                        context.resources.getColor(R.color.color_4285f4)))
                    setCornerRadius(context.dp2pixelsF(4))
                }
                setPadding(16.dp2pixels(context), 8.dp2pixels(context), 16.dp2pixels(context), 8.dp2pixels(context))
                setTextColor(Color.WHITE)
                visibility = View.GONE
            }.also {
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = 8.dp2pixels(activity)
                    bottomMargin = 4.dp2pixels(activity)
                }.also { params ->
                    addView(it, params)
                }
            }
        }

        addView(linearLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    /**
     * Built on first access; input and confirmButton are looked up in it by the ids set in
     * createInputLayout.
     */
    private val inputLayout: FrameLayout by lazy { createInputLayout() }
    private val input: EditText by lazy { inputLayout.findViewById<EditText>(R.id.fin_game_input) }
    private val confirmButton: TextView by lazy { inputLayout.findViewById<TextView>(R.id.fin_game_input_confirm_button) }

    private val confirmTextIds = mapOf(
        "done" to R.string.fin_applet_game_input_button_done,
        "next" to R.string.fin_applet_game_input_button_next,
        "search" to R.string.fin_applet_game_input_button_search,
        "go" to R.string.fin_applet_game_input_button_go,
        "send" to R.string.fin_applet_game_input_button_send
    )

    @Keep
    data class ShowKeyboardParams(
        val defaultValue: String?,
        val multiple: Boolean,
        val maxLength: Int,
        val confirmHold: Boolean,
        val confirmType: String
    )
}
