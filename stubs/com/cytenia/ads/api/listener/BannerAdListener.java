// Stand-in for the publisher ads SDK's banner listener.
package com.cytenia.ads.api.listener;

public interface BannerAdListener {
  void onAdHide();
  void onAdShow();
  void onAdError(int code, String msg);
}
