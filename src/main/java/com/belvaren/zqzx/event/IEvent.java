/*
 * Empty base type for events, kept from code shrinking.
 */
package com.belvaren.zqzx.event;

import androidx.annotation.Keep;

@Keep
public class IEvent {
}
