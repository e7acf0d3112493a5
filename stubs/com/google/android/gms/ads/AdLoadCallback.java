// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): full-screen load callback.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
  public void onAdLoaded(T ad) {}
  public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
