/*
 * Null-safe string tests: isEmpty treats null like "", so " " counts as not empty, and isNotEmpty
 * just negates it.
 */
package com.android.ss.util;

public class VersionUtils
{
  public static boolean isEmpty(String str)
  {
    return (str == null) || (str.length() == 0);
  }

  public static boolean isNotEmpty(String str)
  {
    return !isEmpty(str);
  }

  // Null-safe; two nulls are equal.
  public static boolean isEqual(String a, String b)
  {
    return (a == null) ? (b == null) : a.equals(b);
  }
}
