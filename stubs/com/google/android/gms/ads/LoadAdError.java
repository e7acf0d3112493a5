// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): a failed load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
  public static final int ERROR_CODE_INVALID_REQUEST = 1;

  public LoadAdError(int code, String message, String domain) {
    super(code, message, domain);
  }
}
