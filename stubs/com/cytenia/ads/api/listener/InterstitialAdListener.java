// Stand-in for the publisher ads SDK's interstitial listener.
package com.cytenia.ads.api.listener;

public interface InterstitialAdListener {
  void onAdClose();
  void onAdShow();
  void onAdError(int code, String msg);
}
