// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): an interstitial ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StubAdNetwork;

public class InterstitialAd extends StubAdNetwork.FullScreenAd {
  private InterstitialAd() {
    super("interstitial");
  }

  public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
    StubAdNetwork.load(adUnitId, callback, InterstitialAd::new);
  }

  public void show(Activity activity) {
    present(() -> {});
  }
}
