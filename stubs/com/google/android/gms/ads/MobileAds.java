// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): SDK init and configuration. Init completes on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
  private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

  public static String getVersion() {
    return "23.0.0-stub";
  }

  public static void initialize(Context context, OnInitializationCompleteListener listener) {
    // The context is ignored, and no network is contacted; one adapter, keyed by this class's
    // name, always reports ready with zero latency.
    new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus(
        Collections.singletonMap(MobileAds.class.getName(),
            new AdapterStatus(AdapterStatus.State.READY, "stand-in", 0)))));
  }

  public static void setRequestConfiguration(RequestConfiguration configuration) {
    requestConfiguration = configuration;
  }

  public static RequestConfiguration getRequestConfiguration() {
    return requestConfiguration;
  }
}
