/*
 * Tests how DeviceInfo splits the romzj.rom.id property into an id, a version and a version code,
 * and how PropReader parses a prop file. Each test overrides system properties through
 * Robolectric's shadow before reading the getters back, and a temporary folder holds the file
 * fixture.
 */
package com.android.ss.util;

import static org.junit.Assert.assertEquals;

import com.android.stat.util.PropReader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class RomPropertyTest
{
  /**
   * A 36-character id; the tests append the version markers straight after it with no separator,
   * so the getters must cut the value at the marker text.
   */
  private static final String ID = "0123456789abcdef0123456789abcdef0123";

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  private static void romId(String value)
  {
    ShadowSystemProperties.override("romzj.rom.id", value);
  }

  @Test
  public void idCarriesVersionAndCodeInEitherOrder()
  {
    // Both marker orders must give the same id, version and code.
    for (String tail : new String[] { "romzj.rom.version=1.2romzj.rom.version.code=5",
        "romzj.rom.version.code=5romzj.rom.version=1.2" })
    {
      romId(ID + tail);
      assertEquals(ID, DeviceInfo.getRomId());
      assertEquals("1.2", DeviceInfo.getRomVersion());
      assertEquals("5", DeviceInfo.getRomVersionCode());
    }
  }

  @Test
  public void longIdWithOneMarkerGivesEmpty()
  {
    // With only one of the two markers, the long value is not split and the id comes back as "".
    romId(ID + "romzj.rom.version=1.2");
    assertEquals("", DeviceInfo.getRomId());
  }

  @Test
  public void ownPropertiesWin()
  {
    romId(ID + "romzj.rom.version=1.2romzj.rom.version.code=5");
    // Dedicated version and version code properties take precedence over the values embedded in
    // the id.
    ShadowSystemProperties.override("romzj.rom.version", "3.4");
    ShadowSystemProperties.override("romzj.rom.version.code", "7");
    assertEquals("3.4", DeviceInfo.getRomVersion());
    assertEquals("7", DeviceInfo.getRomVersionCode());
  }

  @Test
  public void emptyTrailingVersionGivesDefault()
  {
    // An empty version after the last marker falls back to "0.0" rather than "".
    romId(ID + "romzj.rom.version.code=5romzj.rom.version=");
    assertEquals("0.0", DeviceInfo.getRomVersion());
  }

  @Test
  public void readsPropFile() throws Exception
  {
    File file = temp.newFile();
    // The commented line must be skipped and the spaces around key and value trimmed; a key that
    // is absent gives "".
    Files.writeString(file.toPath(), "# romzj.rom.id=commented\nromzj.rom.id = abc \n");
    assertEquals("abc", PropReader.readProperty("romzj.rom.id", file.getPath()));
    assertEquals("", PropReader.readProperty("romzj.rom.version", file.getPath()));
  }
}
