/*
 * Robolectric tests of unityHelp, the helper that the game's activity holds as a fragment. Each
 * test launches the manifest's launcher activity through UnityHost, which first clears the
 * singletons, then takes the helper and runs the main looper so that its fragment is attached. The
 * tests call the helper as Unity would. They then read back what Android's shadows recorded: the
 * vibrator pattern, started intents, toasts, the clipboard and the keyboard.
 */
package com.prinotor.rummytool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sellatec.customactivity.CustomActivity;
import com.sellatec.example.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class unityHelpTest {
    private CustomActivity activity;
    private unityHelp help;

    @Before
    public void addHelper() throws Exception {
        activity = UnityHost.launch();
        help = unityHelp.GetInstance("Helper");
        // Fragment transactions commit later on the main thread, so idling the looper here
        // attaches the helper before any test uses it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void getInstanceAddsOneFragmentToTheActivity() {
        assertSame(help, unityHelp.GetInstance("Other"));
        // Idling again would run any second add transaction that the other GetInstance call
        // queued, so the count below would catch it.
        shadowOf(Looper.getMainLooper()).idle();
        // The helper is found under the tag "shooter", whichever name was passed to GetInstance.
        assertSame(help, activity.getFragmentManager().findFragmentByTag("shooter"));
        assertEquals(1, activity.getFragmentManager().getFragments().size());
    }

    @Test
    public void setVibratorVibratesWithThePattern() {
        long[] pattern = {0, 200, 100, 200};
        help.SetVibrator(pattern, 1);
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        // The shadow keeps the last pattern and repeat index; Android's repeat index 1 loops the
        // pattern from its second entry, and -1 would play it once.
        assertArrayEquals(pattern, shadowOf(vibrator).getPattern());
        assertEquals(1, shadowOf(vibrator).getRepeat());
    }

    @Test
    public void doActiveAppLaunchesAnInstalledAppElseOpensItsStorePageOnce() {
        // The host's own package is installed, so its launch intent resolves to the launcher
        // activity.
        help.DoActiveApp(activity.getPackageName());
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomActivity.class.getName(), launch.getComponent().getClassName());

        help.DoActiveApp("com.other.game");
        Intent store = shadowOf(activity).getNextStartedActivity();
        // com.other.game is not installed, so the helper falls back to its Play Store details
        // page; the null check below expects exactly one intent for it.
        assertEquals(Uri.parse("market://details?id=com.other.game"), store.getData());
        assertEquals("com.android.vending", store.getPackage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launchAppDetailSkipsAnEmptyNameAndToastsWithoutAStore() {
        // With checkActivities on, starting an intent that no activity resolves throws, as on a
        // device without the Play Store. The helper is expected to catch this and toast the
        // package name followed by "None Google Play".
        shadowOf(activity.getApplication()).checkActivities(true);
        help.launchAppDetail("");
        // An empty package name must start nothing and show no toast.
        assertNull(ShadowToast.getLatestToast());
        help.launchAppDetail("com.other.game");
        assertEquals("com.other.gameNone Google Play", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copiedTextPastesBackAndAnEmptyClipboardPastesNothing() {
        // Before any copy, pasting gives an empty string, not null.
        assertEquals("", help.onPasteStr());
        help.onCopyStr("ROOM-42");
        assertEquals("ROOM-42", help.onPasteStr());
    }

    @Test
    public void hideSoftKeyboardHidesItFromTheFocusedView() {
        EditText field = new EditText(activity);
        activity.setContentView(field);
        // hideSoftKeyboard works from the activity's focused view, so the field is made the
        // current focus first.
        shadowOf(activity).setCurrentFocus(field);
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(field, 0);
        help.hideSoftKeyboard();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
