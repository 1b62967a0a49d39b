/*
 * Tests two things that media picking relies on, the bottom-sheet menu and the runtime permission
 * request, under Robolectric. The sheet tests show a two-row sheet and tap a row found by walking
 * the dialog's view tree. They record listener callbacks in order and expect a pick to be reported
 * before the dismissal, and a back press to count as a manual close, also when the same sheet is
 * shown again. The permission tests declare permissions on the shadow package info, then drive
 * askForPermissions through request(), whose callbacks write into one answer slot that each case
 * asserts on.
 */
package com.syvonix.lib.applet.api.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheet;
import com.syvonix.lib.applet.externallib.bottomsheet.BottomSheetListener;
import com.syvonix.lib.applet.externallib.bottomsheet.menu.BottomSheetMenuItem;
import com.syvonix.lib.applet.modules.permission.PermissionRequest;
import com.syvonix.lib.applet.modules.permission.PermissionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * What chooseImage and chooseMedia rest on: their menu sheet tells a pick before it closes (a close
 * without a pick is the user's cancel), and the runtime permission request answers granted,
 * refused or not declared by the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseSheetAndPermissionTest {

  /**
   * Both sheets share one listener that records every callback as a string, so a single assert
   * checks both the set of events and their order.
   */
  @Test
  public void sheetReportsThePickBeforeItClosesAndABackPressAsAManualClose() {
    // setup() takes the activity through create, start and resume, so it can host the sheet's
    // dialog.
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    List<String> events = new ArrayList<>();
    BottomSheetListener listener = new BottomSheetListener() {
      @Override public void onSheetShown(BottomSheet sheet, Object tag) { events.add("shown"); }
      @Override public void onSheetItemSelected(BottomSheet sheet, MenuItem item, Object tag) {
        events.add("picked " + item.getItemId() + " " + item.getTitle());
      }
      @Override public void onSheetDismissed(BottomSheet sheet, Object tag, int dismissEvent) {
        events.add("dismissed " + dismissEvent);
      }
    };
    // The ids and titles are chosen so that picking the second row must be reported as "picked 1
    // camera".
    List<MenuItem> items = Arrays.asList(
        new BottomSheetMenuItem(activity, 0, "album", null),
        new BottomSheetMenuItem(activity, 1, "camera", null));

    BottomSheet sheet = new BottomSheet.Builder(activity, R.style.FinAppletTheme_BottomSheet)
        .setMenuItems(items).setListener(listener).show();
    // Idling the main looper lets the show finish and onSheetShown fire before the rows are looked
    // up.
    shadowOf(Looper.getMainLooper()).idle();
    // The rows are found by shape, as the first group with exactly two TextView children.
    ViewGroup list = findList(sheet.getWindow().getDecorView(), 2);
    Launcher.tap(list.getChildAt(1));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("shown", "picked 1 camera",
        "dismissed " + BottomSheet.DISMISS_EVENT_ITEM_SELECTED), events);

    // The events list is cleared so the second sheet's callbacks are checked on their own.
    events.clear();
    BottomSheet other = new BottomSheet.Builder(activity, R.style.FinAppletTheme_BottomSheet)
        .setMenuItems(items).setListener(listener).show();
    shadowOf(Looper.getMainLooper()).idle();
    // A back press with no tap reports only the dismissal, with the manual event and no pick.
    other.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("shown", "dismissed " + BottomSheet.DISMISS_EVENT_MANUAL), events);
  }

  /** The same sheet shown again after a pick and closed by back reports a manual close. */
  @Test
  public void sheetShownAgainAfterAPickReportsABackPressAsAManualClose() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    List<Integer> closes = new ArrayList<>();
    BottomSheetListener listener = new BottomSheetListener() {
      @Override public void onSheetShown(BottomSheet sheet, Object tag) { }
      @Override public void onSheetItemSelected(BottomSheet sheet, MenuItem item, Object tag) { }
      @Override public void onSheetDismissed(BottomSheet sheet, Object tag, int dismissEvent) {
        closes.add(dismissEvent);
      }
    };
    BottomSheet sheet = new BottomSheet.Builder(activity, R.style.FinAppletTheme_BottomSheet)
        .setMenuItems(Arrays.asList(new BottomSheetMenuItem(activity, 0, "album", null),
            new BottomSheetMenuItem(activity, 1, "camera", null)))
        .setListener(listener).show();
    shadowOf(Looper.getMainLooper()).idle();
    // Tapping the first row makes the first close an item-selected one.
    Launcher.tap(findList(sheet.getWindow().getDecorView(), 2).getChildAt(0));
    shadowOf(Looper.getMainLooper()).idle();
    // The same instance is shown again, and the back press that follows must be reported as
    // manual, not as the earlier pick.
    sheet.show();
    shadowOf(Looper.getMainLooper()).idle();
    sheet.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList(BottomSheet.DISMISS_EVENT_ITEM_SELECTED, BottomSheet.DISMISS_EVENT_MANUAL), closes);
  }

  @Test
  public void permissionRequestAnswersGrantedRefusedOrUndeclared() {
    Application app = ApplicationProvider.getApplicationContext();
    // The app's declared permissions are set on the package info before any request, so CAMERA and
    // RECORD_AUDIO count as declared and ACCESS_FINE_LOCATION does not.
    PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    info.requestedPermissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    // This is a one-slot holder the lambdas can write to. request() resets it to null each time,
    // so an answer left over from an earlier case cannot pass.
    String[][] answer = new String[1][];

    // granted already: no dialog
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    // Because CAMERA is already granted, onGranted runs without idling the looper, and no system
    // request is recorded.
    request(activity, answer, Manifest.permission.CAMERA).go();
    assertArrayEquals(new String[] {"granted"}, answer[0]);
    assertNull(shadowOf(activity).getLastRequestedPermission());

    // declared but not granted: the system is asked, and a refusal names what was refused
    request(activity, answer, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).go();
    // After idling, only RECORD_AUDIO is sent to the system, since CAMERA was granted in the step
    // before.
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
    // This answers the request as the system would, with a refusal for the one permission asked.
    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    assertArrayEquals(new String[] {"denied", Manifest.permission.RECORD_AUDIO}, answer[0]);

    // not declared by the app: it can't be granted, so the applet is told it is disallowed
    request(activity, answer, Manifest.permission.ACCESS_FINE_LOCATION).go();
    // A permission the app never declared ends in onDisallowByApplet without asking the system.
    assertArrayEquals(new String[] {"disallowed"}, answer[0]);
  }

  /**
   * Registers the three callbacks and returns the request without starting it, so the caller calls
   * go(). The Kotlin callbacks expect a Unit result, hence the lambdas return null.
   */
  private static PermissionRequest request(FragmentActivity activity, String[][] answer, String... permissions) {
    answer[0] = null;
    PermissionRequest request = PermissionsKt.askForPermissions(activity, null, permissions);
    request.onGranted(() -> { answer[0] = new String[] {"granted"}; return null; });
    // The denied answer is "denied" followed by the names passed to onDenied, in the order they
    // were given.
    request.onDenied(refused -> {
      List<String> all = new ArrayList<>(Arrays.asList("denied"));
      all.addAll(Arrays.asList(refused));
      answer[0] = all.toArray(new String[0]);
      return null;
    });
    request.onDisallowByApplet(() -> { answer[0] = new String[] {"disallowed"}; return null; });
    return request;
  }

  /**
   * Searches depth-first for a group with exactly the given number of children, all of them
   * TextViews. It checks the group itself before its children, and returns null when the view is
   * not a group or nothing matches.
   */
  private static ViewGroup findList(View view, int children) {
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      boolean allText = group.getChildCount() == children;
      for (int i = 0; allText && i < children; i++) {
        allText = group.getChildAt(i) instanceof android.widget.TextView;
      }
      if (allText) return group;
      for (int i = 0; i < group.getChildCount(); i++) {
        ViewGroup found = findList(group.getChildAt(i), children);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** A dialog the system interrupts answers empty arrays: the applet is told the permission was refused. */
  @Test
  public void permissionDialogInterruptedAnswersRefused() {
    Application app = ApplicationProvider.getApplicationContext();
    // Only RECORD_AUDIO is declared, so the request below does reach the system.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
        new String[] {Manifest.permission.RECORD_AUDIO};
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    String[][] answer = new String[1][];
    request(activity, answer, Manifest.permission.RECORD_AUDIO).go();
    shadowOf(Looper.getMainLooper()).idle();
    // Empty permission and result arrays, as a system-interrupted dialog delivers them, must still
    // map to a refusal naming RECORD_AUDIO.
    activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
        new String[0], new int[0]);
    assertArrayEquals(new String[] {"denied", Manifest.permission.RECORD_AUDIO}, answer[0]);
  }
}
