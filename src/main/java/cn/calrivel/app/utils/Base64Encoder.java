/*
 * Encodes bytes as a single-line Base64 string; NO_WRAP omits line breaks.
 */
package cn.calrivel.app.utils;

import android.util.Base64;

/**
 * AES 密文的 Base64 编码（不换行）
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
