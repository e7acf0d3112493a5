/*
 * Drives an Android activity by hand from a text console. main names the activity class in a
 * system property and runs the single test method through JUnit. The test builds the activity with
 * Robolectric up to resumed and visible, then reads standard input one line at a time. Three fixed
 * words move the lifecycle or press back, and any other line becomes a reflective call resolved by
 * call. After each line, report idles the main looper and prints what changed. The field last lets
 * a later line call a method on an earlier result.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Does Unity's part: launches the activity under Robolectric and calls it by method name, one
 * line of standard input at a time (see README). Not a test: run through main.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityConsole {

  public static void main(String[] args) {
    // The first argument, if there is one, names the activity class. The system property carries
    // it into the test, which JUnit constructs itself.
    System.setProperty("unity.activity",
        args.length > 0 ? args[0] : "com.calbetor.unity.overseasunion.MainActivity");
    // Exits with 1 when the test fails, for example when the activity class cannot be loaded.
    System.exit(new JUnitCore().run(UnityConsole.class).wasSuccessful() ? 0 : 1);
  }

  /**
   * Result of the most recent non-void call, used by targets that begin with '.'. It is null until
   * such a call, so a '.' target before one fails and is printed as an exception.
   */
  private Object last;
  /**
   * Vibrator state as last printed, so report prints only changes.
   */
  private boolean vibrating;

  @Test
  @SuppressWarnings("unchecked")
  public void console() throws Exception {
    Class<? extends Activity> type =
        (Class<? extends Activity>) Class.forName(System.getProperty("unity.activity"));
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
    Activity activity = controller.get();
    // Prints activities started and vibration begun during launch, before any input is read.
    report();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    // Ends at end of input. Blank lines get neither an echo nor a report.
    for (String line; (line = in.readLine()) != null; ) {
      line = line.trim();
      if (line.isEmpty()) {
        continue;
      }
      System.out.println("> " + line);
      try {
        if (line.equals("background")) {
          controller.pause().stop();
        } else if (line.equals("foreground")) {
          controller.restart().resume();
        } else if (line.equals("back")) {
          activity.onBackPressed();
        } else {
          call(activity, line);
        }
      } catch (Throwable e) {
        Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
        System.out.println("exception " + cause);
      }
      report();
    }
  }

  /**
   * A line is a target, optionally followed by a space and a JSON array of arguments. A bare name
   * calls an activity method, '.name' calls one on last, and 'pkg.Cls.name' calls a static method.
   * Example: 'com.example.Util.sum [1, 2]' splits at the first space into a target and [1,2], then
   * at the last dot into class com.example.Util and method sum.
   */
  private void call(Activity activity, String line) throws Exception {
    int space = line.indexOf(' ');
    String target = space < 0 ? line : line.substring(0, space);
    JSONArray args = space < 0 ? new JSONArray() : JSON.parseArray(line.substring(space + 1));
    Object receiver = activity;
    Class<?> type = activity.getClass();
    if (target.startsWith(".")) {
      receiver = last;
      type = last.getClass();
      target = target.substring(1);
    } else if (target.contains(".")) {
      receiver = null;
      type = Class.forName(target.substring(0, target.lastIndexOf('.')));
      target = target.substring(target.lastIndexOf('.') + 1);
    }
    // Walks superclasses too, so inherited methods are found. The first declared method that
    // matches the name, the argument count and static-ness is invoked.
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      for (Method m : c.getDeclaredMethods()) {
        if (!m.getName().equals(target) || m.getParameterCount() != args.size()
            || (receiver == null) != Modifier.isStatic(m.getModifiers())) {
          continue;
        }
        Object[] values = new Object[args.size()];
        for (int i = 0; i < values.length; i++) {
          // Round-trips each argument through JSON text into the parameter's generic type, so
          // [1,2] becomes a List<Integer> when the signature asks for one.
          values[i] = JSON.parseObject(JSON.toJSONString(args.get(i)), m.getGenericParameterTypes()[i]);
        }
        m.setAccessible(true);
        Object result = m.invoke(receiver, values);
        // Runs work the method posted to the main thread before its result is printed.
        shadowOf(Looper.getMainLooper()).idle();
        if (m.getReturnType() != void.class) {
          last = result;
          // Strings are printed as JSON, so quotes, escapes and empty strings are visible.
          System.out.println("=> " + (result instanceof String ? JSON.toJSONString(result) : result));
        }
        return;
      }
    }
    throw new NoSuchMethodException(type.getName() + "." + target + " with " + args.size() + " arguments");
  }

  /** Idles the main looper, then prints the started activities and the vibrator's change. */
  private void report() {
    shadowOf(Looper.getMainLooper()).idle();
    Application app = RuntimeEnvironment.getApplication();
    // Drains the queue of started intents, so each one is printed once.
    for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
      System.out.println("started " + intent);
    }
    ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Vibrator.class));
    if (vibrator.isVibrating() != vibrating) {
      vibrating = vibrator.isVibrating();
      System.out.println(vibrating ? "vibrating " + vibrator.getMilliseconds() + " ms" : "vibration stopped");
    }
  }
}
