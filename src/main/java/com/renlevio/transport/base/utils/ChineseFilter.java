package com.renlevio.transport.base.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only Chinese characters (CJK ideographs and "·" of minority names) into a field; anything
 * else typed or pasted is dropped.
 */
public class ChineseFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isChinese(c)) {
                if (sb != null) {
                    sb.append(c);
                }
            } else if (sb == null) {
                sb = new StringBuilder(source.subSequence(start, i));
            }
        }
        // null keeps the input unchanged.
        return sb == null ? null : sb;
    }

    private static boolean isChinese(char c) {
        return (c >= '\u4e00' && c <= '\u9fa5') || c == '·';
    }
}
