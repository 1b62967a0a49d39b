// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor: stores persistent cookies in SharedPreferences as their Set-Cookie text.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    /** Each value is the cookie's origin URL, a newline, then its Set-Cookie text. */
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.putString(SetCookieCache.identity(cookie), encode(cookie));
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.remove(SetCookieCache.identity(cookie));
        }
        editor.apply();
    }

    /**
     * Unlike the library, which stores each cookie Java-serialized as hex text, this stub stores
     * the origin URL, a newline, then the Set-Cookie text. Values saved by the library have no
     * newline, so decode returns null for them and loadAll skips them.
     */
    static String encode(Cookie cookie) {
        String url = (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path();
        return url + "\n" + cookie;
    }

    static Cookie decode(String value) {
        int split = value.indexOf('\n');
        if (split < 0) {
            return null;
        }
        HttpUrl url = HttpUrl.parse(value.substring(0, split));
        return url == null ? null : Cookie.parse(url, value.substring(split + 1));
    }
}
