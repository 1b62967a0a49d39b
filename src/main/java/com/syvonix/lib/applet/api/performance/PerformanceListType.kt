/*
 * Gives Gson the full List<Performance> type for deserializing JSON arrays.
 */
package com.syvonix.lib.applet.api.performance

import com.syvonix.lib.applet.sdk.model.Performance
import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the element type past erasure; pass this token's type to Gson.
 */
internal class PerformanceListType : TypeToken<List<Performance>>()
