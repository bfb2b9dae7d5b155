// Reads the device's build properties in Java, through android.os.SystemProperties, in place of
// a native library.
package com.android.ss.util;

import android.os.SystemProperties;

/**
 * Holds no state; every call goes back to SystemProperties, so nothing is cached between calls.
 */
public class NativeUtils
{
  // The build property that a short key names; any other key gives "".
  public static String g(String key)
  {
    // A switch on a String compares with equals, so a null key throws NullPointerException instead
    // of reaching default.
    switch (key)
    {
    case "bor":
      return SystemProperties.get("ro.product.board");
    case "bra":
      return SystemProperties.get("ro.product.brand");
    case "mod":
      return SystemProperties.get("ro.product.model");
    case "man":
      return SystemProperties.get("ro.product.manufacturer");
    case "dev":
      return SystemProperties.get("ro.product.device");
    case "cpu":
      return SystemProperties.get("ro.product.cpu.abi");
    case "dsp":
      return SystemProperties.get("ro.build.display.id");
    case "rs":
      return SystemProperties.get("ro.serialno");
    // Keys must match exactly, so a case variant such as "BRA" also ends up here.
    default:
      return "";
    }
  }
}
