/*
 * Robolectric tests of MainActivity's start-up handshake, lifecycle forwarding, analytics events,
 * remote config and platform queries. They also cover the separate Unity plug-in classes for
 * vibration, battery optimisation and lifecycle messages. Each test uses the activity already set
 * up by the base class and reads printed Unity messages and analytics lines through idle; started
 * intents are read from the application shadow. BaseSdkInitFinish goes out once whether setup or
 * Initialize comes first. Lifecycle messages reach Unity only after Initialize, or after
 * InitExtend for the extension activity.
 */
package com.calbetor.unity.overseasunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Vibrator;

import com.calbetor.unity.vibrator.VibratorActivity;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.lifecycle.ActivityLifecycleAdapter;
import com.unity3d.player.PowerActivity;
import com.zenbevio.lifecycleextend.UnityPlayerLifecycleExtend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Start, analytics, platform, lifecycle and the Unity plug-in classes. */
public class MainActivityTest extends UnityTestBase {
  @Test
  public void baseInitFinishIsSentOnceWhenInitializeComesSecond() {
    // Setup alone sends nothing. The first Initialize sends the message, and a second Initialize
    // sends nothing more.
    assertEquals(0, count(idle(), "BaseSdkInitFinish"));
    activity.Initialize();
    assertEquals(1, count(idle(), "BaseSdkInitFinish"));
    activity.Initialize();
    assertEquals(0, count(idle(), "BaseSdkInitFinish"));
  }

  @Test
  public void baseInitFinishIsSentOnceWhenInitializeComesFirst() {
    // This activity is only created, not started or resumed, so Initialize here comes before the
    // rest of start-up.
    MainActivity fresh = Robolectric.buildActivity(MainActivity.class).create().get();
    fresh.Initialize();
    assertEquals(1, count(idle(), "BaseSdkInitFinish"));
  }

  @Test
  public void lifecycleMessagesOnlyAfterInitialize() {
    idle();
    controller.pause().stop();
    // Background and foreground messages are held back until Initialize has run.
    assertEquals(0, count(idle(), "OnApplicationEnter"));
    activity.Initialize();
    idle();
    controller.restart().resume();
    assertTrue(idle().contains("OverseaSdk OnApplicationEnterForground"));
    controller.pause().stop();
    assertTrue(idle().contains("OverseaSdk OnApplicationEnterBackground"));
  }

  @Test
  public void customEventKeepsTypesAndDropsBadNumbers() {
    // The arguments are the event name, then string pairs split on ';' with key and value split on
    // ','. After that comes one pair each for Integer, Long, Float, Double and Short values.
    // "bare" has no comma and does not appear, and the output lists keys sorted with their types.
    activity.logCustomEvent("ev", "mode,x;bare", "n,5", "t,7", "f,1.5", "d,2.5", "s,3");
    assertTrue(idle().contains("Analytics ev d=2.5 (Double) f=1.5 (Float) mode=x (String) n=5 (Integer) s=3 (Short) t=7 (Long)"));
    // A number that fails to parse may throw. The catch lets the test continue either way, and the
    // test only requires that no event named bad is logged.
    try {
      activity.logCustomEvent("bad", "", "count,x", "", "", "", "");
    } catch (NumberFormatException expected) {
    }
    assertFalse(idle().contains("Analytics bad"));
  }

  @Test
  public void marketPageIsStartedForThePackage() {
    activity.launchGooglePlayMarket();
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // The market URI carries the app's own package name.
    assertEquals("market://details?id=com.dordevo.numbermania.g2y", intent.getDataString());
  }

  @Test
  public void vibratesAndStops() {
    VibratorActivity vibrator = VibratorActivity.getInstance("Vibrate");
    // The plug-in instance is looked up by name, and the activity is put into its public field the
    // way Unity would set it.
    vibrator._activity = activity;
    vibrator.StartShock(200, 128);
    Vibrator system = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
    assertTrue(shadowOf(system).isVibrating());
    // The 200 ms duration reaches the system vibrator unchanged.
    assertEquals(200, shadowOf(system).getMilliseconds());
    // onStop cancels the running vibration.
    vibrator.onStop();
    assertFalse(shadowOf(system).isVibrating());
  }

  @Test
  public void batteryOptimisationRequestIsStarted() {
    PowerActivity.CheckPower();
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // The request's data is the app's package URI.
    assertEquals("package:com.dordevo.numbermania.g2y", intent.getDataString());
  }

  @Test
  public void gameplayEventsReachAnalyticsWithTheirValues() {
    activity.onLevelWin("1", 300);
    activity.onLevelWin("2", "Forest", 150);
    activity.propsObtain("hint", "Hint", 3, 7);
    activity.setUserProperty("vip", "yes");
    String text = idle();
    // Each line lists the parameters sorted by name with their Java types; score stays an Integer.
    assertTrue(text.contains("Analytics level_win level_id=1 (String) score=300 (Integer)"));
    assertTrue(text.contains("Analytics level_win level_id=2 (String) level_name=Forest (String) score=150 (Integer)"));
    assertTrue(text.contains("Analytics props_obtain count=3 (Integer) order=7 (Integer) props_id=hint (String) props_name=Hint (String)"));
    assertTrue(text.contains("Analytics user_property vip=yes (String)"));
  }

