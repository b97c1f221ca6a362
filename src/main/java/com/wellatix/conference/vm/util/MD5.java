/*
 * Computes MD5 digests, either as raw bytes or as lowercase hex text.
 */
package com.wellatix.conference.vm.util;

import java.security.MessageDigest;

public class MD5 {

    /**
     * @param inputByte 输入字节数组
     * @return MD5加密并转换为字节数组
     */
    public static byte[] encryptMD5(byte[] inputByte) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(inputByte);
        return md5.digest();
    }

    /**
     * @param inputStr 输入字符串
     * @return MD5加密并转化为16进制字符串
     */
    public static String encryptMD5(String inputStr) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // The bytes come from getBytes() with the platform default charset, so the same text can
        // hash differently where that charset differs.
        md5.update(inputStr.getBytes());
        byte[] temp = md5.digest();

        StringBuffer buf = new StringBuffer("");
        for (int offset = 0; offset < temp.length; offset++) {
            // Maps each signed byte to 0..255 and pads values under 16 with a leading zero, so
            // every byte gives two hex digits; for example -1 gives "ff" and 10 gives "0a". The
            // result is always 32 characters.
            int i = temp[offset];
            if (i < 0) {
                i += 256;
            }
            if (i < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(i));
        }

        return buf.toString();

    }
}
