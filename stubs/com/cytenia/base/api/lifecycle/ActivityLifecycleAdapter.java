// Stand-in for the publisher base SDK's lifecycle listener: override the events wanted.
package com.cytenia.base.api.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public abstract class ActivityLifecycleAdapter {
  public void onCreate(Activity activity) {}
  public void onStart() {}
  public void onRestart() {}
  public void onResume() {}
  public void onPause() {}
  public void onStop() {}
  public void onDestroy() {}
  public void onBackPressed() {}
  public void onActivityResult(int requestCode, int resultCode, Intent data) {}
  public void onNewIntent(Intent intent) {}
  public void onConfigurationChanged(Configuration newConfig) {}
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
