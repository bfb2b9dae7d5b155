/*
 * Robolectric tests of DeviceInfo's device, network, app and hash getters. Each test sets platform
 * state through Robolectric shadows, reflection on Build fields or system property overrides, then
 * checks the string the getter returns. Several tests also check the empty or default value given
 * when data or a permission is missing. The context and telephony manager fields come from the
 * Robolectric application, so shadow settings on them are what DeviceInfo sees.
 */
package com.android.ss.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest
{
  /**
   * Gives each test a fresh directory that is deleted afterwards, so file fixtures never carry
   * over between tests.
   */
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  private final Application context = RuntimeEnvironment.getApplication();
  /**
   * The same manager DeviceInfo obtains from this context, which is why its shadow settings below
   * change DeviceInfo's results.
   */
  private final TelephonyManager phone = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

  @Test
  public void telephonyIds()
  {
    shadowOf(phone).setDeviceId("356938035643809");
    shadowOf(phone).setSimSerialNumber("8901260");
    assertEquals("356938035643809", DeviceInfo.getDeviceId(context));
    assertEquals("8901260", DeviceInfo.getSimSerialNumber(context));
    // Without the phone-state permission the id must come back as "", not as an exception.
    shadowOf(phone).setReadPhoneStatePermission(false);
    assertEquals("", DeviceInfo.getDeviceId(context));
  }

  @Test
  public void carrier()
  {
    shadowOf(phone).setNetworkOperator("310260");
    shadowOf(phone).setNetworkCountryIso("us");
    assertEquals("310260", DeviceInfo.getNetworkOperator(context));
    assertEquals("us", DeviceInfo.getNetworkCountryIso(context));
    // An empty operator code is reported as "0" rather than "".
    shadowOf(phone).setNetworkOperator("");
    assertEquals("0", DeviceInfo.getNetworkOperator(context));
  }

  @Test
  public void networkType()
  {
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    int[] types = { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET };
    // Ethernet has no name of its own and maps to "unknown", the same as having no active network
    // at all.
    String[] expected = { "wifi", "mobile", "unknown" };
    for (int i = 0; i < types.length; i++)
    {
      shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
          types[i], 0, true, NetworkInfo.State.CONNECTED));
      assertEquals(expected[i], DeviceInfo.getNetworkType(context));
    }
    shadowOf(cm).setActiveNetworkInfo(null);
    assertEquals("unknown", DeviceInfo.getNetworkType(context));
  }

  @Test
  public void macAddress()
  {
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setMacAddress("AA:BB:CC:DD:EE:FF");
    shadowOf((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    // Colons are dropped and letters lower-cased: AA:BB:CC:DD:EE:FF becomes aabbccddeeff.
    assertEquals("aabbccddeeff", DeviceInfo.getMacAddress(context));
  }

  @Test
  @Config(qualifiers = "w400dp-h700dp-mdpi")
  public void screenResolution()
  {
    // The qualifiers fix a 400 by 700 dp screen at mdpi, where one dp is one pixel, so the result
    // reads width x height.
    assertEquals("400x700", DeviceInfo.getScreenResolution(context));
  }

  @Test
  public void app()
  {
    assertEquals(context.getPackageName(), DeviceInfo.getPackageInfo(context).packageName);
    // Here isSystemApp is driven only by sourceDir: a path under /system/app counts as system, one
    // under /data/app does not.
    context.getApplicationInfo().sourceDir = "/system/app/Stat.apk";
    assertTrue(DeviceInfo.isSystemApp(context));
    context.getApplicationInfo().sourceDir = "/data/app/Stat.apk";
    assertFalse(DeviceInfo.isSystemApp(context));
  }

  @Test
  public void bootloaderVersion()
  {
    // Build.BOOTLOADER is used while it is non-empty; once it is empty the getter must fall back
    // to the ro.bootloader property.
    ReflectionHelpers.setStaticField(Build.class, "BOOTLOADER", "boot-1");
    assertEquals("boot-1", DeviceInfo.getBootloaderVersion());
    ReflectionHelpers.setStaticField(Build.class, "BOOTLOADER", "");
    ShadowSystemProperties.override("ro.bootloader", "boot-2");
    assertEquals("boot-2", DeviceInfo.getBootloaderVersion());
  }

  @Test
  public void fileHash() throws Exception
  {
    File file = temp.newFile();
    Files.writeString(file.toPath(), "hello");
    // The MD5 of the five bytes "hello"; a file that does not exist gives "" instead of an
    // exception.
    assertEquals("5d41402abc4b2a76b9719d911017c592", DeviceInfo.getFileHash(file.getPath()));
    assertEquals("", DeviceInfo.getFileHash(new File(temp.getRoot(), "missing").getPath()));
  }

  @Test
  public void signatureHash()
  {
    String name = context.getPackageName();
    // A package with no signatures gives ""; with one signature the result is a 32-digit hex
    // digest like the file hash.
    shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(name).signatures = null;
    assertEquals("", DeviceInfo.getSignatureHash(context));
    shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(name).signatures =
        new Signature[] { new Signature("abcd") };
    assertEquals("e2fc714c4727ee9395f324cd2e7f331f", DeviceInfo.getSignatureHash(context));
  }

  @Test
  public void nativeBuildProperties()
  {
    // Only brand and serial are overridden; the model is left at its default, so getNativeMod must
    // agree with Build.MODEL.
    ShadowSystemProperties.override("ro.product.brand", "Acme");
    ShadowSystemProperties.override("ro.serialno", "SN42");
    assertEquals("Acme", DeviceInfo.getNativeBra());
    assertEquals("SN42", DeviceInfo.getNativeRs());
    assertEquals(Build.MODEL, DeviceInfo.getNativeMod());
  }
}
