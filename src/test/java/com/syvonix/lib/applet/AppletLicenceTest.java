/*
 * Checks the gate an applet start passes, against a stub server. Online SDK key verification of a
 * store built on the server's applet API address fails. The licence manager's callback then
 * reports that a new rule was requested but no data was read, and every licence flag stays false.
 * The callback arrives asynchronously, so the test polls up to 200 times, 25 ms apart (about 5
 * seconds), idling the main looper each time.
 */
package com.syvonix.lib.applet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.syvonix.lib.applet.client.FinStoreConfig;
import com.syvonix.lib.applet.modules.common.LicenseConfigManager;
import com.syvonix.lib.applet.sdkkey.SdkKeyVerifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The checks an applet start passes before anything is fetched (FinAppManager.checkFinStore and
 * checkLicenseConfig): the app has no SDK key for the stand-in store, and the store's licence
 * service refuses, so every licence rule stays closed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppletLicenceTest {
  private StubServer server;

  @Before
  public void startServer() throws Exception {
    server = StubServer.start(0);
  }

  @After
  public void stopServer() {
    server.stop();
  }

  @Test
  public void storeWithoutKeyIsRefusedAndItsLicenceStaysClosed() throws Exception {
    Context context = ApplicationProvider.getApplicationContext();
    FinStoreConfig store = new FinStoreConfig("", "", server.appletApiServer());
    assertFalse(SdkKeyVerifier.INSTANCE.verifyOnline(context, store, null, null));

    LicenseConfigManager licence = new LicenseConfigManager(context, store);
    // A one-slot holder lets the lambda store its answer; null means the callback has not run yet.
    boolean[][] answer = new boolean[1][];
    licence.checkLicense((dataRead, requestNewRule) -> answer[0] = new boolean[] {dataRead, requestNewRule});
    for (int i = 0; i < 200 && answer[0] == null; i++) {
      Thread.sleep(25);
      // Idling runs whatever the licence check posted to the main thread, where the callback
      // fires.
      shadowOf(Looper.getMainLooper()).idle();
    }
    boolean[] result = answer[0];
    // Checked before indexing, so a silent callback fails with this message instead of a
    // NullPointerException.
    assertTrue("the licence check answered", result != null);
    assertTrue("a store without a decodable key needs a licence", result[1]);
    assertFalse("the licence service's refusal is no licence", result[0]);
    assertFalse(licence.isApiUrlValid());
    assertFalse(licence.isAndroidDeviceEnabled());
    assertFalse(licence.isDeviceAllowed());
  }
}
