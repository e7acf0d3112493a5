// Stand-in for the publisher ads SDK's ad events, sent through the analytics stand-in.
package com.cytenia.ads.analytics;

import android.os.Bundle;

import com.cytenia.base.analytics.api.CyteNiaAnalytics;

public class AdsEventManager {
  public static void onAdsEventNoParams(String eventName) {
    CyteNiaAnalytics.getInstance().logCustomEvent(eventName);
  }

  public static void onAdsEventWithParams(String eventName, String location, String adn) {
    Bundle params = new Bundle();
    params.putString("location", location);
    params.putString("adn", adn);
    CyteNiaAnalytics.getInstance().logCustomEvent(eventName, params);
  }

  public static void onAdsRevenue(String adType, String adUnitId, String adn, String precision,
      long revenueMicros, String currency) {
    Bundle params = new Bundle();
    params.putString("ad_type", adType);
    params.putString("ad_unit", adUnitId);
    params.putString("adn", adn);
    params.putString("precision", precision);
    params.putDouble("value", revenueMicros / 1_000_000.0);
    params.putString("currency", currency);
    CyteNiaAnalytics.getInstance().logCustomEvent("ads_revenue", params);
  }
}
