/*
 * Runs the User Messaging Platform consent flow for one activity. It first requests a fresh
 * consent status with default request parameters. Only after that succeeds does it let the
 * platform load and show the consent form, if the platform decides one is required. A form
 * dismissal and a failed update both end in log lines only; nothing is returned or passed on, so
 * callers cannot wait for the outcome.
 */
package com.cytenia.adapter.admob.gdpr;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.cytenia.base.common.utils.LogUtils;

/**
 * GDPR consent through Google's User Messaging Platform: the consent status is requested, and the
 * consent form is shown where it is required.
 */
public class AdMobGdpr {

  private static final String TAG = AdMobGdpr.class.getName();

  public static void init(Activity activity) {
    ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
    consentInformation.requestConsentInfoUpdate(activity, params,
        new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
          @Override
          public void onConsentInfoUpdateSuccess() {
            // Runs inside the success callback because the platform decides whether a form is
            // required from the freshly updated consent information.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                new ConsentForm.OnConsentFormDismissedListener() {
                  @Override
                  public void onConsentFormDismissed(FormError formError) {
                    if (formError != null) {
                      LogUtils.e(TAG, "consent form error " + formError.getMessage());
                    }
                    // Logged even after a form error, so the resulting status is recorded on every
                    // dismissal.
                    LogUtils.d(TAG, "consent status = " + consentInformation.getConsentStatus());
                  }
                });
          }
        },
        new ConsentInformation.OnConsentInfoUpdateFailureListener() {
          @Override
          public void onConsentInfoUpdateFailure(FormError formError) {
            LogUtils.e(TAG, "consent info update failed " + formError.getMessage());
          }
        });
  }
}
