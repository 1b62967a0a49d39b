/*
 * Final class with an empty body: no fields, methods or constructors.
 */
package com.belvaren.zqzx.util;

public final class PlaceholderL32 {
}
