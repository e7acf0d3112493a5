package com.calbetor.unity.overseasunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.calbetor.unity.vibrator.VibratorActivity;
import com.unity3d.player.PowerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The jobs through MainActivity as Robolectric launches it; Unity's side is read from stdout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private final PrintStream out = System.out;
  private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  @Before
  public void launch() {
    System.setOut(new PrintStream(captured, true));
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
  }

  @After
  public void restore() {
    System.setOut(out);
  }

  private String idle() {
    shadowOf(Looper.getMainLooper()).idle();
    String text = captured.toString();
    captured.reset();
    return text;
  }

  private static int count(String text, String part) {
    return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
  }

  @Test
  public void baseInitFinishIsSentOnceWhenInitializeComesSecond() {
    assertEquals(0, count(idle(), "BaseSdkInitFinish"));
    activity.Initialize();
    assertEquals(1, count(idle(), "BaseSdkInitFinish"));
    activity.Initialize();
    assertEquals(0, count(idle(), "BaseSdkInitFinish"));
  }

  @Test
  public void baseInitFinishIsSentOnceWhenInitializeComesFirst() {
    MainActivity fresh = Robolectric.buildActivity(MainActivity.class).create().get();
    fresh.Initialize();
    assertEquals(1, count(idle(), "BaseSdkInitFinish"));
  }

  @Test
  public void lifecycleMessagesOnlyAfterInitialize() {
    idle();
    controller.pause().stop();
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
    activity.logCustomEvent("ev", "mode,x;bare", "n,5", "t,7", "f,1.5", "d,2.5", "s,3");
    assertTrue(idle().contains("Analytics ev d=2.5 (Double) f=1.5 (Float) mode=x (String) n=5 (Integer) s=3 (Short) t=7 (Long)"));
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
    assertEquals("market://details?id=com.dordevo.numbermania.g2y", intent.getDataString());
  }

  @Test
  public void unpaidPurchasesAreCanceledOrUnavailable() {
    activity.Initialize();
    activity.initSDKIAP(new String[] {"coins_100"}, new String[] {"vip_week"}, true);
    idle();
    activity.purchaseInApp("coins_100", "");
    assertTrue(idle().contains("OverseaSdk onPurchaseCanceled"));
    activity.purchaseInApp("nothing", "");
    assertTrue(idle().contains("OverseaSdk onPurchaseFailed 4"));
    activity.queryHistorySubs();
    assertTrue(idle().contains("\"skuType\":\"subs\""));
  }

  @Test
  public void rewardVideoIsShownOnceAndCounted() {
    activity.Initialize();
    activity.initAdSDK(new String[] {"A1"});
    assertTrue(idle().contains("onRewardAdReady"));
    int before = activity.getRVCount();
    activity.showRewardVideoAd("p");
    String text = idle();
    assertTrue(text.indexOf("onAdRewardVideoFinish") < text.indexOf("onAdRewardVideoClose"));
    assertEquals(before + 1, activity.getRVCount());
  }

  @Test
  public void vibratesAndStops() {
    VibratorActivity vibrator = VibratorActivity.getInstance("Vibrate");
    vibrator._activity = activity;
    vibrator.StartShock(200, 128);
    Vibrator system = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
    assertTrue(shadowOf(system).isVibrating());
    assertEquals(200, shadowOf(system).getMilliseconds());
    vibrator.onStop();
    assertFalse(shadowOf(system).isVibrating());
  }

  @Test
  public void batteryOptimisationRequestIsStarted() {
    PowerActivity.CheckPower();
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("package:com.dordevo.numbermania.g2y", intent.getDataString());
  }
}
