// Stand-in for the publisher ads SDK's plug-in reward video.
package com.cytenia.ads.plugins;

import android.app.Activity;

import com.cytenia.ads.core.listener.IRewardVideoAdListener;
import com.cytenia.ads.core.listener.OnAdLoadListener;

public interface IRewardVideoAd {
  void setAdListener(IRewardVideoAdListener listener);
  boolean isAdReady();
  void loadAd(OnAdLoadListener listener);
  void showAd(Activity activity, String location);
  void destroyAd();
}
