/*
 * Lets an object hand out the CookieStore that holds its cookies.
 */
package com.zero.myapplication.okhttp.cookie.store;

/**
 * 提供获取CookieStore接口
 */
public interface HasCookieStore {
    CookieStore getCookieStore();
}
