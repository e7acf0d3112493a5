// Stand-in for the publisher ads SDK's plug-in base: an ad network adapter that the SDK loads.
package com.cytenia.ads.plugins;

import android.app.Activity;

import com.cytenia.ads.core.AdPlatform;
import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IInitListener;

import java.util.List;

public abstract class IAdPluginAdapter {
  public abstract void init(Activity activity, List<String> testDevice, IInitListener listener);
  public abstract boolean isSupport(AdType adType);
  public abstract AdPlatform getAdPlatform();
  public abstract IBannerAd getBannerAd(Activity activity, String adUnitId);
  public abstract IRewardVideoAd getRewardVideoAd(Activity activity, String adUnitId);
  public abstract IInterstitialAd getInterstitialAd(Activity activity, String adUnitId);
  public abstract void destroy();
}
