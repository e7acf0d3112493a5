/*
 * Wraps an AdMob interstitial for the plugin interface. loadAd posts a request to the main thread,
 * and the load callback stores the ad and attaches paid-event and full-screen callbacks to it.
 * showAd presents the stored ad. The stored ad is the shared readiness state: it is set on load
 * and cleared on load failure, dismissal or destroyAd, so each loaded ad is shown once and a new
 * load is needed after it closes. Request, load, failure and impression steps are also sent as
 * analytics events.
 */
package com.cytenia.adapter.admob.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cytenia.adapter.admob.utils.AdMobUtils;
import com.cytenia.ads.analytics.AdsEventManager;
import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IInterstitialAdListener;
import com.cytenia.ads.core.listener.OnAdLoadListener;
import com.cytenia.ads.plugins.IInterstitialAd;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

public class AdMobInterstitialAd implements IInterstitialAd {
  private static final String TAG = AdMobInterstitialAd.class.getName();

  private Activity mActivity;
  private String mAdUnitId;
  private String mLocation;

  /**
   * Non-null from a successful load until dismissal, load failure or destroyAd; isAdReady reports
   * only this.
   */
  private InterstitialAd mInterstitialAd;

  private IInterstitialAdListener mInterstitialListener;
  /**
   * Replaced on each loadAd call, so only the latest caller hears the result.
   */
  private OnAdLoadListener mLoadAdListener;

  public AdMobInterstitialAd(Activity activity, String adUnitId) {
    mAdUnitId = adUnitId;
    mActivity = activity;
  }

  @Override
  public void setAdListener(IInterstitialAdListener listener) {
    mInterstitialListener = listener;
  }

  @Override
  public boolean isAdReady() {
    return mInterstitialAd != null;
  }

  @Override
  public void loadAd(OnAdLoadListener listener) {
    mLoadAdListener = listener;
    ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
      @Override
      public void run() {
        // Without an activity, as after destroyAd, or with an empty ad unit id, no request is made
        // and the load listener gets no callback.
        if (mActivity != null && !TextUtils.isEmpty(mAdUnitId)) {
          AdsEventManager.onAdsEventNoParams("ads_interstitial_request");
          AdRequest adRequest = new AdRequest.Builder().build();
          InterstitialAd.load(mActivity, mAdUnitId, adRequest, mInterstitialAdLoadCallback);
        }
      }
    });
  }

  @Override
  public void showAd(Activity activity, String location) {
    // Stored before showing so the impression event can report where the ad was shown.
    mLocation = location;
    // If no ad is loaded this returns silently, with no show-failed callback.
    if (mInterstitialAd != null) {
      mInterstitialAd.show(activity);
    }
  }

  @Override
  public void destroyAd() {
    mInterstitialAd = null;
    mActivity = null;
  }

  private InterstitialAdLoadCallback mInterstitialAdLoadCallback = new InterstitialAdLoadCallback() {
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
      LogUtils.d(TAG, "interstitial ad onAdLoaded");

      mInterstitialAd = interstitialAd;

      // The callbacks are attached to each loaded ad object, so every load registers them again.
      mInterstitialAd.setOnPaidEventListener(mOnPaidEventListener);
      mInterstitialAd.setFullScreenContentCallback(mFullScreenContentCallback);

      AdsEventManager.onAdsEventNoParams("ads_interstitial_loaded");

      if (mLoadAdListener != null) {
        mLoadAdListener.onAdLoaded();
      }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

      LogUtils.e(TAG, "interstitial ad onAdFailedToLoad " + loadAdError.toString());

      if (mLoadAdListener != null) {
        // The error carries the ad unit id so the caller can tell which unit failed.
        mLoadAdListener.onAdError(mAdUnitId, loadAdError.getCode(), loadAdError.getMessage());
      }

      mInterstitialAd = null;

      AdsEventManager.onAdsEventNoParams("ads_interstitial_loadFailed");
    }
  };

  private FullScreenContentCallback mFullScreenContentCallback =
      new FullScreenContentCallback() {

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
          LogUtils.d(TAG, "interstitial ad onAdFailedToShowFullScreenContent " + adError.toString());
          if (mInterstitialListener != null) {
            // A show failure leaves the stored ad in place, so isAdReady still returns true
            // afterwards.
            mInterstitialListener.onAdShowFailed(adError.getCode(), adError.getMessage());
          }
        }

        @Override
        public void onAdShowedFullScreenContent() {
          LogUtils.d(TAG, "interstitial ad onAdShowedFullScreenContent ");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
          LogUtils.d(TAG, "interstitial ad onAdDismissedFullScreenContent ");
          if (mInterstitialListener != null) {
            mInterstitialListener.onAdClose();
          }
          // Clearing here makes the ad single-use: isAdReady is false until the next successful
          // load.
          mInterstitialAd = null;
        }

        @Override
        public void onAdImpression() {
          // The network is read from the ad's response info and passed through fixAdNetwork; a
          // null ad passes null instead.
          String adn =
              AdMobUtils.fixAdNetwork(mInterstitialAd == null ? null
                  : mInterstitialAd.getResponseInfo().getMediationAdapterClassName());
          LogUtils.d(TAG, "interstitial ad onAdImpression :" + adn);

          if (mInterstitialListener != null) {
            mInterstitialListener.onAdShow();
          }

          AdsEventManager.onAdsEventWithParams("ads_interstitial_show", mLocation, adn);
        }
      };

  private OnPaidEventListener mOnPaidEventListener = new OnPaidEventListener() {
    @Override
    public void onPaidEvent(AdValue adValue) {

      long revenue = adValue.getValueMicros();

      int precisionType = adValue.getPrecisionType();

      LogUtils.d(TAG, "interstitial ad onPaidEvent\n revenue = " + revenue);

      ZeusOSSDK.getInstance().saveAdsLTV(revenue);
      // If the ad was already dismissed or destroyed when the paid event arrives, null is passed
      // for the network name.
      String adn = AdMobUtils.fixAdNetwork(mInterstitialAd == null ? null
          : mInterstitialAd.getResponseInfo().getMediationAdapterClassName());
      AdsEventManager.onAdsRevenue(AdType.INTERSTITIAL.toString(), mAdUnitId, adn, precisionType + "",
          revenue,
          adValue.getCurrencyCode());
    }
  };
}
