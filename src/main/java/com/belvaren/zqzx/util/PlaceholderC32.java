/*
 * Empty final class declaring no fields, methods or constructors at all.
 */
package com.belvaren.zqzx.util;

public final class PlaceholderC32 {
}
