// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): the reward that a rewarded ad earns.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
  int getAmount();
  String getType();
}
