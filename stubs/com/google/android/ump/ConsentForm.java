// Stand-in for Google's consent SDK (UMP), only what AdMobGdpr calls: the consent region
// comes from stubs/stubs.json (consentRequired), and the player agrees on the form.
package com.google.android.ump;

public interface ConsentForm {
  interface OnConsentFormDismissedListener {
    void onConsentFormDismissed(FormError formError);
  }
}
