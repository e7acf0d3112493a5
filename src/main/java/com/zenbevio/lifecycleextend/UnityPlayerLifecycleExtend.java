/*
 * Extends the Unity player activity so that, once InitExtend names a GameObject, each activity
 * start and stop sends it a foreground or background message with an empty argument; before that,
 * nothing is sent.
 */
package com.zenbevio.lifecycleextend;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityPlayerLifecycleExtend extends UnityPlayerActivity {

  public String ObjName;
  public boolean IsInit = false;

  public void InitExtend(String objName) {
    this.ObjName = objName;
    IsInit = true;
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (IsInit) {
      UnityPlayer.UnitySendMessage(ObjName, "OnApplicationEnterForground", "");
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (IsInit) {
      UnityPlayer.UnitySendMessage(ObjName, "OnApplicationEnterBackground", "");
    }
  }
}
