/*
 * Wraps an AdMob adaptive banner. The view is built on construction, and showAd records the
 * container and starts a load. Only a successful load puts the view into that container and makes
 * it visible. hideAd empties and hides the container, destroyAd also tears down the view, and paid
 * events are reported as revenue with the mediated network's name.
 */
package com.cytenia.adapter.admob.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.cytenia.adapter.admob.utils.AdMobUtils;
import com.cytenia.ads.analytics.AdsEventManager;
import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IBannerAdListener;
import com.cytenia.ads.plugins.IBannerAd;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

public class AdMobBannerAd implements IBannerAd {
  private static final String TAG = AdMobBannerAd.class.getName();

  private Activity mActivity;
  private String mAdUnitId;

  private AdView mBannerView;
  /**
   * Set by showAd and cleared by hideAd; a load that finishes after hideAd finds it null and
   * leaves the banner off screen.
   */
  private ViewGroup mContainer;

  private IBannerAdListener mBannerAdListener;

  public AdMobBannerAd(Activity activity, String adUnitId) {
    mActivity = activity;
    mAdUnitId = adUnitId;
    init();
  }

  private void init() {
    mBannerView = new AdView(mActivity);
    mBannerView.setAdUnitId(mAdUnitId);
    mBannerView.setOnPaidEventListener(mOnPaidEventListener);
    // The size is taken once, from the display width at the time the view is built.
    mBannerView.setAdSize(getAdSize());
  }

  @Override
  public void setAdListener(IBannerAdListener listener) {
    mBannerAdListener = listener;
  }

  @Override
  public void showAd(Activity activity, ViewGroup adContainer, String location) {

    mContainer = adContainer;

    if (mBannerView == null) {
      init();
    }

    mBannerView.setAdListener(mAdListener);

    AdRequest adRequest = new AdRequest.Builder().build();

    // Loading is asynchronous; the view is attached in onAdLoaded, not here.
    mBannerView.loadAd(adRequest);
  }

  @Override
  public void hideAd() {
    // Does nothing when no container is held, so onAdHide fires at most once per showAd.
    if (null != mContainer) {
      mContainer.removeAllViews();
      mContainer.setVisibility(View.GONE);
      mContainer = null;
      LogUtils.d(TAG, "hide");
      if (mBannerAdListener != null) {
        mBannerAdListener.onAdHide();
      }
    }
  }

  @Override
  public void destroyAd() {
    // Hides first, so the container no longer holds the view when it is destroyed.
    hideAd();
    if (mBannerView != null) {
      mBannerView.destroy();
      mBannerView = null;
    }
    mActivity = null;
  }

  private AdSize getAdSize() {
    Display display = mActivity.getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;

    // Converts the screen width to density-independent pixels, truncating; for example 1080 px at
    // density 2.75 gives 392.7, so 392 dp.
    int adWidth = (int) (widthPixels / density);

    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
  }

  private AdListener mAdListener = new AdListener() {
    @Override
    public void onAdClosed() {
      LogUtils.d(TAG, "[banner ad onAdClosed]");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
      LogUtils.e(TAG, "[banner ad onAdFailedToLoad]" + adError.toString());

      if (mBannerAdListener != null) {
        mBannerAdListener.onAdFailed(adError.getCode(), adError.getMessage());
      }
    }

    @Override
    public void onAdOpened() {
      LogUtils.d(TAG, "[banner ad onAdOpened]");
    }

    @Override
    public void onAdLoaded() {
      LogUtils.d(TAG, "[banner ad onAdLoaded]");

      // Emptying the container first keeps only this banner in it, even when a reload finishes on
      // a slot that is already visible.
      if (mContainer != null && mBannerView != null) {
        mContainer.removeAllViews();
        mContainer.addView(mBannerView);
        mContainer.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onAdClicked() {
      LogUtils.d(TAG, "[banner ad onAdClicked]");
    }

    @Override
    public void onAdImpression() {
      LogUtils.d(TAG, "[banner ad onAdImpression]");
      // The show callback is tied to the impression, not to the load, so a loaded banner that
      // never records an impression reports no show.
      if (mBannerAdListener != null) {
        mBannerAdListener.onAdShow();
      }
    }
  };

  private OnPaidEventListener mOnPaidEventListener = new OnPaidEventListener() {
    @Override
    public void onPaidEvent(AdValue adValue) {

      // The value is in micros of the currency: 1500 micros is 0.0015 units.
      long revenue = adValue.getValueMicros();

      int precisionType = adValue.getPrecisionType();

      LogUtils.d(TAG, "banner ad onPaidEvent\n"
          + " revenue = " + revenue);

      ZeusOSSDK.getInstance().saveAdsLTV(revenue);
      // After destroyAd has cleared the view, the network is unknown.
      String adn = AdMobUtils.fixAdNetwork(
          mBannerView == null ? null : mBannerView.getResponseInfo().getMediationAdapterClassName());
      // The precision type is sent as its decimal string, so 1 becomes "1".
      AdsEventManager.onAdsRevenue(AdType.BANNER.toString(), mAdUnitId, adn, precisionType + "",
          revenue,
          adValue.getCurrencyCode());
    }
  };
}
