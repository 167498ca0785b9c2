/*
 * A headless fragment that the Unity side reaches through GetInstance to use device services:
 * vibration, launching another installed app or its store page, clipboard copy and paste, and
 * hiding the soft keyboard. GetInstance creates the single instance once, records the game object
 * name from the first call, and attaches it to Unity's current activity under the tag "shooter".
 * Most methods go through getActivity(), so they depend on that fragment transaction having
 * attached the fragment. The instance is kept in a static field and is never replaced once set.
 */
package com.prinotor.rummytool;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class unityHelp extends Fragment {
    private String gameObjectName;
    private static unityHelp Instance = null;
    Vibrator vibrator;

    /**
     * Only the first call creates and attaches the fragment; later calls return the same instance
     * and ignore their gameObjectName argument.
     */
    public static unityHelp GetInstance(String gameObjectName) {
        if (Instance == null) {
            Instance = new unityHelp();
            Instance.gameObjectName = gameObjectName;
            UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(Instance, TAG)
                    .commit();
        }
        return Instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment object, and the static Instance that points
        // to it, across activity configuration changes.
        setRetainInstance(true);
    }

    private static final String TAG = "shooter";

    /**
     * Follows Vibrator.vibrate(long[], int): the pattern alternates off and on durations in
     * milliseconds, and repeat is the index to loop from, or -1 to play once.
     */
    public void SetVibrator(long[] pattern, int repeat) {
        vibrator = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, repeat);
    }

    /**
     * Opens the app if the package is installed; otherwise it falls through to its store page, so
     * a missing app never leads to a null launch intent here.
     */
    public void DoActiveApp(String packName) {
        PackageManager pm = getActivity().getPackageManager();
        if (checkAppExist(packName)) {
            Intent mainActivityIntent = pm.getLaunchIntentForPackage(packName);
            getActivity().startActivity(mainActivityIntent);
            return;
        }

        launchAppDetail(packName);
    }

    /**
     * Returns true only when the package is installed.
     */
    private boolean checkAppExist(String pkName) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(pkName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // getPackageInfo throws NameNotFoundException for an unknown package, which leaves
        // packageInfo null and yields false.
        return !(packageInfo == null);

    }

    public void launchAppDetail(String packageName) {
        Context context = getActivity().getApplicationContext();
        try {
            if (TextUtils.isEmpty(packageName))
                return;
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            // The application context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as the store app being absent, shows the package name with the
            // text appended and no space between them.
            Toast.makeText(getActivity(), packageName + "None Google Play", Toast.LENGTH_SHORT).show();
        }
    }

    public void onCopyStr(String copyStr) {
        // 获取剪切板管理服务--ClipboardManager
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // 获取ClipData对象,其中通过newPlainText 的到 ClipData
        ClipData mClipData = ClipData.newPlainText("Label", copyStr);
        // 将ClipData内容设置给系统的剪贴版
        cmb.setPrimaryClip(mClipData);
    }

    /**
     * coerceToText turns a non-text clip item, such as a URI or intent, into text; an empty
     * clipboard or any exception gives "".
     */
    public String onPasteStr() {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        String pasteStr = "";
        ClipData cp = cmb.getPrimaryClip();
        try {
            if (cp != null && cp.getItemCount() > 0) {
                pasteStr = cp.getItemAt(0).coerceToText(getActivity().getApplicationContext()).toString();
            }
        } catch (Exception e) {
            pasteStr = "";
        }

        return pasteStr;
    }

    /**
     * Looks only at the interface named "wlan0" (in any letter case) and returns "" if it is
     * absent, has no address or an error occurs.
     */
    private String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // For a Byte argument, %02X formats a negative value as unsigned, so the byte
                    // 0xFF gives "FF" and not a sign; two bytes 0x0A and 0x1B give "0A:1B:" before
                    // the trailing colon is removed.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED; the token comes
        // from the view that currently has focus.
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
