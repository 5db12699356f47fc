/*
 * Stand-in for outside code that is not served here: a protobuf-style writer that hands each
 * call on to protobuf-java's CodedOutputStream.
 */
package com.google.c;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public class a {
   private final CodedOutputStream out;

   private a(OutputStream stream) {
      out = CodedOutputStream.newInstance(stream);
   }

   public static a a(OutputStream stream) {
      return new a(stream);
   }

   /** Flushes what was written to the stream. */
   public void a() throws IOException {
      out.flush();
   }

   /** Writes a field's tag: its number and wire type. */
   public void a(int fieldNumber, int wireType) throws IOException {
      out.writeTag(fieldNumber, wireType);
   }

   /** Writes one raw byte. */
   public void a(int value) throws IOException {
      out.writeRawByte(value);
   }

   /** Writes a varint. */
   public void b(int value) throws IOException {
      out.writeUInt32NoTag(value);
   }

   /** Writes the first length bytes. */
   public void a(byte[] bytes, int length) throws IOException {
      out.writeRawBytes(bytes, 0, length);
   }
}
