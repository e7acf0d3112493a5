// Stand-in for the publisher ads SDK's reward video load listener.
package com.cytenia.ads.api.listener;

public interface RewardAdLoadListener {
  void onRewardAdReady();
  void onRewardAdLoadFailed(int code, String msg);
}
