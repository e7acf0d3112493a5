// Stand-in for the publisher ads SDK's plug-in interstitial.
package com.cytenia.ads.plugins;

import android.app.Activity;

import com.cytenia.ads.core.listener.IInterstitialAdListener;
import com.cytenia.ads.core.listener.OnAdLoadListener;

public interface IInterstitialAd {
  void setAdListener(IInterstitialAdListener listener);
  boolean isAdReady();
  void loadAd(OnAdLoadListener listener);
  void showAd(Activity activity, String location);
  void destroyAd();
}
