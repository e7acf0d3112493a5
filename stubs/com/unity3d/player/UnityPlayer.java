// Stand-in for Unity's UnityPlayer (the engine hosting this code is not rebuilt): the current
// activity and Unity's receiving side of UnitySendMessage, printed as one line.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
  public static Activity currentActivity;

  public static void UnitySendMessage(String gameObject, String method, String message) {
    System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
  }
}
