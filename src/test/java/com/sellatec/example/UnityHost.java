package com.sellatec.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.prinotor.rummytool.unityHelp;
import com.sellatec.customactivity.CustomActivity;
import com.sellatec.customactivity.MsgMgr;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * The hosts' part, for the tests and the example: Android launches the game's activity and the
 * Play Store serves billing; Unity reads what UnityPlayer.UnitySendMessage logs.
 */
public final class UnityHost {
    private UnityHost() {
    }

    /** Forgets the plug-in's singletons that a new app process would not have. */
    public static void reset() throws ReflectiveOperationException {
        // The names must match the private static fields; a rename makes getDeclaredField throw
        // NoSuchFieldException.
        clear(MsgMgr.class, "mInstance_");
        clear(unityHelp.class, "Instance");
    }

    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // A static field takes a null receiver.
        field.set(null, null);
    }

    /** The launcher activity of the manifest, not yet created, in a fresh app process. */
    public static ActivityController<CustomActivity> launcher() throws ReflectiveOperationException {
        // Static fields outlive a single test in one Robolectric run, so they are cleared before
        // every launch.
        reset();
        Application app = RuntimeEnvironment.getApplication();
        // Null if the manifest declares no launcher activity; the class named there must extend
        // CustomActivity or asSubclass throws ClassCastException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(CustomActivity.class), launch);
    }

    public static CustomActivity launch() throws ReflectiveOperationException {
        return launcher().setup().get();
    }

    /** Installs the billing stand-in as the Play Store's service that GoogleIAP3 binds. */
    public static InAppBillingService installBilling(Map<String, String> prices) {
        Application app = RuntimeEnvironment.getApplication();
        InAppBillingService service = new InAppBillingService(app, prices);
        // Only a bindService with an equal intent, this action and package, gets the service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), service);
        return service;
    }

    /** What has reached Unity so far, one "object.method(text)" a message. */
    public static List<String> sent() {
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(item -> item.msg).toList();
    }

    /** Runs the main thread and waits up to five seconds until that many messages have reached Unity. */
    public static List<String> awaitSent(int count) throws InterruptedException {
        // 500 rounds of 10 ms give the five seconds; if fewer messages came, they are returned,
        // not failed.
        for (int i = 0; i < 500 && sent().size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return sent();
    }
}
