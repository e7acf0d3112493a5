// Stand-in for the publisher ads SDK's plug-in reward video listener.
package com.cytenia.ads.core.listener;

public interface IRewardVideoAdListener {
  void onAdShowFailed(int code, String msg);
  void onAdShow();
  void onAdRewarded();
  void onAdClose(boolean rewarded);
}
