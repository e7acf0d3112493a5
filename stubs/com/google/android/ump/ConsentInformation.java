// Stand-in for Google's consent SDK (UMP), only what AdMobGdpr calls: the consent region
// comes from stubs/stubs.json (consentRequired), and the player agrees on the form.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cytenia.base.StubSettings;

public class ConsentInformation {
  public static final class ConsentStatus {
    public static final int UNKNOWN = 0;
    public static final int NOT_REQUIRED = 1;
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;
  }

  public interface OnConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
  }

  public interface OnConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(FormError formError);
  }

  static final ConsentInformation INSTANCE = new ConsentInformation();
  int status = ConsentStatus.UNKNOWN;

  public int getConsentStatus() {
    return status;
  }

  /**
   * The activity and parameters are ignored and onFailure never fires; consentRequired is read
   * only while the status is UNKNOWN, so it is kept afterwards.
   */
  public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
      OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (status == ConsentStatus.UNKNOWN) {
        status = StubSettings.get().getBooleanValue("consentRequired") ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
      }
      onSuccess.onConsentInfoUpdateSuccess();
    });
  }
}
