/*
 * Builds the JSON answers of API handlers, each an object holding only errMsg, and sends failures
 * through a callback's onFail. failMsg makes every failure text. Some extension forms take the API
 * name from the callback's event, so without an event their text starts with a bare colon.
 */
@file:JvmName("ApiResultsKt")

package com.syvonix.lib.applet.api

import com.syvonix.lib.applet.domain.DomainCheckResult
import com.syvonix.lib.applet.interfaces.ICallback
import org.json.JSONObject

/*
 * The answers of the JS API handlers. Each answer carries an errMsg of the form "name:ok",
 * "name:fail reason" or "name:cancel", which the JS side reads to tell them apart.
 */

private fun errMsg(message: String): JSONObject = JSONObject().put("errMsg", message)

/**
 * A null or empty message gives "getLocation:fail"; "auth deny" gives "getLocation:fail auth
 * deny".
 */
private fun failMsg(event: String, message: String?): String =
    if (message.isNullOrEmpty()) "$event:fail" else "$event:fail $message"

/** The name of the API a callback answers, or "" when it carries no event. */
private val ICallback.eventName: String
    get() = getEvent()?.name ?: ""

/**
 * Success and cancel answers take no reason; only failures go through failMsg.
 */
fun apiOk(event: String): JSONObject = errMsg("$event:ok")

fun apiOkString(event: String): String = apiOk(event).toString()

fun apiFail(event: String): JSONObject = errMsg(failMsg(event, null))

fun apiFail(event: String, message: String): JSONObject = errMsg(failMsg(event, message))

fun apiFail(event: String, t: Throwable): JSONObject = errMsg(failMsg(event, t.message))

/**
 * Without its own JVM name this would compile to the same static apiFail(String) as above.
 */
@JvmName("apiFailOf")
fun String.apiFail(): JSONObject = apiFail(this)

fun apiFailString(event: String): String = apiFail(event).toString()

fun apiFailString(event: String, message: String): String = apiFail(event, message).toString()

/**
 * A cancel carries no reason text.
 */
fun apiCancelString(event: String): String = errMsg("$event:cancel").toString()

/** A whole message as the errMsg of an answer. */
fun String.apiMsg(): JSONObject = errMsg(this)

fun fail(callback: ICallback?, message: String) {
    callback?.fail(message)
}

/**
 * Renamed for the JVM because it would clash with fail(ICallback, String) above.
 */
@JvmName("failOf")
fun ICallback.fail(message: String) {
    val name = eventName
    // With no event name the message is sent without any prefix.
    onFail(errMsg(if (name.isEmpty()) message else failMsg(name, message)))
}

/**
 * The unauthorized, auth and scope forms below take the API name as an argument instead of reading
 * the callback's event.
 */
fun unauthorizedMsg(event: String, permissions: Array<String>? = null): String =
    failMsg(event, "unauthorized")

fun unauthorized(callback: ICallback?, event: String, permissions: Array<String>? = null) {
    callback?.onFail(errMsg(unauthorizedMsg(event, permissions)))
}

/**
 * The same JVM clash as failOf, here with unauthorized above.
 */
@JvmName("unauthorizedOf")
fun ICallback.unauthorized(event: String, permissions: Array<String>? = null) =
    unauthorized(this, event, permissions)

fun disableAuthorizedMsg(event: String): String = failMsg(event, "unauthorized disableauthorized")

fun disableAuthorized(callback: ICallback?, event: String) {
    callback?.onFail(errMsg(disableAuthorizedMsg(event)))
}

@JvmName("disableAuthorizedOf")
fun ICallback.disableAuthorized(event: String) = disableAuthorized(this, event)

fun authDeny(callback: ICallback?, event: String) {
    callback?.onFail(errMsg(failMsg(event, "auth deny")))
}

@JvmName("authDenyOf")
fun ICallback.authDeny(event: String) = authDeny(this, event)

fun ICallback.userDeny(event: String) {
    onFail(errMsg(failMsg(event, "user deny")))
}

fun invalidScope(callback: ICallback?, event: String) {
    callback?.onFail(errMsg(failMsg(event, "invalid scope")))
}

fun disabled(callback: ICallback?, event: String) {
    callback?.onFail(errMsg(failMsg(event, "disabled")))
}

fun apiUnimplemented(callback: ICallback?, event: String) {
    callback?.onFail(errMsg(failMsg(event, "unimplemented")))
}

/** A cancel by the user, answered as a failure ("name:fail cancel"). */
fun cancelAsFail(callback: ICallback?) {
    callback?.cancelAsFail()
}

@JvmName("cancelAsFailOf")
fun ICallback.cancelAsFail() {
    // With no event this gives ":fail cancel".
    onFail(errMsg(failMsg(eventName, "cancel")))
}

/** A URL that is not a socket URL at all. */
fun illegalDomain(callback: ICallback?, url: String) {
    // A null callback is ignored.
    val target = callback ?: return
    target.onFail(errMsg(failMsg(target.eventName, "url not in domain list $url")))
}

fun illegalDomain(callback: ICallback?, event: String, result: DomainCheckResult) {
    // A null or empty result message gives just "name:fail".
    callback?.onFail(errMsg(failMsg(event, result.message)))
}

@JvmName("illegalDomainOf")
fun ICallback.illegalDomain(event: String, result: DomainCheckResult) = illegalDomain(this, event, result)

fun unknownHost(callback: ICallback?, message: String) {
    callback?.unknownHost(message)
}

@JvmName("unknownHostOf")
fun ICallback.unknownHost(message: String) {
    // No API name and no fail marker are added: "x" gives "x unknown host".
    onFail(errMsg("$message unknown host"))
}

fun ICallback.forceCellularNetworkError() {
    // As in cancelAsFail, the name comes from the callback's event.
    onFail(errMsg(failMsg(eventName, "force cellular network unavailable")))
}
