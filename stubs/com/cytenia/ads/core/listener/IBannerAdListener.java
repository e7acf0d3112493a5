// Stand-in for the publisher ads SDK's plug-in banner listener.
package com.cytenia.ads.core.listener;

public interface IBannerAdListener {
  void onAdHide();
  void onAdShow();
  void onAdFailed(int code, String msg);
}
