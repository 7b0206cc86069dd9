/*
 * Offers two AES/ECB/PKCS5Padding schemes whose outputs don't mix. encryptByKey and decryptByKey
 * use the bytes of a key string directly and carry ciphertext as Base64 through Base64Utils.
 * encrypt and decrypt derive a 16-byte key from a seed through InsecureSHA1PRNGKeyDerivator and
 * carry ciphertext as upper-case hex. Each public method that returns a String catches any
 * exception, prints its stack trace and returns null, so callers must check for null.
 */
package com.melrevo.security;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 */
public class AESUtils {

    /**
     * use secretKey to directly encrypt and return encrypted string
     */
    public static String encryptByKey(String inputStr, String secretKey) {
        // Null or empty text returns null before any key work.
        if (TextUtils.isEmpty(inputStr)) {
            return null;
        }

        byte[] inputBt = null;
        try {
            // The key string's bytes in the default charset are used as they are; unless they
            // total 16, 24 or 32 bytes, init throws and the method returns null.
            SecretKeySpec sks = new SecretKeySpec(secretKey.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            // Encrypt, create secret key spec class.
            cipher.init(Cipher.ENCRYPT_MODE, sks);
            inputBt = cipher.doFinal(inputStr.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // inputBt stays null whenever a step above threw.
        if (inputBt != null) {
            return Base64Utils.encode(inputBt);
        } else {
            return null;
        }
    }

    /**
     * use secretKey to directly encrypt and return encrypted string
     */
    public static String encryptByKey(byte[] inputBt, String secretKey) {
        // Only null is rejected; an empty array still encrypts to one 16-byte padding block.
        if (inputBt == null) {
            return null;
        }

        byte[] resByte = null;
        try {
            SecretKeySpec sks = new SecretKeySpec(secretKey.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            // Encrypt, create secret key spec class.
            cipher.init(Cipher.ENCRYPT_MODE, sks);
            resByte = cipher.doFinal(inputBt);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resByte != null) {
            return Base64Utils.encode(resByte);
        } else {
            return null;
        }
    }

    /**
     * use secretKey to directly decrypt and return decrypted string.
     */
    public static String decryptByKey(String encrypedStr, String secretKey) {
        if (encrypedStr == null) {
            return null;
        }

        byte[] resultbtye = null;
        try {
            /**key size must be 16、24 or 32 bytes.*/
            SecretKeySpec sks = new SecretKeySpec(secretKey.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            //Decrypt, create secret key spec class.
            cipher.init(Cipher.DECRYPT_MODE, sks);
            resultbtye = cipher.doFinal(Base64Utils.decode(encrypedStr));

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultbtye != null) {
            // Bytes become text in the default charset, the same one encryptByKey used for
            // getBytes on that device.
            return new String(resultbtye);
        } else {
            return null;
        }
    }


    /**
     * 十六进制字符表，按四位取值查表
     */
    private final static String HEX = "0123456789ABCDEF";

    /**
     * encrypted string
     */
    public static String encrypt(String content, String seed) {
        try {
            byte[] byteContent = encrypt(deriveKeyInsecurely(seed, 16),
                    content.getBytes());
            // Each byte turns into two hex digits, so content under 16 bytes, which encrypts to
            // one 16-byte block, gives 32 characters.
            return toHex(byteContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * decrypted string
     */
    public static String decrypt(String encrypted, String seed) {
        try {
            byte[] rawKey = deriveKeyInsecurely(seed, 16);
            byte[] encryptedBytes = toByte(encrypted);
            byte[] byteContent = decrypt(rawKey, encryptedBytes);
            return new String(byteContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** generate key, size must be 16 bytes.*/
    public static byte[] deriveKeyInsecurely(String password, int nBytes) {
        // The password is turned into bytes with the default charset; encrypt and decrypt ask for
        // 16 bytes, an AES-128 key.
        return InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(password.getBytes(), nBytes);
    }

    /**
     * Unlike the public methods, these let exceptions through, and encrypt and decrypt above catch
     * them.
     */
    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encrypted);
    }

    /**
     * Specified string direct to Byte<br>
     * the line: length / 2 （char转byte正好减半）<br>
     * Integer.valueOf(string,radix)<br>
     */
    private static byte[] toByte(String hexString) {
        // Two hex digits make one byte, and an odd trailing digit is dropped: "ABC" gives the
        // single byte 0xAB. A non-hex pair throws NumberFormatException, which decrypt turns into
        // null.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            // Integer.valueOf yields 0 to 255 and byteValue keeps the low 8 bits, so "FF" becomes
            // -1.
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        }
        return result;
    }

    /**
     * bytes to upper-case hex string
     */
    private static String toHex(byte[] buf) {
        // A null array yields an empty string rather than throwing.
        if (buf == null) {
            return "";
        }

        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    /**
     * use table: HEX
     */
    private static void appendHex(StringBuffer sb, byte b) {
        // b >> 4 sign-extends negative bytes, so the 0x0f mask is needed: for b = -1 both nibbles
        // are 15 and the output is "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
