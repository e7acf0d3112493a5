// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): a banner view. Once loaded and in a container it makes an impression and a paid
// event.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
  private String adUnitId;
  private AdListener adListener;
  private OnPaidEventListener paidListener;

  public AdView(Context context) {
    super(context);
    setText("Test Ad");
    setTextColor(Color.BLACK);
    setBackgroundColor(Color.YELLOW);
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdSize(AdSize adSize) {
    // Only the height is applied, as a minimum in pixels; the width is ignored, unlike the real
    // AdView, which lays the banner out at the given size.
    setMinHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
  }

  public void setAdListener(AdListener listener) {
    adListener = listener;
  }

  public void setOnPaidEventListener(OnPaidEventListener listener) {
    paidListener = listener;
  }

  /**
   * This always gives a new ResponseInfo, even before any load, whereas the real AdView gives null
   * until an ad has loaded.
   */
  public ResponseInfo getResponseInfo() {
    return new ResponseInfo();
  }

  public void loadAd(AdRequest request) {
    StubAdNetwork.post(() -> {
      AdListener listener = adListener;
      LoadAdError error = StubAdNetwork.check(adUnitId);
      if (listener == null) {
        return;
      }
      if (error != null) {
        listener.onAdFailedToLoad(error);
        return;
      }
      listener.onAdLoaded();
      if (getParent() != null) {
        listener.onAdImpression();
        if (paidListener != null) {
          paidListener.onPaidEvent(StubAdNetwork.revenue("banner"));
        }
      }
    });
  }

  public void destroy() {
    adListener = null;
  }
}
