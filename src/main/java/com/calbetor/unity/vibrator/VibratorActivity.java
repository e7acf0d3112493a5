package com.calbetor.unity.vibrator;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Singleton wrapper around the system vibrator. It reaches the Unity activity by reflection on
 * UnityPlayer.currentActivity instead of a compile-time reference.
 */
public class VibratorActivity {

  Vibrator vibrator;
  private static final String TAG = VibratorActivity.class.getName();
  private Field _unityPlayerActivityField;
  private Class<?> _unityPlayerClass;
  private String gameObject;
  public Activity _activity;
  private static VibratorActivity _instance;

  private VibratorActivity(String gameObject) {
    // Initialization: reflection code that is only needed
    // to set up the activity. Hence, we do it within the private constructor.
    this.gameObject = gameObject;
    try {
      _unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
      _unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
    } catch (ClassNotFoundException e) {
      Log.i(TAG, "could not find UnityPlayer class: " + e.getMessage());
    } catch (NoSuchFieldException e) {
      Log.i(TAG, "could not find currentActivity field: " + e.getMessage());
    } catch (Exception e) {
      Log.i(TAG, "unkown exception occurred locating getActivity(): " + e.getMessage());
    }
    getActivity();
  }
  // static. Returns the singleton instance. Not thread-safe.

  public static VibratorActivity getInstanceInActivity() {
    // Returns null until getInstance has been called once.
    return _instance;
  }

  public static VibratorActivity getInstance(String gameObject) {
    // Only the first call builds the instance, so its gameObject is kept and later arguments are
    // ignored.
    if (_instance == null) {
      _instance = new VibratorActivity(gameObject);
    }
    return _instance;
  }
  // Utility method to access activity.
  // Other methods use the activity to access Android context
  // so it's very useful to compress the gnarly reflection
  // code to something simple.

  public Activity getActivity() {
    // Once a non-null activity is read it is cached and never read again, so a later activity
    // replacement is not picked up.
    if (null == _activity) {
      try {
        // currentActivity is static, so Field.get ignores the object argument here.
        _activity = (Activity) _unityPlayerActivityField.get(_unityPlayerClass);
      } catch (IllegalArgumentException e) {
        Log.i(TAG, "error getting currentActivity: " + e.getMessage());
      } catch (IllegalAccessException e) {
        Log.i(TAG, "error getting currentActivity: " + e.getMessage());
      }
    }
    return _activity;
  }

  public void StartShock(long milliseconds, int amplitude) {
    if (vibrator == null) {
      vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }
    if (vibrator.hasVibrator()) {
      // createOneShot needs a positive duration and an amplitude of 1 to 255 or DEFAULT_AMPLITUDE,
      // otherwise it throws IllegalArgumentException. The fallback branch ignores amplitude.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
          && vibrator.hasAmplitudeControl()) // Only for Android O and above
      {
        VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, amplitude);
        vibrator.vibrate(vibrationEffect);
      } else {
        vibrator.vibrate(milliseconds);
      }
    }
  }

  public void onStop() {
    // The vibrator exists only after a StartShock call.
    if (vibrator != null) {
      vibrator.cancel();
    }
  }
}
