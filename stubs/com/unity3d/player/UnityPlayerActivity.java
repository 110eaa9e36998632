/*
 * Stand-in for the Unity engine's UnityPlayerActivity (the host program, not rebuilt here): the
 * game's activity, which makes itself UnityPlayer.currentActivity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
