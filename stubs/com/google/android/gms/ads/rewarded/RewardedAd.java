// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): a rewarded ad; the player watches it to the end and earns the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StubAdNetwork;

public class RewardedAd extends StubAdNetwork.FullScreenAd {
  private RewardedAd() {
    super("reward");
  }

  public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
    StubAdNetwork.load(adUnitId, callback, RewardedAd::new);
  }

  public void show(Activity activity, OnUserEarnedRewardListener listener) {
    present(() -> listener.onUserEarnedReward(new RewardItem() {
      @Override
      public int getAmount() {
        return 1;
      }

      @Override
      public String getType() {
        return "reward";
      }
    }));
  }
}
