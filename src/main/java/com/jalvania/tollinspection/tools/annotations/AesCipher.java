/*
 * Encrypts and decrypts strings with AES in CBC mode and carries the ciphertext as single-line
 * Base64 text. Each method resolves its key and IV the same way. An empty argument is replaced by
 * one fixed built-in string, and the UTF-8 bytes of the result are used as-is, so the key must
 * come to 16, 24 or 32 bytes and the IV to 16. Any exception is caught and printed, and the method
 * returns an empty string, which is also what empty content returns.
 */
package com.jalvania.tollinspection.tools.annotations;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     *
     * @param keyR 唯一码，不填则用默认的
     * @param ivR ivs向量，不填则用默认的
     * @param content 加密内容
     * @return 加密结果
     */
    public static String encrypt(String keyR, String ivR, String content){
        String result = "";
        if(!TextUtils.isEmpty(content)){
            try {
                String key = TextUtils.isEmpty(keyR)?"YOUR_AES_KEY_16B":keyR;
                String ivs = TextUtils.isEmpty(ivR)?"YOUR_AES_KEY_16B":ivR;

                IvParameterSpec iv = new IvParameterSpec(ivs.getBytes("UTF-8"));
                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

                //根据密钥和向量生成加密规则，使用CBC加密方式，PKCS5PADDING填充方式
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                // content.getBytes() uses the platform charset, and decrypt rebuilds text with new
                // String(original) in that same charset, so the pair round-trips on one device.
                byte[] bytes = cipher.doFinal(content.getBytes());
                // NO_WRAP emits no line breaks, so the result fits in one stored property value,
                // and decrypt must decode with the same flag.
                result = new String(Base64.encode(bytes, Base64.NO_WRAP), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     *
     * @param keyR 唯一码，不填则用默认的
     * @param ivR ivs向量，不填则用默认的
     * @param content 解密内容
     * @return 解密结果
     */
    public static String decrypt(String keyR, String ivR, String content){
        String result = "";
        if(!TextUtils.isEmpty(content)){
            try {
                // Base64 is decoded before any key work; malformed input throws, is caught, and
                // the method returns "".
                byte[] encrypted = Base64.decode(content.getBytes("UTF-8"), Base64.NO_WRAP);

                String key = TextUtils.isEmpty(keyR)?"YOUR_AES_KEY_16B":keyR;
                String ivs = TextUtils.isEmpty(ivR)?"YOUR_AES_KEY_16B":ivR;

                IvParameterSpec iv = new IvParameterSpec(ivs.getBytes("UTF-8"));
                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

                //根据密钥和向量生成解密规则，使用CBC加密方式，PKCS5PADDING填充方式
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                // doFinal strips the PKCS5 padding; a wrong key or IV usually fails the padding
                // check and yields "".
                byte[] original = cipher.doFinal(encrypted);
                result = new String(original);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     *
     * @param keyR 唯一码，不填则用默认的
     * @param ivR ivs向量，不填则用默认的
     * @param content 解密内容
     * @return 解密结果（前8个字符）
     */
    public static String decrypt1(String keyR, String ivR, String content){
        String result = "";
        if(!TextUtils.isEmpty(content)){
            try {
                byte[] encrypted = Base64.decode(content.getBytes("UTF-8"), Base64.NO_WRAP);

                String key = TextUtils.isEmpty(keyR)?"YOUR_AES_KEY_16B":keyR;
                String ivs = TextUtils.isEmpty(ivR)?"YOUR_AES_KEY_16B":ivR;

                IvParameterSpec iv = new IvParameterSpec(ivs.getBytes("UTF-8"));
                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

                //根据密钥和向量生成解密规则，使用CBC加密方式，无填充
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                byte[] original = cipher.doFinal(encrypted);
                // Only the first 8 characters are kept, e.g. one 16-byte block gives 16 characters
                // and this returns its first half; fewer than 8 characters makes substring throw,
                // so the result is "".
                result = new String(original).substring(0, 8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
