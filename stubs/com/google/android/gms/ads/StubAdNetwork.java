// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): the ad network behind every format. Loads answer on the main thread; a unit id
// not in AdMob's ca-app-pub-.../... form fails; a paid event carries the format's revenue from
// stubs/stubs.json.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.cytenia.base.StubSettings;

import java.util.function.Supplier;

public final class StubAdNetwork {
  public static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  /** The load error for a unit id, or null when it is valid. */
  public static LoadAdError check(String adUnitId) {
    if (adUnitId == null || !adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
      return new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: " + adUnitId, "stub");
    }
    return null;
  }

  /** Loads a full-screen ad on the main thread: the ad, or the unit id's load error. */
  public static <T> void load(String adUnitId, AdLoadCallback<T> callback, Supplier<T> ad) {
    post(() -> {
      LoadAdError error = check(adUnitId);
      if (error != null) {
        callback.onAdFailedToLoad(error);
      } else {
        callback.onAdLoaded(ad.get());
      }
    });
  }

  public static AdValue revenue(String format) {
    long micros = StubSettings.get().getJSONObject("ads").getJSONObject("revenueMicros").getLongValue(format);
    return new AdValue(AdValue.PRECISION_ESTIMATED, "USD", micros);
  }

  /** A full-screen ad that can be shown once. */
  public abstract static class FullScreenAd {
    private final String format;
    private boolean shown;
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;

    protected FullScreenAd(String format) {
      this.format = format;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
      this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
      paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
      return new ResponseInfo();
    }

    /** Shown, impression, paid, the reward (if any), then the player closes it. */
    protected void present(Runnable reward) {
      if (shown) {
        if (callback != null) {
          callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "stub"));
        }
        return;
      }
      shown = true;
      post(() -> {
        FullScreenContentCallback c = callback;
        if (c != null) {
          c.onAdShowedFullScreenContent();
          c.onAdImpression();
        }
        if (paidListener != null) {
          paidListener.onPaidEvent(revenue(format));
        }
        reward.run();
        if (c != null) {
          c.onAdDismissedFullScreenContent();
        }
      });
    }
  }
}
