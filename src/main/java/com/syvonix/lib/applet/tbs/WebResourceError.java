/*
 * Error for a web resource load: integer code plus optional description.
 */
package com.syvonix.lib.applet.tbs;

public abstract class WebResourceError {
	public abstract int getErrorCode();
	public abstract @androidx.annotation.Nullable CharSequence getDescription();
}
