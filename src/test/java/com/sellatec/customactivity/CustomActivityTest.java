/*
 * Tests of CustomActivity and its message hub MsgMgr. The activity posts lifecycle events to
 * MsgMgr: create, activity result and destroy. MsgMgr hands each event to the handlers registered
 * for that type, in registration order. The handlers record "name:type" into the shared handled
 * list and return whether to stop, so the list shows which handlers ran and in what order.
 */
package com.sellatec.customactivity;

import static com.sellatec.customactivity.MsgMgr.eActivityMsg.eCreate;
import static com.sellatec.customactivity.MsgMgr.eActivityMsg.eDestory;
import static com.sellatec.customactivity.MsgMgr.eActivityMsg.eOnActivityResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sellatec.example.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {
    private final List<Object> handled = new ArrayList<>();

    private MsgMgr.IMsg handler(String name, boolean stop) {
        // List.add always returns true, so the handler records its call and then returns stop
        // unchanged.
        return (type, param) -> handled.add(name + ":" + type) && stop;
    }

    @Test
    public void launchMakesItUnitysActivityAndPostsCreate() throws Exception {
        ActivityController<CustomActivity> launcher = UnityHost.launcher();
        // The handler is registered before setup because onCreate posts eCreate during setup, and
        // a handler added afterwards would miss it.
        MsgMgr.Instance().RegistMessage(eCreate, handler("game", false));
        assertSame(launcher.setup().get(), UnityPlayer.currentActivity);
        assertEquals(List.of("game:eCreate"), handled);

        Robolectric.buildActivity(CustomActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rummy://table/7"))).setup();
        // The first launch had no view intent and logs "deep link:null"; the second logs its data
        // URI, both under the tag Unity.
        assertEquals(List.of("deep link:null", "deep link:rummy://table/7"),
                ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList());
    }

    @Test
    public void resultsAndDestroyReachTheHandlers() throws Exception {
        ActivityController<CustomActivity> launcher = UnityHost.launcher();
        CustomActivity activity = launcher.setup().get();
        // This handler records the param itself, which for a result is a ResultData holding the
        // request code, result code and intent.
        MsgMgr.Instance().RegistMessage(eOnActivityResult, (type, param) -> handled.add(param));
        MsgMgr.Instance().RegistMessage(eDestory, handler("game", false));
        Intent pick = new Intent(Intent.ACTION_PICK);
        Intent picked = new Intent().setData(Uri.parse("content://images/1"));
        activity.startActivityForResult(pick, 7);
        // The result is delivered before destroy, so the result's entry sits at index 0 and
        // destroy's at index 1.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        launcher.destroy();

        CustomActivity.ResultData result = (CustomActivity.ResultData) handled.get(0);
        assertEquals(7, result.requestCode);
        assertEquals(Activity.RESULT_OK, result.resultCode);
        assertSame(picked, result.data);
        assertEquals("game:eDestory", handled.get(1));
    }

    @Test
    public void handlersRunInOrderUntilOneReturnsTrue() throws Exception {
        // No activity is launched here, so the singletons are reset directly to start from an
        // empty MsgMgr.
        UnityHost.reset();
        MsgMgr messages = MsgMgr.Instance();
        MsgMgr.IMsg first = handler("first", false);
        messages.RegistMessage(eCreate, first);
        messages.RegistMessage(eCreate, null);
        messages.RegistMessage(eCreate, first);
        messages.RegistMessage(eCreate, handler("stops", true));
        messages.RegistMessage(eCreate, handler("never", false));
        // Expected trace: first runs once although it was registered twice, the null entry is
        // passed over, and stops returns true so never is not reached.
        messages.PosMsg(eCreate, null);
        messages.UnRegistMessage(eCreate, first);
        // With first unregistered only stops runs, and eDestory has no handlers, so it adds
        // nothing.
        messages.PosMsg(eCreate, null);
        messages.PosMsg(eDestory, null);
        assertEquals(List.of("first:eCreate", "stops:eCreate", "stops:eCreate"), handled);
    }
}
