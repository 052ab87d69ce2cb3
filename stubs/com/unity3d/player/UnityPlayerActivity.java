package com.unity3d.player;

import android.app.Activity;

/** Stand-in for Unity's game activity (the engine is not rebuilt here): a plain Activity. */
public class UnityPlayerActivity extends Activity {
}
