// Stand-in for the publisher ads SDK's plug-in interstitial listener.
package com.cytenia.ads.core.listener;

public interface IInterstitialAdListener {
  void onAdShowFailed(int code, String msg);
  void onAdClose();
  void onAdShow();
}
