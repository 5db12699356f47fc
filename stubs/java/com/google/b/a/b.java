/*
 * Stand-in for outside code that is not served here: URL-safe Base64 through the JDK.
 */
package com.google.b.a;

import java.util.Base64;

public class b {
   public static String a(byte[] data) {
      return Base64.getUrlEncoder().encodeToString(data);
   }
}
