// Stand-in for Unity's UnityPlayerActivity: Unity's engine is not rebuilt here. Like Unity's, it
// makes itself UnityPlayer.currentActivity when it is created.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        // Unity's version also creates and shows the player view here, while this one shows no
        // view.
        super.onCreate(bundle);
        UnityPlayer.currentActivity = this;
    }
}
