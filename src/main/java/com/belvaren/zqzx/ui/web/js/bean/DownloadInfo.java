/*
 * Holds a download type and URL, and @Keep keeps the class through code shrinking.
 */
package com.belvaren.zqzx.ui.web.js.bean;

import androidx.annotation.Keep;

@Keep
public class DownloadInfo{
    public String type;
    public String url;
}
