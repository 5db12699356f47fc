/*
 * Returns lowercase hex digests: 32 characters for MD5 and 40 for SHA-1, or an empty string if
 * hashing throws.
 */
package com.am.analytics.helper;

import java.security.MessageDigest;

public class HashHelper {

    public static String MD5(String str) {

        String digest = "";

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so non-ASCII input may be encoded differently
            // from SHA1's ISO-8859-1.
            messageDigest.update(str.getBytes());
            byte[] messageDigestMD5 = messageDigest.digest();

            StringBuilder buffer = new StringBuilder();
            for (byte bytes : messageDigestMD5) {
                // Masking with 0xFF stops a negative byte from sign-extending, so byte -1 gives
                // "ff". Byte 10 gives "a", which the loop pads to "0a".
                String temps = Integer.toHexString(bytes & 0xFF);
                while (temps.length() < 2) {
                    temps = "0" + temps;
                }
                buffer.append(temps);
            }

            digest = buffer.toString();
        } catch (Exception e) {
        }

        return digest;
    }

    public static String SHA1(String string) {

        String hash = "";

        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            // ISO-8859-1 turns each char into one byte, so string.length() equals the byte count.
            crypt.update(string.getBytes("iso-8859-1"), 0, string.length());
            byte[] sha1hash = crypt.digest();

            StringBuilder result = new StringBuilder();
            for (byte sh : sha1hash) {
                // high nibble first, then low nibble
                int halfbyte = (sh >>> 4) & 0x0F;
                int two_halfs = 0;
                // With two_halfs at 0 the body runs, 0 < 1 repeats it with the low nibble, and 1 <
                // 1 ends the loop, giving two chars per byte, e.g. 0x3C gives "3c".
                do {
                    result.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                    halfbyte = sh & 0x0F;
                } while (two_halfs++ < 1);
            }

            hash = result.toString();
        } catch (Exception e) {
        }

        return hash;
    }
}
