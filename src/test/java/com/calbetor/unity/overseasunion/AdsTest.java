/*
 * Robolectric tests that drive MainActivity's ad calls and read the messages it prints for Unity.
 * Each test starts from cleared ads-SDK singleton fields. Most then initialize the base SDK and
 * the ads SDK and run the main looper with idle, which returns and clears the printed text.
 * Assertions check which messages appear, their order and counts, and the state left in the ads
 * SDK, the activity's view tree, or the AdMob and consent singletons. A few tests build an AdMob
 * interstitial directly and reach its private fields by reflection.
 */
package com.calbetor.unity.overseasunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.cytenia.adapter.admob.ad.AdMobInterstitialAd;
import com.cytenia.adapter.admob.utils.AdMobUtils;
import com.cytenia.ads.api.CyteNiaAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The ad jobs through MainActivity, with the ads SDK stand-in loading the AdMob adapter. */
public class AdsTest extends UnityTestBase {
  /** Each test starts with the ads SDK as a fresh process has it. */
  @Before
  public void freshAdsSdk() throws Exception {
    // The ads SDK is a process-wide singleton. Without this reset, an adapter or ad left by one
    // test would already be present for the next test's init and show calls.
    for (String name : new String[] {"adapter", "interstitialAd", "rewardVideoAd", "bannerAd", "bannerContainer"}) {
      setField(CyteNiaAds.getInstance(), name, null);
    }
  }

  private String initAds() {
    activity.Initialize();
    // These two strings are the test device ids that the first test expects to find in AdMob's
    // request configuration.
    activity.initAdSDK(new String[] {"A1", "B2"});
    return idle();
  }

