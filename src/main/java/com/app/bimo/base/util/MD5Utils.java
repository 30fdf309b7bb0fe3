/*
 * Hashes a string with MD5 and writes the 16-byte digest as lowercase hex. The 16-character form
 * is cut from the middle of the 32-character one, so both return null when MD5 is unavailable.
 */
package com.app.bimo.base.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {


    public static String strToMd5By32(String pwd) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(pwd.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : digest) {
                // Bytes below 0x10 get a leading zero so each byte gives exactly two hex digits,
                // e.g. 0x0a becomes "0a".
                if ((b & 0xff) < 0x10) {
                    sb.append(0);
                }
                sb.append(Integer.toHexString(b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String strToMd5By16(String pwd) {
        String md5By32 = strToMd5By32(pwd);
        if (md5By32 != null) {
            return md5By32.substring(8, 24);
        }
        return md5By32;
    }
}
