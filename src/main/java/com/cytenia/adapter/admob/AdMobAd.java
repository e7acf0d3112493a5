/*
 * Adapts the AdMob mobile ads SDK to the plugin interface. init starts the SDK and hooks activity
 * resume and pause into IronSource. The banner, interstitial and rewarded factories give each ad
 * unit its own wrapper object. The init listener is called only from the SDK's completion
 * callback, after consent setup and any test-device configuration, so callers should wait for it
 * before requesting ads.
 */
package com.cytenia.adapter.admob;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;
import com.cytenia.adapter.admob.ad.AdMobBannerAd;
import com.cytenia.adapter.admob.ad.AdMobInterstitialAd;
import com.cytenia.adapter.admob.ad.AdMobRewardVideoAd;
import com.cytenia.adapter.admob.gdpr.AdMobGdpr;
import com.cytenia.ads.core.AdPlatform;
import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IInitListener;
import com.cytenia.ads.plugins.IAdPluginAdapter;
import com.cytenia.ads.plugins.IBannerAd;
import com.cytenia.ads.plugins.IInterstitialAd;
import com.cytenia.ads.plugins.IRewardVideoAd;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.lifecycle.ActivityLifecycleAdapter;
import com.cytenia.base.common.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class AdMobAd extends IAdPluginAdapter {

  private static final String TAG = AdMobAd.class.getName();

  /**
   * Static, so every instance shares it and each init call overwrites it; the completion callback
   * reads whatever list was stored last.
   */
  private static List<String> mTestDevice;

  @Override
  public void init(Activity activity, List<String> testDevice, IInitListener listener) {

    LogUtils.d(TAG, "start init admob sdk " + MobileAds.getVersion().toString());

    mTestDevice = testDevice;

    // Resume and pause of the activity passed to init are forwarded to IronSource, not to AdMob.
    ZeusOSSDK.getInstance().addLifecycleListener(new ActivityLifecycleAdapter() {
      @Override
      public void onResume() {
        LogUtils.d(TAG, "AdMobAd onResume");
        IronSource.onResume(activity);
      }

      @Override
      public void onPause() {
        LogUtils.d(TAG, "AdMobAd onPause");
        IronSource.onPause(activity);
      }
    });

    MobileAds.initialize(activity, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {

        LogUtils.d(TAG, "admob init complete");

        // Consent setup runs first inside the completion callback, before test devices are set and
        // before the caller hears that init is done.
        AdMobGdpr.init(activity);

        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
          String adapterClass = entry.getKey();
          AdapterStatus status = entry.getValue();

          LogUtils.d(TAG,
              "adapter = " + adapterClass + "; status = " + status.getInitializationState()
                  + "des = " + status.getDescription() + "; latency = " + status.getLatency());
        }

        // A null or empty list leaves the request configuration untouched; otherwise the ids apply
        // to requests made after this point.
        if (mTestDevice != null && mTestDevice.size() > 0) {
          MobileAds.setRequestConfiguration(
              new RequestConfiguration.Builder().setTestDeviceIds(mTestDevice).build());
        }

        if (listener != null) {
          listener.onPlatformInitComplete();
        }
      }
    });
  }

  /**
   * Only banner, interstitial and rewarded video are accepted; any other type returns false.
   */
  @Override
  public boolean isSupport(AdType adType) {
    return adType == AdType.BANNER
        || adType == AdType.INTERSTITIAL
        || adType == AdType.REWARD_VIDEO;
  }

  @Override
  public AdPlatform getAdPlatform() {
    return AdPlatform.ADMOB;
  }

  @Override
  public IBannerAd getBannerAd(Activity activity, String adUnitId) {
    return new AdMobBannerAd(activity, adUnitId);
  }

  @Override
  public IRewardVideoAd getRewardVideoAd(Activity activity, String adUnitId) {
    return new AdMobRewardVideoAd(activity, adUnitId);
  }

  @Override
  public IInterstitialAd getInterstitialAd(Activity activity, String adUnitId) {
    return new AdMobInterstitialAd(activity, adUnitId);
  }

  @Override
  public void destroy() {

  }

}
