// Stand-in for the publisher's ads SDK (ad services are not rebuilt). It is the loader of the
// project's AdMob plug-in and drives it for real: init, preloading with the ad units of
// stubs/stubs.json, the banner container, shows with the caller's listener, and reloads.
package com.cytenia.ads.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytenia.adapter.admob.AdMobAd;
import com.cytenia.ads.api.listener.BannerAdListener;
import com.cytenia.ads.api.listener.InitListener;
import com.cytenia.ads.api.listener.InterstitialAdListener;
import com.cytenia.ads.api.listener.RewardAdLoadListener;
import com.cytenia.ads.api.listener.RewardVideoAdListener;
import com.cytenia.ads.core.listener.IBannerAdListener;
import com.cytenia.ads.core.listener.IInterstitialAdListener;
import com.cytenia.ads.core.listener.IRewardVideoAdListener;
import com.cytenia.ads.core.listener.OnAdLoadListener;
import com.cytenia.ads.plugins.IAdPluginAdapter;
import com.cytenia.ads.plugins.IBannerAd;
import com.cytenia.ads.plugins.IInterstitialAd;
import com.cytenia.ads.plugins.IRewardVideoAd;
import com.cytenia.base.StubSettings;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.analytics.api.CyteNiaAnalytics;

import java.util.List;

public class CyteNiaAds {
  private static final CyteNiaAds INSTANCE = new CyteNiaAds();
  /** The code sent when an ad is asked for before one is ready. */
  public static final int NO_AD_READY = 1001;

  private InitListener initListener;
  private RewardAdLoadListener rewardAdLoadListener;
  private List<String> testDeviceHashIds;
  private IAdPluginAdapter adapter;
  private IInterstitialAd interstitialAd;
  private IRewardVideoAd rewardVideoAd;
  private IBannerAd bannerAd;
  private FrameLayout bannerContainer;
  private int rvCount;

  public static CyteNiaAds getInstance() {
    return INSTANCE;
  }

  public CyteNiaAds setInitListener(InitListener listener) {
    initListener = listener;
    return this;
  }

  public CyteNiaAds setRewardAdLoadListener(RewardAdLoadListener listener) {
    rewardAdLoadListener = listener;
    return this;
  }

  public CyteNiaAds setTestDeviceHashIds(List<String> ids) {
    testDeviceHashIds = ids;
    return this;
  }

  private static String adUnit(String format) {
    return StubSettings.get().getJSONObject("ads").getString(format);
  }

  public void init(Activity activity) {
    IAdPluginAdapter plugin = new AdMobAd();
    plugin.init(activity, testDeviceHashIds, () -> {
      adapter = plugin;
      if (initListener != null) {
        initListener.onFinish();
      }
      interstitialAd = plugin.getInterstitialAd(activity, adUnit("interstitial"));
      rewardVideoAd = plugin.getRewardVideoAd(activity, adUnit("reward"));
      loadInterstitial();
      loadRewardVideo();
    });
  }

  private void loadInterstitial() {
    interstitialAd.loadAd(new OnAdLoadListener() {
      @Override
      public void onAdLoaded() {}

      @Override
      public void onAdError(String adUnitId, int code, String msg) {}
    });
  }

  private void loadRewardVideo() {
    rewardVideoAd.loadAd(new OnAdLoadListener() {
      @Override
      public void onAdLoaded() {
        if (rewardAdLoadListener != null) {
          rewardAdLoadListener.onRewardAdReady();
        }
      }

      @Override
      public void onAdError(String adUnitId, int code, String msg) {
        if (rewardAdLoadListener != null) {
          rewardAdLoadListener.onRewardAdLoadFailed(code, msg);
        }
      }
    });
  }

  public void showBannerAd(Activity activity, int gravity, BannerAdListener listener) {
    if (adapter == null) {
      listener.onAdError(NO_AD_READY, "ads sdk not initialized");
      return;
    }
    if (bannerContainer == null) {
      bannerContainer = new FrameLayout(activity);
      ViewGroup content = activity.findViewById(android.R.id.content);
      content.addView(bannerContainer, new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
      bannerAd = adapter.getBannerAd(activity, adUnit("banner"));
    }
    ((FrameLayout.LayoutParams) bannerContainer.getLayoutParams()).gravity = gravity;
    bannerAd.setAdListener(new IBannerAdListener() {
      @Override
      public void onAdHide() {
        listener.onAdHide();
      }

      @Override
      public void onAdShow() {
        listener.onAdShow();
      }

      @Override
      public void onAdFailed(int code, String msg) {
        listener.onAdError(code, msg);
      }
    });
    bannerAd.showAd(activity, bannerContainer, "banner");
  }

  public void hideBanner() {
    if (bannerAd != null) {
      bannerAd.hideAd();
    }
  }

  public boolean hasInterstitialAd() {
    return interstitialAd != null && interstitialAd.isAdReady();
  }

  public void showInterstitialAd(Activity activity, String placement, InterstitialAdListener listener) {
    if (!hasInterstitialAd()) {
      listener.onAdError(NO_AD_READY, "no interstitial ad ready");
      return;
    }
    interstitialAd.setAdListener(new IInterstitialAdListener() {
      @Override
      public void onAdShowFailed(int code, String msg) {
        listener.onAdError(code, msg);
      }

      @Override
      public void onAdClose() {
        listener.onAdClose();
        loadInterstitial();
      }

      @Override
      public void onAdShow() {
        listener.onAdShow();
      }
    });
    interstitialAd.showAd(activity, placement);
  }

  public boolean hasRewardVideoAd() {
    return rewardVideoAd != null && rewardVideoAd.isAdReady();
  }

  public void showRewardVideoAd(Activity activity, String placement, RewardVideoAdListener listener) {
    if (!hasRewardVideoAd()) {
      listener.onAdError(NO_AD_READY, "no reward video ad ready");
      return;
    }
    rewardVideoAd.setAdListener(new IRewardVideoAdListener() {
      @Override
      public void onAdShowFailed(int code, String msg) {
        listener.onAdError(code, msg);
      }

      @Override
      public void onAdShow() {
        listener.onAdShow();
        listener.onVideoPlayStart();
      }

      @Override
      public void onAdRewarded() {
        rvCount++;
        listener.onVideoPlayFinish();
      }

      @Override
      public void onAdClose(boolean rewarded) {
        listener.onAdClose(rewarded);
        loadRewardVideo();
      }
    });
    rewardVideoAd.showAd(activity, placement);
  }

  private static void rvButtonEvent(String event, String rewardId) {
    Bundle params = new Bundle();
    params.putString("reward_id", rewardId);
    CyteNiaAnalytics.getInstance().logCustomEvent(event, params);
  }

  public void onRVButtonShow(String rewardId) {
    rvButtonEvent("ads_rv_button_show", rewardId);
  }

  public void onRVButtonClick(String rewardId) {
    rvButtonEvent("ads_rv_button_click", rewardId);
  }

  /** Rewarded videos watched to their reward. */
  public int getRVCount() {
    return rvCount;
  }

  /** The lifetime ad revenue, in currency units. */
  public double getAdsLTV() {
    return ZeusOSSDK.getInstance().getAdsLTV() / 1_000_000.0;
  }

  public String getSdkVersionName() {
    return "1.0.0-stub";
  }

  public int getSdkVersionCode() {
    return 1;
  }
}
