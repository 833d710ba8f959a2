/*
 * Checks for empty text, validates phone numbers and passwords with regexes, and colours a
 * substring. It also reads and writes string settings in the private "share" preferences file.
 */
package com.zero.myapplication.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/*字符串相关*/
public class StringUtils {

    /**
     * 保存本地设置的文件名
     */
    private static final String PREFERENCES_NAME = "share";

    /**
     * null 或长度为 0 都算空
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 读取本地设置，没有时返回 ""
     */
    public static String getSharaPreferences(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // A missing key gives "" rather than null, which callers test with isEmpty.
        return sp.getString(key, "");
    }

    /**
     * 保存本地设置
     */
    public static void setSharedPreferences(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // commit writes to disk synchronously on the calling thread before returning.
        sp.edit().putString(key, value).commit();
    }

    /**
     * 手机号码：1 开头的 11 位数字，第二位 3-9
     */
    public static boolean isMobile(String str) {
        // The whole string must match: 11 digits, a leading 1 and a second digit from 3 to 9. A
        // second digit of 2, or a 12-digit string, fails.
        return str != null && str.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 密码：至少6位，只含数字和字母，且两者都有
     */
    public static boolean isLetterDigit(String str) {
        // The lookaheads demand at least one digit and one letter. "abc123" passes, while "abcdef"
        // and the 5-char "abc12" fail.
        return str != null && str.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]{6,}$");
    }

    /**
     * 把 text 中第一次出现的 key 设成 color（如 "#4c82db"）
     */
    public static SpannableStringBuilder SetStringBuilder(String text, String key, String color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.indexOf(key);
        // Only the first match is coloured. Color.parseColor throws IllegalArgumentException for
        // an unparsable colour.
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
