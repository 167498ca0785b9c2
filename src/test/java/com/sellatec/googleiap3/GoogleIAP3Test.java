package com.sellatec.googleiap3;

import static com.sellatec.example.UnityHost.awaitSent;
import static com.sellatec.example.UnityHost.sent;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.sellatec.customactivity.CustomActivity;
import com.sellatec.example.UnityHost;
import com.sellatec.googlelogin.GoogleLogin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class GoogleIAP3Test {
    private final GoogleIAP3 iap = new GoogleIAP3();
    private CustomActivity activity;
    private InAppBillingService playStore;

    @Before
    public void connect() throws Exception {
        activity = UnityHost.launch();
        playStore = UnityHost.installBilling(Map.of("a", "0.99", "b", "4.99"));
        iap.Init(";", "Shop", "OnBuy");
        iap.Connect("OnConnect");
        // Binding completes through the main looper; without idling, Shop.OnConnect(1) would not
        // have been sent yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> owned() {
        return playStore.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST");
    }

    @Test
    public void connectBindsTheBillingService() {
        assertEquals(List.of("Shop.OnConnect(1)"), sent());
    }

    @Test
    public void getGoodsSendsThePricesOfTheKnownIds() throws Exception {
        iap.GetGoods("a;b;c", "OnGoods");
        // GetGoods answers later, so the test waits for a second message. Here c is not in the
        // catalogue and is dropped, and each known id adds "id;price;", so the text ends with the
        // separator.
        assertEquals("Shop.OnGoods(a;0.99;b;4.99;)", awaitSent(2).get(1));
    }

    @Test
    public void unpaidBuyAnswersZero() {
        iap.Buy("player-1", "a");
        assertEquals(List.of("Shop.OnConnect(1)", "Shop.OnBuy(0)"), sent());
    }

    /** Buys "a" paid, and the Play Store's screen answers through the activity result. */
    private void buyPaid() {
        playStore.setPaid(true);
        iap.Buy("player-1", "a");
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The purchase screen is started for a result under iap.RESULTTAG. Replaying its own
        // intent as the result carries the purchase data back to the plug-in.
        assertEquals(iap.RESULTTAG, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, screen.intent);
    }

    @Test
    public void paidBuyComesBackThroughTheActivityResult() {
        buyPaid();
        assertEquals(List.of("Shop.OnConnect(1)", "Shop.OnBuy(" + owned().get(0) + ";)"), sent());
    }

    @Test
    public void paidBuyComesBackAfterASilentLogin() throws Exception {
        // The silent login answers only when the main looper runs. It is therefore still pending
        // while the purchase result comes back through the same activity, and its sign-in-required
        // answer arrives third.
        new GoogleLogin().Login(1, "Lobby", "OnLogin", ";", "client-7");
        buyPaid();
        assertEquals(List.of("Shop.OnConnect(1)", "Shop.OnBuy(" + owned().get(0) + ";)",
                "Lobby.OnLogin(4: Sign in required)"), awaitSent(3));
    }

    @Test
    public void consumeAnswersOneForAnOwnedPurchaseAndZeroWithoutService() throws Exception {
        playStore.setPaid(true);
        iap.Buy("player-1", "a");
        // The token is read from the purchase JSON; consuming it empties the owned list and
        // answers 1.
        iap.Consume(new JSONObject(owned().get(0)).getString("purchaseToken"), "OnConsume");
        assertEquals(List.of(), owned());
        // A GoogleIAP3 that never connected has no service, and its Consume answers 0.
        GoogleIAP3 unbound = new GoogleIAP3();
        unbound.Init(";", "Shop", "OnBuy");
        unbound.Consume("token", "OnConsume");
        assertEquals(List.of("Shop.OnConnect(1)", "Shop.OnConsume(1)", "Shop.OnConsume(0)"), sent());
    }

    @Test
    public void checkConsumeSendsEachOwnedPurchase() {
        playStore.setPaid(true);
        iap.Buy("player-1", "a");
        iap.Buy("player-1", "b");
        // Both purchases stay owned and unconsumed, so CheckConsume sends one message for each, in
        // purchase order.
        iap.CheckConsume("OnOwned");
        assertEquals(List.of("Shop.OnConnect(1)", "Shop.OnOwned(" + owned().get(0) + ";)",
                "Shop.OnOwned(" + owned().get(1) + ";)"), sent());
    }

    @Test
    public void workerRunsTasksInOrderAndOutlivesAFailingTask() throws Exception {
        List<Integer> ran = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(1);
        // GoogleThread is one shared worker. Tasks must run in the order given, and one that
        // throws must not stop those after it.
        GoogleThread.Instance().RunOnThread(() -> ran.add(1));
        GoogleThread.Instance().RunOnThread(() -> {
            throw new IllegalStateException("task failed");
        });
        GoogleThread.Instance().RunOnThread(() -> {
            ran.add(2);
            done.countDown();
        });
        // The latch opens only in the last task, so reaching it with [1, 2] shows both the order
        // and that the failing task did not end the worker.
        assertTrue(done.await(5, SECONDS));
        assertEquals(List.of(1, 2), ran);
    }
}
