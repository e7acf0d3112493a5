// Stand-in for the publisher's platform SDK: init, lifecycle forwarding, store page, key hash,
// server time (this machine's clock) and remote config (from stubs/stubs.json).
package com.cytenia.base.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.cytenia.base.StubSettings;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.lifecycle.ActivityLifecycleAdapter;

import java.security.MessageDigest;
import java.util.function.Consumer;

public class CyteNiaPlatform {
  private static final CyteNiaPlatform INSTANCE = new CyteNiaPlatform();

  public static CyteNiaPlatform getInstance() {
    return INSTANCE;
  }

  /** Finishes on the main thread, after the caller's onCreate has returned. */
  public void init(Application application, boolean debug, BaseSDKInitFinishCallback callback) {
    ZeusOSSDK.getInstance().application = application;
    ZeusOSSDK.getInstance().runOnMainThread(callback::onInitFinish);
  }

  public void launchGooglePlayMarket() {
    Activity activity = ZeusOSSDK.getInstance().activity;
    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage("com.android.vending"));
  }

  public String getZeusSdkVersionName() {
    return "1.0.0-stub";
  }

  public int getZeusSdkVersionCode() {
    return 1;
  }

  /** Base64 of the SHA-1 of each signing certificate, joined by ','. */
  public String getKeyHash(Activity activity) {
    StringBuilder hashes = new StringBuilder();
    try {
      Signature[] signatures = activity.getPackageManager()
          .getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
      for (int i = 0; signatures != null && i < signatures.length; i++) {
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(signatures[i].toByteArray());
        hashes.append(i > 0 ? "," : "").append(Base64.encodeToString(md.digest(), Base64.NO_WRAP));
      }
    } catch (Exception e) {
      return "";
    }
    return hashes.toString();
  }

  public long getStandardTime() {
    return System.currentTimeMillis();
  }

  private JSONObject config() {
    return StubSettings.get().getJSONObject("config");
  }

  public String getConfigStringValue(String key) {
    String value = config().getString(key);
    return value == null ? "" : value;
  }

  public double getConfigDoubleValue(String key) {
    Double value = config().getDouble(key);
    return value == null ? 0 : value;
  }

  public long getConfigLongValue(String key) {
    Long value = config().getLong(key);
    return value == null ? 0 : value;
  }

  public boolean getConfigBooleanValue(String key) {
    return config().getBooleanValue(key);
  }

  /** Forwards the activity's lifecycle to each listener added through ZeusOSSDK. */
  public static class Lifecycle {
    private static void each(Consumer<ActivityLifecycleAdapter> event) {
      ZeusOSSDK.getInstance().getLifecycleListeners().forEach(event);
    }

    public static void onCreate(Activity activity) {
      ZeusOSSDK.getInstance().activity = activity;
      each(l -> l.onCreate(activity));
    }

    public static void onStart() { each(ActivityLifecycleAdapter::onStart); }
    public static void onRestart() { each(ActivityLifecycleAdapter::onRestart); }
    public static void onResume() { each(ActivityLifecycleAdapter::onResume); }
    public static void onPause() { each(ActivityLifecycleAdapter::onPause); }
    public static void onStop() { each(ActivityLifecycleAdapter::onStop); }
    public static void onDestroy() { each(ActivityLifecycleAdapter::onDestroy); }
    public static void onBackPressed() { each(ActivityLifecycleAdapter::onBackPressed); }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
      each(l -> l.onActivityResult(requestCode, resultCode, data));
    }

    public static void onNewIntent(Intent intent) {
      each(l -> l.onNewIntent(intent));
    }

    public static void onConfigurationChanged(Configuration newConfig) {
      each(l -> l.onConfigurationChanged(newConfig));
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      each(l -> l.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }
  }
}
