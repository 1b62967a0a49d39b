/*
 * Writes consent, environment and a Gson-parsed welcome info through AppPrefs. It then reads the
 * raw paper.prop SharedPreferences by key name and reads all three values back through AppPrefs.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import app.util2.ActivityUtils;

import com.belvaren.zqzx.bean.WelcomeInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the app stores through AppPrefs lands in the paper.prop file that the next start reads back. */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
  @Test
  public void consentEnvironmentAndWelcomeInfoOutliveARestart() {
    // as App.onCreate does
    ActivityUtils.init(ApplicationProvider.<Application>getApplicationContext());
    // This check needs an empty store, which each Robolectric test gets. A leftover value would
    // fail it.
    assertFalse(AppPrefs.isPrivacyPolicyGuideAgreed());
    AppPrefs.setPrivacyPolicyGuideAgreed(true);
    AppPrefs.setEnvironment(1);
    WelcomeInfo info = new Gson().fromJson("{\"privacyPolicyUrl\":\"http://127.0.0.1/privacy\"}", WelcomeInfo.class);
    AppPrefs.setWelcomeInfo(info);

    // the next process reads the same named file from disk
    SharedPreferences file = ApplicationProvider.<Context>getApplicationContext()
        .getSharedPreferences("paper.prop", Context.MODE_PRIVATE);
    // File and key names are checked literally, so renaming either one in AppPrefs would also
    // orphan values already saved under the old name.
    assertTrue(file.getBoolean("has_agree_privacy_policy_guide", false));
    // The default of -1 differs from the stored 1, so a missing key fails here instead of passing.
    assertEquals(1, file.getInt("environment_key", -1));

    assertTrue(AppPrefs.isPrivacyPolicyGuideAgreed());
    assertEquals(1, AppPrefs.getEnvironment());
    assertEquals("http://127.0.0.1/privacy", AppPrefs.getWelcomeInfo().getPrivacyPolicyUrl());
  }
}
