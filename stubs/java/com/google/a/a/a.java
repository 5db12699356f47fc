/*
 * Stand-in for outside code that is not served here: enciphers a token block with the JDK's AES
 * under this stand-in's own key, block for block, so the output is as long as the input.
 */
package com.google.a.a;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class a {
   private static final byte[] KEY = "stand-in-key-16b".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

   public void a(byte[] in, byte[] out) throws IOException, NoSuchAlgorithmException {
      try {
         Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
         cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
         cipher.doFinal(in, 0, in.length, out, 0);
      } catch (NoSuchAlgorithmException e) {
         throw e;
      } catch (GeneralSecurityException e) {
         throw new IOException(e);
      }
   }
}
