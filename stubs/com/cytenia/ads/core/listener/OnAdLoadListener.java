// Stand-in for the publisher ads SDK's plug-in load listener.
package com.cytenia.ads.core.listener;

public interface OnAdLoadListener {
  void onAdLoaded();
  void onAdError(String adUnitId, int code, String msg);
}
