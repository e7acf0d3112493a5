// Stand-in for Google's consent SDK (UMP), only what AdMobGdpr calls: the consent region
// comes from stubs/stubs.json (consentRequired), and the player agrees on the form.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
  public static ConsentInformation getConsentInformation(Context context) {
    return ConsentInformation.INSTANCE;
  }

  /** Where consent is required, the form shows and the player gives consent. */
  public static void loadAndShowConsentFormIfRequired(Activity activity,
      ConsentForm.OnConsentFormDismissedListener listener) {
    if (ConsentInformation.INSTANCE.status == ConsentInformation.ConsentStatus.REQUIRED) {
      System.out.println("ConsentForm shown");
      ConsentInformation.INSTANCE.status = ConsentInformation.ConsentStatus.OBTAINED;
    }
    listener.onConsentFormDismissed(null);
  }
}
