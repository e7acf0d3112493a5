// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): banner listener.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdClosed() {}
  public void onAdFailedToLoad(LoadAdError adError) {}
  public void onAdOpened() {}
  public void onAdLoaded() {}
  public void onAdClicked() {}
  public void onAdImpression() {}
}
