// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): full-screen ad callback.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void onAdFailedToShowFullScreenContent(AdError adError) {}
  public void onAdShowedFullScreenContent() {}
  public void onAdDismissedFullScreenContent() {}
  public void onAdImpression() {}
  public void onAdClicked() {}
}
