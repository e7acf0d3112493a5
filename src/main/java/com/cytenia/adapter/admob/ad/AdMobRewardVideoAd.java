/*
 * Wraps one AdMob rewarded ad behind the ads SDK's reward-video interface. loadAd posts a load to
 * the main thread, and the load callback stores the ad, attaches the paid-event and full-screen
 * callbacks to it, and tells the load listener. showAd clears mRewarded and shows the stored ad;
 * the earned-reward listener sets the flag, and dismissal passes it to onAdClose and then drops
 * the ad. isAdReady therefore stays false until the next load succeeds. The impression and paid
 * callbacks send analytics and revenue with a network name taken from the current ad's response
 * info.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.cytenia.adapter.admob.utils.AdMobUtils;
import com.cytenia.ads.analytics.AdsEventManager;
import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IRewardVideoAdListener;
import com.cytenia.ads.core.listener.OnAdLoadListener;
import com.cytenia.ads.plugins.IRewardVideoAd;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

/**
 * Single-use reward video. Each loaded ad can be shown once and must be loaded again after
 * dismissal. The close tells whether the reward was earned.
 */
public class AdMobRewardVideoAd implements IRewardVideoAd {
  private static final String TAG = AdMobRewardVideoAd.class.getName();

  /**
   * Kept so loadAd can run later. destroyAd clears it, and after that loadAd does nothing.
   */
  private Activity mActivity;
  private String mAdUnitId;
  private String mLocation;
  /**
   * Set false at each show and true by the earned-reward listener. onAdClose receives its value at
   * dismissal.
   */
  private boolean mRewarded;

  /**
   * The one loaded, unshown ad. It is null before the first successful load, after dismissal,
   * after a failed load and after destroyAd, and isAdReady is only this null check.
   */
  private RewardedAd mRewardedAd;

  private IRewardVideoAdListener mRewardVideoListener;
  /**
   * Replaced on each loadAd call, so only the latest listener hears the outcome of whichever load
   * finishes.
   */
  private OnAdLoadListener mLoadAdListener;

  public AdMobRewardVideoAd(Activity activity, String adUnitId) {
    mAdUnitId = adUnitId;
    mActivity = activity;
  }

  @Override
  public void setAdListener(IRewardVideoAdListener listener) {
    mRewardVideoListener = listener;
  }

  @Override
  public boolean isAdReady() {
    return mRewardedAd != null;
  }

  @Override
  public void loadAd(OnAdLoadListener listener) {
    mLoadAdListener = listener;
    // The listener is stored before the load is posted, so the load callback finds it whenever the
    // load finishes.
    ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
      @Override
      public void run() {
        // With no activity or an empty unit id, the load is skipped: neither the load listener nor
        // analytics hears anything.
        if (mActivity != null && !TextUtils.isEmpty(mAdUnitId)) {
          AdsEventManager.onAdsEventNoParams("ads_reward_request");
          AdRequest adRequest = new AdRequest.Builder().build();
          RewardedAd.load(mActivity, mAdUnitId, adRequest, mRewardedAdLoadCallback);
        }
      }
    });
  }

  @Override
  public void showAd(Activity activity, String location) {
    mLocation = location;
    // With no loaded ad, the call returns without showing anything and without telling the reward
    // listener.
    if (mRewardedAd != null) {
      // Reset here so that a flag left by an earlier show cannot reach this show's close.
      mRewarded = false;
      mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
          LogUtils.d(TAG, "reward video ad onUserEarnedReward " + rewardItem.getAmount());
          mRewarded = true;
          if (mRewardVideoListener != null) {
            mRewardVideoListener.onAdRewarded();
          }
        }
      });
    }
  }

  @Override
  public void destroyAd() {
    mRewardedAd = null;
    mActivity = null;
  }

  private RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
      LogUtils.d(TAG, "reward video ad onAdLoaded");
      // The new ad replaces any earlier unshown one. Its callbacks are attached before the load
      // listener hears, so a show started from onAdLoaded already reports impression, revenue and
      // close.
      mRewardedAd = rewardedAd;
      mRewardedAd.setOnPaidEventListener(mOnPaidEventListener);
      mRewardedAd.setFullScreenContentCallback(mFullScreenContentCallback);

      AdsEventManager.onAdsEventNoParams("ads_reward_loaded");

      if (mLoadAdListener != null) {
        mLoadAdListener.onAdLoaded();
      }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
      LogUtils.e(TAG, "reward video ad onAdFailedToLoad " + loadAdError.toString());

      // The listener is told before the ad is cleared, so isAdReady called inside onAdError still
      // reflects any earlier ad. Once this callback returns, nothing is ready.
      if (mLoadAdListener != null) {
        mLoadAdListener.onAdError(mAdUnitId, loadAdError.getCode(), loadAdError.getMessage());
      }

      mRewardedAd = null;

      AdsEventManager.onAdsEventNoParams("ads_reward_loadFailed");
    }
  };

  private FullScreenContentCallback mFullScreenContentCallback =
      new FullScreenContentCallback() {

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
          LogUtils.d(TAG, "reward video ad onAdFailedToShowFullScreenContent " + adError.toString());
          if (mRewardVideoListener != null) {
            mRewardVideoListener.onAdShowFailed(adError.getCode(), adError.getMessage());
          }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
          LogUtils.d(TAG, "reward video ad onAdDismissedFullScreenContent ");
          if (mRewardVideoListener != null) {
            mRewardVideoListener.onAdClose(mRewarded);
          }
          // Cleared after onAdClose, so the single-use ad cannot be shown twice. A close listener
          // that checks isAdReady still sees true.
          mRewardedAd = null;
        }

        @Override
        public void onAdImpression() {
          // The null guard is needed because the ad may already be gone; fixAdNetwork(null) gives
          // "unknown".
          String adn =
              AdMobUtils.fixAdNetwork(mRewardedAd == null ? null
                  : mRewardedAd.getResponseInfo().getMediationAdapterClassName());
          LogUtils.d(TAG, "reward video ad onAdImpression :" + adn);

          if (mRewardVideoListener != null) {
            mRewardVideoListener.onAdShow();
          }

          AdsEventManager.onAdsEventWithParams("ads_reward_show", mLocation, adn);
        }
      };

  private OnPaidEventListener mOnPaidEventListener = new OnPaidEventListener() {
    @Override
    public void onPaidEvent(AdValue adValue) {
      // The value is in micros, for example 1000 for 0.001 of the currency. It is passed to
      // saveAdsLTV unchanged.
      long revenue = adValue.getValueMicros();
      int precisionType = adValue.getPrecisionType();

      LogUtils.d(TAG, "reward video ad onPaidEvent\n revenue = " + revenue);

      ZeusOSSDK.getInstance().saveAdsLTV(revenue);
      // A paid event that arrives after dismissal finds mRewardedAd null, so the network is
      // reported as "unknown".
      String adn = AdMobUtils.fixAdNetwork(mRewardedAd == null ? null
          : mRewardedAd.getResponseInfo().getMediationAdapterClassName());
      // The precision type is sent as its integer value written as a string.
      AdsEventManager.onAdsRevenue(AdType.REWARD_VIDEO.toString(), mAdUnitId, adn, precisionType + "",
          revenue,
          adValue.getCurrencyCode());
    }
  };
}
