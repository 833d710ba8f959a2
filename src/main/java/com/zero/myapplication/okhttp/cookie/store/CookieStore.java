package com.zero.myapplication.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie持久化接口
 */
public interface CookieStore {
    /**
     * 保存url对应所有cookie
     */
    void add(HttpUrl url, List<Cookie> cookie);

    /**
     * 根据url获取其所有的cookie
     */
    List<Cookie> get(HttpUrl url);

    /**
     * 获取当前所有保存的cookie
     */
    List<Cookie> getCookies();

    /**
     * 移除所有的cookie
     */
    boolean removeAll();

    /**
     * 移除指定url对应的cookie
     */
    boolean remove(HttpUrl url, Cookie cookie);
}
