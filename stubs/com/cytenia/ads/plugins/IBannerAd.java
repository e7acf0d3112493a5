// Stand-in for the publisher ads SDK's plug-in banner.
package com.cytenia.ads.plugins;

import android.app.Activity;
import android.view.ViewGroup;

import com.cytenia.ads.core.listener.IBannerAdListener;

public interface IBannerAd {
  void setAdListener(IBannerAdListener listener);
  void showAd(Activity activity, ViewGroup adContainer, String location);
  void hideAd();
  void destroyAd();
}
