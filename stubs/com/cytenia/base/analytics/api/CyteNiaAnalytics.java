// Stand-in for the publisher's analytics SDK: each call becomes one named event, and the
// analytics service's stand-in prints it on one line with each parameter, its value and type.
package com.cytenia.base.analytics.api;

import android.os.Bundle;

import com.cytenia.base.ZeusOSSDK;

import java.util.TreeSet;

public class CyteNiaAnalytics {
  private static final CyteNiaAnalytics INSTANCE = new CyteNiaAnalytics();

  public static CyteNiaAnalytics getInstance() {
    return INSTANCE;
  }

  private static Bundle params(Object... pairs) {
    Bundle bundle = new Bundle();
    for (int i = 0; i < pairs.length; i += 2) {
      Object value = pairs[i + 1];
      if (value instanceof Integer) {
        bundle.putInt((String) pairs[i], (Integer) value);
      } else {
        bundle.putString((String) pairs[i], (String) value);
      }
    }
    return bundle;
  }

  private void send(String event, Bundle params) {
    StringBuilder line = new StringBuilder("Analytics ").append(event);
    for (String key : new TreeSet<>(params.keySet())) {
      Object value = params.get(key);
      line.append(' ').append(key).append('=').append(value)
          .append(" (").append(value == null ? "null" : value.getClass().getSimpleName()).append(')');
    }
    System.out.println(line);
  }

  public void onGuideClick(int guideId) {
    send("guide_click", params("guide_id", guideId));
  }

  public void onUserLv(int lv) {
    send("user_level", params("level", lv));
  }

  public void onUnlockStage(String chapter) {
    send("unlock_stage", params("chapter", chapter));
  }

  public void onLevelEnter(String levelId) {
    send("level_enter", params("level_id", levelId));
  }

  public void onLevelEnter(String levelId, String name) {
    send("level_enter", params("level_id", levelId, "level_name", name));
  }

  public void onLevelWin(String levelId, int score) {
    send("level_win", params("level_id", levelId, "score", score));
  }

  public void onLevelWin(String levelId, String name, int score) {
    send("level_win", params("level_id", levelId, "level_name", name, "score", score));
  }

  public void onLevelFailed(String levelId, int score) {
    send("level_failed", params("level_id", levelId, "score", score));
  }

  public void onLevelFailed(String levelId, String name, int score) {
    send("level_failed", params("level_id", levelId, "level_name", name, "score", score));
  }

  public void propsObtain(String propsId, String propsName, int count, int order) {
    send("props_obtain", params("props_id", propsId, "props_name", propsName, "count", count, "order", order));
  }

  public void propsConsume(String propsId, String propsName, int count, int order) {
    send("props_consume", params("props_id", propsId, "props_name", propsName, "count", count, "order", order));
  }

  public void logCustomEvent(String eventName) {
    send(eventName, new Bundle());
  }

  public void logCustomEvent(String eventName, Bundle params) {
    send(eventName, params);
  }

  public void setUserProperty(String key, String value) {
    send("user_property", params(key, value));
  }

  /** The installer that Android records for the app, or "" when none is. */
  public String getUserSource() {
    android.app.Application app = ZeusOSSDK.getInstance().application;
    String installer = app.getPackageManager().getInstallerPackageName(app.getPackageName());
    return installer == null ? "" : installer;
  }
}
