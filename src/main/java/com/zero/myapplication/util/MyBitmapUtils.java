package com.zero.myapplication.util;

/*图片缓存工具，SplashActivity 只持有它的引用*/
public class MyBitmapUtils {
}
