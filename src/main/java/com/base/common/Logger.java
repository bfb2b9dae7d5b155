/*
 * Thin wrappers over android.util.Log at debug, info, warn and error levels that pass the tag
 * through unchanged.
 */
package com.base.common;

import android.util.Log;

public class Logger
{
  // A null message is logged as "null" rather than making the call throw.
  public static void debug(String tag, String msg)
  {
    Log.d(tag, String.valueOf(msg));
  }

  public static void info(String tag, String msg)
  {
    Log.i(tag, String.valueOf(msg));
  }

  public static void warn(String tag, String msg)
  {
    Log.w(tag, String.valueOf(msg));
  }

  public static void error(String tag, Throwable e)
  {
    // e must not be null; a throwable with no message is logged as "null", with its stack trace.
    Log.e(tag, String.valueOf(e.getMessage()), e);
  }
}
