// Stand-in for the publisher ads SDK's reward video listener.
package com.cytenia.ads.api.listener;

public interface RewardVideoAdListener {
  void onVideoPlayStart();
  void onVideoPlayFinish();
  void onAdClose(boolean rewarded);
  void onAdShow();
  void onAdError(int code, String msg);
}
