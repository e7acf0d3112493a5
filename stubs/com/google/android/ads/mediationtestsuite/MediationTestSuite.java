// Stand-in for Google's mediation test suite: launch starts its (empty) screen.
package com.google.android.ads.mediationtestsuite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MediationTestSuite {
  public static void launch(Context context) {
    context.startActivity(new Intent(context, HomeActivity.class));
  }

  /** The suite's screen. */
  public static class HomeActivity extends Activity {
  }
}
