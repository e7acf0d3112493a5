// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): paid event listener.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
  void onPaidEvent(AdValue adValue);
}
