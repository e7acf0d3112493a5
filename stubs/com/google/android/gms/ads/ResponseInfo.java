// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): the response of a load, served by AdMob's own network here.
package com.google.android.gms.ads;

public class ResponseInfo {
  public String getMediationAdapterClassName() {
    return "com.google.ads.mediation.admob.AdMobAdapter";
  }
}
