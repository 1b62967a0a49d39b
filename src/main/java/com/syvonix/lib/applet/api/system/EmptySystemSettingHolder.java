/*
 * Declares a final class with no fields or methods, so it holds no state.
 */
package com.syvonix.lib.applet.api.system;

public final class EmptySystemSettingHolder {

}