  @Test
  public void initLoadsTheAdapterWithTestDevicesAndPreloads() {
    String text = initAds();
    assertTrue(text.contains("OverseaSdk onInitAdSDKFinish"));
    assertTrue(text.contains("OverseaSdk onRewardAdReady"));
    assertEquals(List.of("A1", "B2"), MobileAds.getRequestConfiguration().getTestDeviceIds());
    assertTrue(activity.hasInterstitialAd() && activity.hasRewardVideoAd());
    // Ads init also runs the consent flow; the status must read OBTAINED once the looper has run.
    assertEquals(ConsentInformation.ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
  }

  @Test
  public void interstitialShowsClosesAndReloads() {
    initAds();
    activity.showInterstitialAd("level_end");
    String text = idle();
    // Order is checked by first occurrence: the show message must come before the close message.
    assertTrue(text.indexOf("onAdInterstitialShow") < text.indexOf("onAdInterstitialClose"));
    assertTrue(text.contains("Analytics ads_revenue ad_type=INTERSTITIAL"));
    // The interstitial is loaded again after its close, so one is ready for the next show.
    assertTrue(activity.hasInterstitialAd());
  }

  @Test
  public void aPaidEventAfterDismissalIsStillReported() throws Exception {
    // Built outside MainActivity with no load listener, so the test can reach the adapter's
    // paid-event listener directly.
    AdMobInterstitialAd ad = new AdMobInterstitialAd(activity, "ca-app-pub-3940256099942544/1033173712");
    ad.loadAd(null);
    idle();
    ad.showAd(activity, "x");
    // The show has run to completion here. The revenue event fired next must still be reported
    // even though the adapter has finished with its ad.
    assertTrue(idle().contains("ads_interstitial_show"));
    ((OnPaidEventListener) field(ad, "mOnPaidEventListener"))
        .onPaidEvent(new AdValue(AdValue.PRECISION_ESTIMATED, "USD", 1000));
    assertTrue(idle().contains("Analytics ads_revenue ad_type=INTERSTITIAL"));
  }

  @Test
  public void interstitialBeforeAdsInitIsAnError() {
    activity.Initialize();
    activity.showInterstitialAd("level_end");
    String text = idle();
    // Without initAdSDK there is no ad, and the show is answered with an error carrying code 1001.
    assertTrue(text.contains("OverseaSdk onAdInterstitialError") && text.contains("\"code\":1001"));
  }

  @Test
  public void rewardVideoIsRewardedBeforeCloseAndCounted() {
    initAds();
    int before = activity.getRVCount();
    activity.onRVButtonShow("coins");
    activity.showRewardVideoAd("p");
    String text = idle();
    assertTrue(text.contains("Analytics ads_rv_button_show reward_id=coins (String)"));
    assertTrue(text.indexOf("onAdRewardVideoShow") < text.indexOf("onAdRewardVideoFinish"));
    assertTrue(text.indexOf("onAdRewardVideoFinish") < text.indexOf("onAdRewardVideoClose"));
    // A rewarded close raises the activity's reward-video count by exactly one.
    assertEquals(before + 1, activity.getRVCount());
  }

  @Test
  public void eachAdShowsOnlyOnce() {
    initAds();
    activity.showInterstitialAd("a");
    activity.showInterstitialAd("b");
    activity.showRewardVideoAd("a");
    activity.showRewardVideoAd("b");
    String text = idle();
    // All four shows run before the looper does, so the second call of each pair finds no ready ad
    // and produces exactly one error message.
    assertEquals(1, count(text, "onAdInterstitialShow"));
    assertEquals(1, count(text, "onAdInterstitialError"));
    assertEquals(1, count(text, "onAdRewardVideoShow"));
    assertEquals(1, count(text, "onAdRewardVideoError"));
  }

  @Test
  public void revenueOfEachAdAddsToTheLifetimeValue() {
    initAds();
    double before = activity.getAdsLTV();
    activity.showInterstitialAd("a");
    idle();
    activity.showRewardVideoAd("b");
    idle();
    // The two shows together add 0.045 to the lifetime value. The tolerance absorbs double
    // rounding.
    assertEquals(before + 0.045, activity.getAdsLTV(), 1e-9);
  }

  @Test
  public void bannerSitsAtItsGravityAndHidesOnce() throws Exception {
    initAds();
    activity.showBannerAd(0);
    assertTrue(idle().contains("OverseaSdk onAdBannerShow"));
    FrameLayout content = activity.findViewById(android.R.id.content);
    // The banner container is taken to be the last child added to the content frame.
    FrameLayout container = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
    assertEquals(1, container.getChildCount());
    activity.hideBanner();
    activity.hideBanner();
    assertEquals(1, count(idle(), "onAdBannerHide"));
    // A show at position 1 followed at once by hide produces no show message. The container still
    // takes TOP gravity and is left empty.
    activity.showBannerAd(1);
    activity.hideBanner();
    assertFalse(idle().contains("onAdBannerShow"));
    assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
    assertEquals(0, container.getChildCount());
    // A later show at position 0 makes the same container visible again, holding one banner.
    activity.showBannerAd(0);
    idle();
    assertEquals(View.VISIBLE, container.getVisibility());
    assertEquals(1, container.getChildCount());
    // The user comes back from a tapped banner: it stays.
    ((AdListener) field(container.getChildAt(0), "adListener")).onAdClosed();
    assertFalse(idle().contains("onAdBannerHide"));
    assertEquals(1, container.getChildCount());
  }

  @Test
  public void aFailedLoadDropsTheLoadedAd() throws Exception {
    AdMobInterstitialAd ad = new AdMobInterstitialAd(activity, "ca-app-pub-3940256099942544/1033173712");
    ad.loadAd(null);
    idle();
    assertTrue(ad.isAdReady());
    // Swapping the unit id by reflection makes the next load fail, and that failure must drop the
    // ad loaded before.
    setField(ad, "mAdUnitId", "bad-unit");
    ad.loadAd(null);
    idle();
    assertFalse(ad.isAdReady());
  }

  @Test
  public void adNetworkNamesComeFromTheAdapterClass() {
    assertEquals("admob", AdMobUtils.fixAdNetwork("com.google.ads.mediation.admob.AdMobAdapter"));
    assertEquals("applovin", AdMobUtils.fixAdNetwork("com.applovin.mediation.ApplovinAdapter"));
    assertEquals("unknown", AdMobUtils.fixAdNetwork(""));
  }

  @Test
  public void mediationTestSuiteIsStarted() {
    activity.MediationTestSuitelaunch();
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // The launch is read as the next started activity and identified by how its class name ends.
    assertTrue(intent.getComponent().getClassName().endsWith("MediationTestSuite$HomeActivity"));
  }
}
