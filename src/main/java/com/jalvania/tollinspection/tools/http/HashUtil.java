/*
 * Computes the SHA-1 digest of a string and renders bytes as lowercase hex, two digits per byte.
 */
package com.jalvania.tollinspection.tools.http;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    /**
     * Hashes the platform-charset bytes of str into 40 hex characters; it returns "" if SHA-1 is
     * unavailable.
     */
    public static String SHA1(String str){
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(str.getBytes());
            result = toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 将指定byte数组转换成16进制字符串
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null)
            return null;
        StringBuilder byteStringBuilder = new StringBuilder(2 * bytes.length);

        for (int i = 0; i < bytes.length; i++) {
            // & 0xFF maps a signed byte into 0..255, e.g. -1 becomes 255, giving "ff". A one-digit
            // result such as 10 ("a") gets a leading zero, giving "0a".
            String hexStr = Integer.toString(bytes[i] & 0xFF, 16);
            if (hexStr.length() == 1)
                byteStringBuilder.append('0');
            byteStringBuilder.append(hexStr);
        }
        return byteStringBuilder.toString();
    }

}
