/*
 * Collects identifiers and details of the device, network, installed package and ROM through
 * static methods that query Android system services, system properties, files under /system and
 * NativeUtils. The ROM getters read through getSystemProperty. When that yields nothing useful,
 * they pass the raw romzj.rom.id property to parseRomProperty, which splits version data out of a
 * combined id. Several getters catch failures and return a fallback such as "", 0, "unknown" or
 * null instead of throwing. Apart from the log tag, no state is kept, so the methods can be called
 * in any order.
 */
package com.android.ss.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.stat.util.PropReader;
import com.base.common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class DeviceInfo
{
  /**
   * Tag passed to every Logger call in this class except the one in getPackageInfo.
   */
  private static final String logTag = DeviceInfo.class.getSimpleName();

  /**
   * Each getNative method passes a fixed key to NativeUtils.g and returns its result unchanged.
   */
  public static String getNativeRs()
  {
    return NativeUtils.g("rs");
  }

  public static String getDeviceId(Context context)
  {
    // Starts as "" so that both a null id and any exception, such as a missing permission, yield
    // "" rather than null.
    String deviceId = "";
    try
    {
      TelephonyManager phoneMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      deviceId = phoneMgr.getDeviceId();
      if (deviceId == null)
        deviceId = "";
    }
    catch (Exception e)
    {
      Logger.debug(logTag, e.getMessage());
      e.printStackTrace();
    }
    return deviceId;
  }

  public static String getFileHash(String filePath)
  {
    // Stays "" when the file cannot be opened or read, so callers cannot tell a failure from an
    // empty digest.
    String result = "";
    InputStream inputStream = null;
    try
    {
      inputStream = new FileInputStream(filePath);
      result = HashUtils.digestStream(inputStream);
    }
    catch (FileNotFoundException e)
    {
      Logger.error(logTag, e);
    }
    catch (IOException e1)
    {
      Logger.error(logTag, e1);
    }
    finally
    {
      // The stream is closed whether or not hashing succeeded; a failure to close is ignored and
      // does not change the result.
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (IOException ignored)
        {
        }
      }
    }
    return result;
  }

  private static String getSystemProperty(String key, String defaultValue)
  {
    String systemProperty = "";
    // When PropReader is enabled, the key is looked up in /system/shuame.prop and defaultValue is
    // not used. Otherwise an empty default falls through to the one-argument SystemProperties.get.
    if (PropReader.isEnabled())
      systemProperty = PropReader.readProperty(key, "/system/shuame.prop");
    else if (VersionUtils.isNotEmpty(defaultValue))
      systemProperty = SystemProperties.get(key, defaultValue);
    else
      systemProperty = SystemProperties.get(key);
    return systemProperty;
  }

  public static long getBuildPropCrc()
  {
    return computeFileCrc("/system/build.prop");
  }

  private static long computeFileCrc(String filePath)
  {
    // Stays 0 when the file cannot be opened or read.
    long crc32Value = 0L;
    CheckedInputStream checkedInputStream = null;
    FileInputStream fileInputStream = null;
    CRC32 crc32 = new CRC32();

    try
    {
      fileInputStream = new FileInputStream(new File(filePath));
      checkedInputStream = new CheckedInputStream(fileInputStream, crc32);
      // Each read passes one byte through the CheckedInputStream, which feeds it into crc32, so
      // the whole file must be consumed before getValue holds its checksum.
      while (checkedInputStream.read() != -1)
      {
      }
      crc32Value = crc32.getValue();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e1)
    {
      e1.printStackTrace();
    }
    finally
    {
      if (fileInputStream != null)
        try
        {
          fileInputStream.close();
        }
        catch (IOException e3)
        {
          e3.printStackTrace();
        }
      if (checkedInputStream != null)
        try
        {
          checkedInputStream.close();
        }
        catch (IOException e2)
        {
          e2.printStackTrace();
        }
    }
    return crc32Value;
  }

  public static String getMacAddress(Context context)
  {
    String macAddress = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    if (macAddress != null)
      return macAddress.trim().replace(":", "").replace(".", "").replace("-", "").toLowerCase();
    return "";
  }

  // A ROM id longer than 36 characters may carry the version and version code
  // appended to it; they are split off here and the id is cut to 36 characters.
  private static String parseRomProperty(String key, String value)
  {
    // Fallbacks returned for the version and version-code keys when the value is 36 characters or
    // shorter and so carries no appended data.
    String version = "0.0";
    String versionCode = "0";
    String prop = value;

    if (VersionUtils.isNotEmpty(prop))
    {
      int len = prop.length();
      if (len > 36)
      {
        int idxVersion = prop.indexOf("romzj.rom.version=");
        int startVersion = idxVersion;
        if (idxVersion > 0)
          startVersion = idxVersion + 18;

        int idxVersionCode = prop.indexOf("romzj.rom.version.code=");
        int startVersionCode = idxVersionCode;
        if (idxVersionCode > 0)
          startVersionCode = idxVersionCode + 23;

        // If either marker is missing from a long value, "" is returned for every key, including
        // the id itself.
        if ((idxVersion < 0) || (idxVersionCode < 0) || (startVersion < 0) || (startVersionCode < 0))
        {
          return "";
        }

        // Whichever marker comes first, its text ends where the other marker begins, and the later
        // one runs to the end. In the example, version becomes substring(54, 57) = "1.2" and
        // versionCode becomes "5".
        if (startVersion <= idxVersionCode)
        {
          version = prop.substring(startVersion, idxVersionCode);
          // A marker at the very end with nothing after it keeps the default "0".
          if (startVersionCode < len)
            versionCode = prop.substring(startVersionCode);
          else
            versionCode = "0";
        }
        else
        {
          versionCode = prop.substring(startVersionCode, idxVersion);
          if (startVersion < len)
            version = prop.substring(startVersion);
          else
            version = "0.0";
        }

        // Only the first 36 characters are kept as the id.
        prop = prop.substring(0, 36);
      }
    }

    // The id key gets the cut id, or the value unchanged if it was short. The two version keys get
    // the split-off parts, and any other key gets the original value.
    if (!VersionUtils.isEqual("romzj.rom.id", key))
    {
      if (VersionUtils.isEqual("romzj.rom.version", key))
        prop = version;
      else if (VersionUtils.isEqual("romzj.rom.version.code", key))
        prop = versionCode;
      else
        prop = value;
    }

    return prop;
  }

  public static String getRomId()
  {
    return parseRomProperty("romzj.rom.id", getSystemProperty("romzj.rom.id", ""));
  }

  public static String getSimSerialNumber(Context context)
  {
    return ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
  }

  public static String getRomVersion()
  {
    String result = getSystemProperty("romzj.rom.version", "0.0");
    // A missing or default version falls back to parsing the id property read straight from
    // SystemProperties, bypassing PropReader.
    if ((VersionUtils.isEqual("0.0", result)) || (VersionUtils.isEmpty(result)))
      result = parseRomProperty("romzj.rom.version", SystemProperties.get("romzj.rom.id"));
    return result;
  }

  public static String getNetworkOperator(Context context)
  {
    String result = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
    // An empty operator string becomes "0"; a null result is returned as null.
    if ("".equals(result))
      result = "0";
    return result;
  }

  public static String getRomVersionCode()
  {
    String result = getSystemProperty("romzj.rom.version.code", "0");
    // Same fallback as getRomVersion, using "0" as the default version code.
    if ((VersionUtils.isEqual("0", result)) || (VersionUtils.isEmpty(result)))
      result = parseRomProperty("romzj.rom.version.code", SystemProperties.get("romzj.rom.id"));
    return result;
  }

  public static String getNetworkCountryIso(Context context)
  {
    String result = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
    if (result.equals(""))
      result = "";
    return result;
  }

  public static String getNativeDsp()
  {
    return NativeUtils.g("dsp");
  }

  public static String getScreenResolution(Context context)
  {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    // Width comes first, so a 1080-by-1920 display gives "1080x1920".
    return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
  }

  public static String getNativeBor()
  {
    return NativeUtils.g("bor");
  }

  public static String getNetworkType(Context context)
  {
    // "unknown" is also returned when there is no active network or no ConnectivityManager.
    String result = "unknown";
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm != null)
    {
      NetworkInfo ni = cm.getActiveNetworkInfo();
      if (ni != null)
      {
        switch (ni.getType())
        {
        // Any other type, such as Ethernet, reports "unknown".
        case ConnectivityManager.TYPE_MOBILE:
          result = "mobile";
          break;
        case ConnectivityManager.TYPE_WIFI:
          result = "wifi";
          break;
        default:
          result = "unknown";
        }
      }
    }
    else
    {
      Logger.warn(logTag, "can NOT get ConnectivityManager");
    }
    return result;
  }

  public static String getNativeCpu()
  {
    return NativeUtils.g("cpu");
  }

  public static String getSignatureHash(Context context)
  {
    String result = "";
    try
    {
      PackageManager pm = context.getPackageManager();
      // Only the first signature is hashed, and "" is returned when there is none or its text is
      // blank.
      PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      if ((pi != null) && (pi.signatures != null) && (pi.signatures.length > 0))
      {
        String charsStr = pi.signatures[0].toCharsString();
        if ((charsStr != null) && (charsStr.trim().length() > 0))
          result = HashUtils.digestString(charsStr);
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // If the package is not found, the result stays "".
      Logger.error(logTag, e);
    }
    return result;
  }

  public static String getNativeMan()
  {
    return NativeUtils.g("man");
  }

  public static boolean isSystemApp(Context context)
  {
    // True only when the app's APK path lies under /system/.
    return context.getApplicationInfo().sourceDir.startsWith("/system/");
  }

  public static PackageInfo getPackageInfo(Context context)
  {
    PackageInfo pi = null;
    try
    {
      PackageManager pm = context.getPackageManager();
      // Flags 0 request no extra data, so the returned PackageInfo holds no signatures; null is
      // returned if the lookup throws.
      pi = pm.getPackageInfo(context.getPackageName(), 0);
    }
    catch (Exception e)
    {
      Logger.error("VersionInfo", e);
    }
    return pi;
  }

  public static String getNativeDev()
  {
    return NativeUtils.g("dev");
  }

  public static String getNativeBra()
  {
    return NativeUtils.g("bra");
  }

  public static String getNativeMod()
  {
    return NativeUtils.g("mod");
  }

  public static String getBootloaderVersion()
  {
    String result = null;
    // Build.BOOTLOADER exists from Froyo. Earlier releases, and empty values, fall back to the
    // ro.bootloader property.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
      result = Build.BOOTLOADER;
    if (TextUtils.isEmpty(result))
      result = SystemProperties.get("ro.bootloader");
    // The value is logged even when both sources are empty, and it is returned as given by the
    // property lookup.
    Logger.info(logTag, "getBootloaderVersion:" + result);
    return result;
  }
}
