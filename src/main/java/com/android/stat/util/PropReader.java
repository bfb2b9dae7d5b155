/*
 * Reads key=value properties from text files. isEnabled only checks that one fixed system prop
 * file can be read, while readProperty scans any file it is given, line by line.
 */
package com.android.stat.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class PropReader
{
  private static final String PROP_FILE = "/system/shuame.prop";

  // True when this device carries the ROM prop file and it can be read.
  public static boolean isEnabled()
  {
    return new File(PROP_FILE).canRead();
  }

  // The trimmed value of key in a file of build.prop style "key=value" lines, where lines
  // starting with "#" are comments; "" when the key or the file is missing.
  public static String readProperty(String key, String path)
  {
    // Try-with-resources closes the reader on the early return too; a missing file ends up in the
    // catch and gives "".
    try (BufferedReader reader = new BufferedReader(new FileReader(path)))
    {
      String line;
      while ((line = reader.readLine()) != null)
      {
        line = line.trim();
        int idx = line.indexOf('=');
        // Only the first "=" splits, so "a=b=c" gives "b=c"; a line starting with "=" is skipped,
        // and the first matching line wins.
        if (!line.startsWith("#") && (idx > 0) && line.substring(0, idx).trim().equals(key))
          return line.substring(idx + 1).trim();
      }
    }
    catch (IOException ignored)
    {
    }
    return "";
  }
}
