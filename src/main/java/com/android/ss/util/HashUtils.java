/*
 * Computes MD5 digests, either of a stream read to its end or of a string's UTF-8 bytes. Both
 * public methods build a fresh MessageDigest through newMd5 and print the result through toHex, so
 * equal input gives the same 32 lower-case hex digits.
 */
package com.android.ss.util;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils
{
  // MD5 of every byte read to the end of the stream, as 32 lower-case hex digits.
  public static String digestStream(InputStream inputStream) throws IOException
  {
    MessageDigest md5 = newMd5();
    byte[] buffer = new byte[8192];
    int count;
    // The stream is read to its end but never closed here; closing it stays with the caller.
    while ((count = inputStream.read(buffer)) != -1)
      md5.update(buffer, 0, count);
    return toHex(md5.digest());
  }

  public static String digestString(String str)
  {
    return toHex(newMd5().digest(str.getBytes(StandardCharsets.UTF_8)));
  }

  private static MessageDigest newMd5()
  {
    try
    {
      return MessageDigest.getInstance("MD5");
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static String toHex(byte[] digest)
  {
    // Signum 1 keeps a leading byte such as 0xff from reading as negative, and %032x puts back
    // leading zeros that BigInteger drops.
    return String.format("%032x", new BigInteger(1, digest));
  }
}
