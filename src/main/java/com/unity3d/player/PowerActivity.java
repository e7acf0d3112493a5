/*
 * Checks whether the current Unity activity's app is exempt from battery optimization. On Android
 * 6.0 or later, when it is not exempt, it opens the system dialog asking the user to exempt it.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

public class PowerActivity {


    public static void CheckPower(){
        PowerManager powerManager = (PowerManager)UnityPlayer.currentActivity.getSystemService(Context.POWER_SERVICE);
        // The version test comes first, so the exemption query runs only on API 23 and up, where
        // it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !powerManager.isIgnoringBatteryOptimizations(UnityPlayer.currentActivity.getPackageName())) {
                 //应用未忽略电池优化时，请求系统将其加入忽略电池优化

                Intent intent = new Intent();
                String packageName = UnityPlayer.currentActivity.getPackageName();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                UnityPlayer.currentActivity.startActivity(intent);
        }
    }
}
