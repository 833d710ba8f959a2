/*
 * Keeps cookies in a HashMap keyed only by host, so every path and port on one host shares a
 * single list. add replaces same-named cookies and then appends the new ones. get hands back the
 * live stored list, not a copy, so callers that change it change the store. getCookies flattens
 * all hosts into a fresh list.
 */
package com.zero.myapplication.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 使用内存保存Cookie
 */
public class MemoryCookieStore implements CookieStore {
    private final HashMap<String, List<Cookie>> allCookies = new HashMap<>();

    @Override
    public void add(HttpUrl url, List<Cookie> list) {//同域名下不添加相同的cookie
        // Example: if host a.com holds [sid, lang] and [sid'] is added, the inner loop drops the
        // old sid, and addAll leaves [lang, sid'].
        List<Cookie> cookies = allCookies.get(url.host());
        if (cookies != null) {
            Iterator<Cookie> iterator = list.iterator();

            while (iterator.hasNext()) {
                String cookie = iterator.next().name();
                Iterator<Cookie> iterator2 = cookies.iterator();
                // A cookie with a null name is never compared, so it is appended alongside any
                // existing ones.
                while (cookie != null && iterator2.hasNext()) {
                    String cookie2 = iterator2.next().name();
                    if (cookie2 != null && cookie.equals(cookie2)) {
                        iterator2.remove();
                    }
                }
            }
            cookies.addAll(list);
        } else {
            // The caller's list object itself is stored, so later add calls for this host append
            // into that same list.
            allCookies.put(url.host(), list);
        }
    }

    @Override
    public List<Cookie> get(HttpUrl url) {
        List<Cookie> cookies = allCookies.get(url.host());
        if (cookies == null) {
            cookies = new ArrayList<>();
            // An unknown host gets an empty list stored in the map, so get also creates host
            // entries.
            allCookies.put(url.host(), cookies);
        }
        return cookies;
    }

    @Override
    public boolean removeAll() {
        allCookies.clear();
        return true;
    }

    @Override
    public List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        for (String key : allCookies.keySet()) {
            cookies.addAll(allCookies.get(key));
        }
        return cookies;
    }

    @Override
    public boolean remove(HttpUrl url, Cookie cookie) {
        List<Cookie> cookies = allCookies.get(url.host());
        if (cookie != null && cookies != null) {
            // Matching uses Cookie.equals, so every attribute must match, not just the name.
            return cookies.remove(cookie);
        }
        return false;
    }
}
