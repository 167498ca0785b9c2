// Stand-in for Unity's UnityPlayer: Unity's engine is not rebuilt here, and this holds only what
// the plug-in calls. A message to the game is logged as one line under the tag TAG.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String text) {
        Log.i(TAG, gameObject + "." + method + "(" + text + ")");
    }
}
