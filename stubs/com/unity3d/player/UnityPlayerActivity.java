// Stand-in for Unity's UnityPlayerActivity: sets UnityPlayer.currentActivity and shows a plain
// full-screen view standing for the game's view.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UnityPlayer.currentActivity = this;
    FrameLayout gameView = new FrameLayout(this);
    gameView.setBackgroundColor(Color.BLACK);
    setContentView(gameView);
  }
}
