package com.calbetor.unity.overseasunion;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/** Launches MainActivity as Robolectric does and reads Unity's side from stdout. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTestBase {
  private final PrintStream out = System.out;
  private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
  protected ActivityController<MainActivity> controller;
  protected MainActivity activity;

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

  /** Runs the main looper and returns what was printed since the last call. */
  protected String idle() {
    shadowOf(Looper.getMainLooper()).idle();
    String text = captured.toString();
    captured.reset();
    return text;
  }

  protected static int count(String text, String part) {
    return text.split(Pattern.quote(part), -1).length - 1;
  }

  /** A private field, as Unity's bridge or a store would reach it. */
  protected static Object field(Object owner, String name) throws Exception {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  protected static void setField(Object owner, String name, Object value) throws Exception {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    field.set(owner, value);
  }

  /** A private method of MainActivity, which Unity's bridge calls by name. */
  protected void call(String name, Object... args) throws Exception {
    for (Method method : MainActivity.class.getDeclaredMethods()) {
      if (method.getName().equals(name) && method.getParameterCount() == args.length) {
        method.setAccessible(true);
        method.invoke(activity, args);
      }
    }
  }
}
