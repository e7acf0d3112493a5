// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): init listener.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
  void onInitializationComplete(InitializationStatus initializationStatus);
}
