/*
 * Checks how d turns written fields into a token by undoing each step: Fields writes known values,
 * and data() Base64-decodes, deciphers with the key of class a, checks the MD5 and reads the
 * length-prefixed bytes, which the tests compare with the expected field encoding.
 */
package com.google.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TokenTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Writes a number in field 1 and the text, when there is one, in field 2. */
    private class Fields extends d {
        private final String text;

        Fields(String text) {
            super(context);
            this.text = text;
        }

        /**
         * Writes both fields only when text is given, so Fields(null) yields a token with no
         * fields at all.
         */
        @Override
        protected void b(Context context) {
            try {
                if (text != null) {
                    a(1, 300L);
                    a(2, text);
                }
            } catch (IOException e) {
                // Rethrown unchecked so that a write failure fails the test instead of being lost.
                throw new IllegalStateException(e);
            }
        }
    }

    /** The token's data: the block deciphered, its MD5 checked, the length byte applied. */
    private static byte[] data(String token) throws Exception {
        // KEY is private in class a, so it is read by reflection.
        byte[] key = ReflectionHelpers.getStaticField(a.class, "KEY");
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] block = cipher.doFinal(Base64.getUrlDecoder().decode(token));
        assertEquals(256, block.length);
        byte[] tokenBytes = Arrays.copyOfRange(block, 16, 256);
        // The first 16 bytes must be the MD5 of the other 240.
        assertArrayEquals(Arrays.copyOf(block, 16), MessageDigest.getInstance("MD5").digest(tokenBytes));
        // The byte is masked to read 0 to 255; for example, 8 gives bytes 1 to 8.
        return Arrays.copyOfRange(tokenBytes, 1, 1 + (tokenBytes[0] & 0xFF));
    }

    /**
     * 300 is 0b100101100: its low seven bits with the continuation bit make 0xAC, and 300 >> 7
     * leaves 0x02.
     */
    @Test
    public void fieldsAreEncodedIntoTheToken() throws Exception {
        // field 1 varint 300, field 2 "hé" as two UTF-8 bytes after 'h'
        assertArrayEquals(new byte[] {0x08, (byte) 0xAC, 0x02, 0x12, 0x03, 'h', (byte) 0xC3, (byte) 0xA9},
                data(new Fields("hé").a(context)));
    }

    @Test
    public void emptyAndTooLongTokens() throws Exception {
        // With no fields written, the token is the plain string "5", not a cipher block.
        assertEquals("5", new Fields(null).a(context));
        // 300 bytes of text can't fit in the 239 bytes after the length byte; 0xA0 0x01 is the
        // varint of 20 << 3.
        char[] longText = new char[300];
        Arrays.fill(longText, 'x');
        // too long: field 20 with the error code 1
        assertArrayEquals(new byte[] {(byte) 0xA0, 0x01, 0x01}, data(new Fields(new String(longText)).a(context)));
    }
}
