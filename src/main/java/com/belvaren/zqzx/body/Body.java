/*
 * Empty base type that ArticleBody, CircleDetailsBody and ScanResultBody extend.
 */
package com.belvaren.zqzx.body;

import androidx.annotation.Keep;

@Keep
public class Body {}
