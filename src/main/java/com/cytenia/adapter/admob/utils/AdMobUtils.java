package com.cytenia.adapter.admob.utils;

import android.text.TextUtils;

/**
 * Helpers for AdMob responses.
 */
public class AdMobUtils {

  private static final String MEDIATION_PACKAGE = "com.google.ads.mediation.";

  /**
   * The ad network's short name from the mediation adapter class name of a response. For example,
   * "com.google.ads.mediation.admob.AdMobAdapter" gives "admob". A class outside Google's
   * mediation packages gives its simple name in lower case without an "Adapter" ending; an empty
   * name gives "unknown".
   */
  public static String fixAdNetwork(String adapterClassName) {
    if (TextUtils.isEmpty(adapterClassName)) {
      return "unknown";
    }
    if (adapterClassName.startsWith(MEDIATION_PACKAGE)) {
      String rest = adapterClassName.substring(MEDIATION_PACKAGE.length());
      int dot = rest.indexOf('.');
      if (dot > 0) {
        return rest.substring(0, dot);
      }
    }
    String name = adapterClassName.substring(adapterClassName.lastIndexOf('.') + 1).toLowerCase();
    return name.endsWith("adapter") && name.length() > 7 ? name.substring(0, name.length() - 7) : name;
  }
}
