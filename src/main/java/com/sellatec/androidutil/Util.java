/*
 * Static helpers, called from Unity, that act on UnityPlayer.currentActivity: a toast, plain-text
 * sharing to one named package or through a chooser, an installed-package check, the locale
 * country code and an image picker. The picker starts an activity for result with request code
 * OPEN_IMG. Its result comes back through CustomActivity.onActivityResult, which posts it via
 * MsgMgr to the one-shot handler that OpenCamera registered.
 */
package com.sellatec.androidutil;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.sellatec.customactivity.CustomActivity;
import com.sellatec.customactivity.MsgMgr;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class Util {
    public static void ShowToast(String str)
    {
        Toast.makeText(UnityPlayer.currentActivity,str, Toast.LENGTH_LONG).show();
    }

    /**
     * Setting the package makes the share go straight to that app, with no chooser shown.
     */
    public static void WhatsApp(String content)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,content);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        UnityPlayer.currentActivity.startActivity(sendIntent);
    }

    public static void Invite(String content)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,content);
        sendIntent.setType("text/plain");
        // Without a fixed package, the chooser titled "Share via" lets the user pick any app that
        // accepts text/plain.
        UnityPlayer.currentActivity.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }
    /**
     * Works for any package name passed in: 1 when getPackageInfo finds the package, 0 when it
     * throws NameNotFoundException.
     */
    public static int HasWhatsApp(String packageName)
    {
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        try
        {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return 1;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.d("unity","didn't has whatsapp");
            return 0;

        }
    }

    public static String GetCountry()
    {
        String country="";
        try
        {
             // Returns the country code of the default locale; it is "" when the locale has no
             // country or the lookup throws.
             country  = Locale.getDefault().getCountry();

        }
        catch (Exception e)
        {
            Log.d("Unity","get contry wrong");
        }
        return  country;
    }
    /**
     * Despite the name, this opens an image picker, not the camera. Each call registers a new
     * handler, which unregisters itself at the next activity result. The handler returns false,
     * so later handlers still receive the message.
     */
    public  static void OpenCamera()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        MsgMgr.Instance().RegistMessage(MsgMgr.eActivityMsg.eOnActivityResult,new MsgMgr.IMsg() {
            @Override
            public boolean Handle(MsgMgr.eActivityMsg eType, Object param) {
                // Unregistering first means the handler runs for only one activity result. That
                // result may not be the picker's, since request codes are read only in the switch
                // below.
                MsgMgr.Instance().UnRegistMessage(eType, this);
                CustomActivity.ResultData data = (CustomActivity.ResultData)param;
                if (data != null)
                {

                    switch (data.requestCode)
                    {
                        case OPEN_CAM:
                            break;
                        case OPEN_IMG:
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        // OPEN_IMG comes back as data.requestCode in the handler registered above; any other
        // eOnActivityResult handler also sees this result because the handler returns false.
        UnityPlayer.currentActivity.startActivityForResult(intent,OPEN_IMG);

    }
    public static void OpenImage()
    {

    }

    /**
     * Request codes for startActivityForResult. They differ from GoogleIAP3.RESULTTAG (200), so
     * handlers can tell the results apart.
     */
    public static final int OPEN_IMG = 4000;
    public static final int OPEN_CAM = 4001;

}
