/*
 * Computes the MD5 digest of a string and returns it as lowercase hex: 16 bytes become 32
 * characters, each byte padded to two digits.
 */
package com.jalvania.tollinspection.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static final String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so digests of non-ASCII text depend on
            // that charset.
            digest.update(text.getBytes());
            byte[] bytes = digest.digest();
            // 将摘要字节转为十六进制字符串
            StringBuilder sb = new StringBuilder();
            String tmpStr;
            int num = bytes.length;
            for (int i = 0; i < num; i++) {
                tmpStr = Integer.toHexString(0xFF & bytes[i]);
                // Keeps two digits per byte: 0x0a gives "a", which becomes "0a".
                while (tmpStr.length() < 2) {
                    tmpStr = "0" + tmpStr;
                }
                sb.append(tmpStr);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns an empty string only if MD5 is unavailable.
            return "";
        }
    }
}
