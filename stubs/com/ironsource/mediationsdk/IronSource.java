// Stand-in for the IronSource mediation SDK: it hears the activity's resume and pause.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
  public static void onResume(Activity activity) {
    System.out.println("IronSource onResume " + activity.getClass().getSimpleName());
  }

  public static void onPause(Activity activity) {
    System.out.println("IronSource onPause " + activity.getClass().getSimpleName());
  }
}
