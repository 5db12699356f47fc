/*
 * Produces a Base64 token from fields that a subclass writes in protocol buffer wire format.
 * encode opens a fresh buffer and calls the subclass's b. It then length-prefixes the bytes, pads
 * them with random bytes to 240 in all and prepends their MD5 hash. Those 256 bytes go with a
 * 256-byte output array to class a, and that output array is Base64-encoded URL-safe without line
 * breaks. The a(int, ...) writers work only while encode has a buffer open, that is during b, and
 * failures return short decimal error codes instead of a token.
 */
package com.google.a.a;

import android.content.Context;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public abstract class d implements c {
   private CodedOutputStream output = null;
   private ByteArrayOutputStream buffer = null;
   protected MotionEvent a_4 = null;
   protected DisplayMetrics b_3 = null;

   /**
    * Falls back to metrics with density 1 when resources can't be queried, so b_3 is set after
    * construction either way.
    */
   protected d(Context context) {
      try {
         b_3 = context.getResources().getDisplayMetrics();
      } catch (UnsupportedOperationException e) {
         // fall back to default metrics
         b_3 = new DisplayMetrics();
         b_3.density = 1;
      }
   }

   private void resetOutput() {
      buffer = new ByteArrayOutputStream();
      output = CodedOutputStream.newInstance(buffer);
   }

   private byte[] getOutputBytes() throws IOException {
      output.flush();
      return buffer.toByteArray();
   }

   private String encode(Context context) {
      String result;
      try {
         resetOutput(); // start empty

         // append fields.
         b(context);

         byte[] data = getOutputBytes();

         if (data.length == 0) {
            // nothing was written, return an error code
            result = Integer.toString(5);
         } else {
            // A payload over 239 bytes is dropped and replaced by the single varint field 20 with
            // value 1, three bytes, so the length byte below always fits.
            if (data.length > 239) {
               // too long, throw away data and write error code 1 in field 20
               resetOutput();
               a(20, 1L);
               data = getOutputBytes();
            }

            byte[] token_arr;
            // Each path yields 240 bytes: one length byte, the data, and 239 - data.length random
            // bytes; with the 16 MD5 bytes in front that is exactly 256.
            if (data.length < 239) {
               // pad data with random bytes before hashing
               byte[] pad = new byte[239 - data.length];
               new SecureRandom().nextBytes(pad);

               ByteBuffer data_buf = ByteBuffer.allocate(1 + data.length + pad.length);
               data_buf.put((byte) data.length);
               data_buf.put(data);
               data_buf.put(pad);
               token_arr = data_buf.array();
            } else {
               // no need to pad, it's maxed out
               ByteBuffer data_buf = ByteBuffer.allocate(1 + data.length);
               data_buf.put((byte) data.length);
               data_buf.put(data);
               token_arr = data_buf.array();
            }

            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(token_arr);
            byte[] hash = digester.digest();

            ByteBuffer data_buf = ByteBuffer.allocate(hash.length + token_arr.length);
            data_buf.put(hash);
            data_buf.put(token_arr);
            byte[] pre_block = data_buf.array();
            byte[] block = new byte[256];
            new a().a(pre_block, block);
            result = Base64.encodeToString(block, Base64.URL_SAFE | Base64.NO_WRAP);
         }
      } catch (NoSuchAlgorithmException e) {
         result = Integer.toString(7);
      } catch (UnsupportedEncodingException e) {
         result = Integer.toString(7);
      } catch (IOException e) {
         result = Integer.toString(3);
      }
      return result;
   }

   @Override
   public final String a(Context context) {
      return encode(context);
   }

   /**
    * Writes value as an unsigned varint, 7 bits per byte from the low end, with 0x80 set on all
    * bytes but the last; 300 becomes 0xAC 0x02, and a negative value takes ten bytes.
    */
   protected final void a(int fieldnumber, long value) throws IOException {
      output.writeTag(fieldnumber, WireFormat.WIRETYPE_VARINT);

      // value is an unsigned 64-bit, so we must perform unsigned right-shifts
      while ((~0x7FL & value) != 0) {
         output.writeRawByte(((int) value & 0x7F) | 0x80);
         value >>>= 7;
      }
      output.writeRawByte((int) value);
   }

   protected final void a(int fieldnumber, String value) throws IOException {
      output.writeTag(fieldnumber, WireFormat.WIRETYPE_LENGTH_DELIMITED);

      byte[] valueBytes = value.getBytes("UTF-8");
      output.writeUInt32NoTag(valueBytes.length);
      output.writeRawBytes(valueBytes, 0, valueBytes.length);
   }

   protected abstract void b(Context context);
}
