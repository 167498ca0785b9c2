package com.sellatec.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sellatec.androidutil.Util;
import com.sellatec.googleiap3.GoogleIAP3;
import com.sellatec.googlelogin.GoogleLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/**
 * The start: `mvn -q test -Dtest=UnityHostExample`. Android launches the game's activity, the
 * Play Store sells two products, and the plug-in is called as the game's scripts do at start-up.
 * Every line is printed: the plug-in's log, and what reaches Unity under I/UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void start() throws Exception {
        // Set first so the launch's own log lines are printed too.
        ShadowLog.stream = System.out;
        UnityHost.installBilling(Map.of("chips_1000", "0.99", "chips_5000", "3.99"));
        UnityHost.launch();

        System.out.println("Util.GetCountry() = " + Util.GetCountry());
        GoogleIAP3 shop = new GoogleIAP3();
        shop.Init(";", "Shop", "OnBought");
        shop.Connect("OnConnected");
        // Runs the queued bind so the shop is connected before GetGoods.
        shadowOf(Looper.getMainLooper()).idle();
        shop.GetGoods("chips_1000;chips_5000", "OnGoods");
        new GoogleLogin().Login(1, "Lobby", "OnLogin", ";", "server-client-id");
        // Three messages: the connect, the goods and the login answer; after five seconds it ends
        // with whatever came.
        UnityHost.awaitSent(3);
    }
}
