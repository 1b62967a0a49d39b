/*
 * Holds four string settings for a web pop-up with plain getters and setters; OnPopAdUtils reads
 * only the URL. The nested Utils matches such codes against "0" or "1".
 */
package com.belvaren.zqzx.ui.advertise.view.onPop;

import android.text.TextUtils;

public class WebOnPopBean {

    String close_type;
    String key_event;
    String media_type;
    String url;

    public String getClose_type() {
        return close_type;
    }

    public String getKey_event() {
        return key_event;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getUrl() {
        return url;
    }

    public void setClose_type(String close_type) {
        this.close_type = close_type;
    }

    public void setKey_event(String key_event) {
        this.key_event = key_event;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class Utils{

        /**
         * TextUtils.equals accepts null, so a null code gives false for every check here;
         * isShowEvent and isNotShowCloseIcon both return true for exactly "0".
         */
        public static boolean isShowEvent(String text){
            return TextUtils.equals(text,"0");
        }

        public static boolean isNotShowCloseIcon(String text){
            return TextUtils.equals(text,"0");
        }

        public static boolean isHideEvent(String text){
            return TextUtils.equals(text,"1");
        }
    }

}
