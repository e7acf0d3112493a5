// Stand-in for the publisher's base SDK core: the app, the current activity, lifecycle
// listeners, main-thread posting and the ads lifetime value kept in the app's preferences.
package com.cytenia.base;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.cytenia.base.api.lifecycle.ActivityLifecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZeusOSSDK {
  private static final ZeusOSSDK INSTANCE = new ZeusOSSDK();
  private static final String LTV_KEY = "ads_ltv_micros";

  private final List<ActivityLifecycleAdapter> listeners = new ArrayList<>();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  public Application application;
  public Activity activity;

  public static ZeusOSSDK getInstance() {
    return INSTANCE;
  }

  public void addLifecycleListener(ActivityLifecycleAdapter listener) {
    listeners.add(listener);
  }

  public List<ActivityLifecycleAdapter> getLifecycleListeners() {
    return new ArrayList<>(listeners);
  }

  public void runOnMainThread(Runnable runnable) {
    mainHandler.post(runnable);
  }

  private SharedPreferences prefs() {
    return application.getSharedPreferences("cytenia_sdk", 0);
  }

  public void saveAdsLTV(long revenueMicros) {
    prefs().edit().putLong(LTV_KEY, getAdsLTV() + revenueMicros).apply();
  }

  public long getAdsLTV() {
    return prefs().getLong(LTV_KEY, 0);
  }
}
