/*
 * The Unity player activity that republishes its lifecycle through the MsgMgr singleton: creation,
 * destruction, and every activity result wrapped in a ResultData. Plugins such as GoogleIAP3 and
 * Util.OpenCamera register with MsgMgr to receive those results instead of subclassing the
 * activity. Creation also logs the launch intent's data URI, or "null".
 */
package com.sellatec.customactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class CustomActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Posted after super.onCreate, so handlers receive it once the Unity player activity has
        // finished its own setup.
        MsgMgr.Instance().PosMsg(MsgMgr.eActivityMsg.eCreate,null);
        Log.d("unity", "custom activity is create......");
        Intent intent = getIntent();
        Uri  uri = intent == null?null: intent.getData();
        Log.d("Unity", "deep link:"+ (uri==null?"null":uri.toString()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("unity", "custom activity onresult......");
        ResultData result = new ResultData();
        result.requestCode = requestCode;
        result.resultCode = resultCode;
        result.data = data;
        MsgMgr.Instance().PosMsg(MsgMgr.eActivityMsg.eOnActivityResult,result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgMgr.Instance().PosMsg(MsgMgr.eActivityMsg.eDestory,null);
    }

    /**
     * A non-static inner class, so instances are created here with this activity as the outer
     * instance; handlers cast the posted Object to it.
     */
    public class ResultData
    {
        public int requestCode;
        public int resultCode;
        public Intent data;
    }
}