  @Test
  public void platformInfoComesFromThePackageManager() throws Exception {
    String pkg = activity.getPackageName();
    PackageManager pm = activity.getPackageManager();
    // A fixed one-signature set makes the key hash deterministic. The installer name set here
    // comes back as the user source.
    shadowOf(pm).getInternalMutablePackageInfo(pkg).signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
    pm.setInstallerPackageName(pkg, "com.android.vending");
    assertEquals("cDeAcZjCKn0rCAc3HXY3eahP388=", activity.getKeyHash());
    assertEquals("com.android.vending", activity.getUserSource());
    // Only checked to be within a minute of the device clock.
    assertTrue(Math.abs(activity.getStandardTime() - System.currentTimeMillis()) < 60_000);
  }

  @Test
  public void remoteConfigGivesSetValuesAndDefaults() {
    // The four configured keys give their set values. An unknown key gives the empty string, 0, 0
    // and false.
    assertEquals("Welcome back", activity.getConfigStringValue("welcome_text"));
    assertEquals(1.5, activity.getConfigDoubleValue("hint_price"), 0);
    assertEquals(200, activity.getConfigLongValue("daily_bonus"));
    assertTrue(activity.getConfigBooleanValue("show_rate_dialog"));
    assertEquals("", activity.getConfigStringValue("missing"));
    assertEquals(0, activity.getConfigDoubleValue("missing"), 0);
    assertEquals(0, activity.getConfigLongValue("missing"));
    assertFalse(activity.getConfigBooleanValue("missing"));
  }

  @Test
  public void everyLifecycleEventReachesAddedListeners() {
    List<String> heard = new ArrayList<>();
    // Added after setup, so it hears only the events driven below, in the order they happen.
    ZeusOSSDK.getInstance().addLifecycleListener(new ActivityLifecycleAdapter() {
      @Override public void onStart() { heard.add("start"); }
      @Override public void onRestart() { heard.add("restart"); }
      @Override public void onResume() { heard.add("resume"); }
      @Override public void onPause() { heard.add("pause"); }
      @Override public void onStop() { heard.add("stop"); }
      @Override public void onDestroy() { heard.add("destroy"); }
      @Override public void onBackPressed() { heard.add("back"); }
      @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { heard.add("result " + requestCode); }
      @Override public void onNewIntent(Intent intent) { heard.add("intent " + intent.getAction()); }
      @Override public void onConfigurationChanged(Configuration newConfig) { heard.add("config"); }
      @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { heard.add("permissions " + requestCode); }
    });
    // Coming back from stop yields restart before start. The second pause and stop come from
    // destroying the activity.
    controller.pause().stop().restart().resume();
    activity.onActivityResult(5, 0, null);
    activity.onNewIntent(new Intent("open"));
    activity.onConfigurationChanged(new Configuration());
    activity.onRequestPermissionsResult(6, new String[0], new int[0]);
    activity.onBackPressed();
    controller.pause().stop().destroy();
    idle();
    assertEquals(List.of("pause", "stop", "restart", "start", "resume", "result 5", "intent open", "config",
        "permissions 6", "back", "pause", "stop", "destroy"), heard);
  }

  @Test
  public void lifecycleExtendTellsItsObjectOnlyAfterInitExtend() {
    // Built and set up on its own. Before InitExtend it prints no lifecycle message.
    ActivityController<UnityPlayerLifecycleExtend> extend = Robolectric.buildActivity(UnityPlayerLifecycleExtend.class).setup();
    extend.pause().stop();
    assertFalse(idle().contains("OnApplicationEnter"));
    extend.get().InitExtend("GameRoot");
    extend.restart().resume();
    // After InitExtend, messages go to the named Unity object through UnitySendMessage.
    assertTrue(idle().contains("UnitySendMessage GameRoot OnApplicationEnterForground"));
    extend.pause().stop();
    assertTrue(idle().contains("UnitySendMessage GameRoot OnApplicationEnterBackground"));
  }

  @Test
  public void vibrationUsesTheAmplitudeWhereTheDeviceControlsIt() throws Exception {
    VibratorActivity vibrator = VibratorActivity.getInstance("Vibrate");
    vibrator._activity = activity;
    Vibrator system = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
    // With amplitude control on, StartShock's 128 is used as an amplitude, so the recorded step
    // reads 128 / 255 = 0.5019608.
    shadowOf(system).setHasAmplitudeControl(true);
    vibrator.StartShock(200, 128);
    // The shadow keeps recorded effect segments in a private static field, read here by reflection
    // with a null owner.
    Field segments = ShadowVibrator.class.getDeclaredField("vibrationEffectSegments");
    segments.setAccessible(true);
    assertEquals("[Step{amplitude=0.5019608, frequencyHz=0.0, duration=200}]", segments.get(null).toString());
  }
}
