/*
 * Robolectric tests of Util's static helpers, which take no activity argument. The launched
 * activity is kept only to read back what a helper started. Each test calls one helper and checks
 * the resulting toast, intent, package lookup, locale or pick request.
 */
package com.sellatec.androidutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.sellatec.customactivity.CustomActivity;
import com.sellatec.example.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private CustomActivity activity;

    @Before
    public void launch() throws Exception {
        activity = UnityHost.launch();
    }

    @Test
    public void showToastShowsTheTextLong() {
        Util.ShowToast("Table is full");
        assertEquals("Table is full", ShadowToast.getTextOfLatestToast());
        // The toast must use the long duration as well as carry the text.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void whatsAppSendsPlainTextToWhatsApp() {
        Util.WhatsApp("Join my table");
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent names WhatsApp's package itself, with no chooser in between.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("text/plain", send.getType());
        assertEquals("Join my table", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inviteOffersAChooser() {
        Util.Invite("Join my table");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the plain-text send intent as EXTRA_INTENT under the title "Share
        // via".
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Join my table", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void hasWhatsAppTellsWhetherThePackageIsInstalled() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        // HasWhatsApp answers with an int: 1 for an installed package and 0 otherwise. The
        // business app's package counts as absent because only the plain one was installed.
        assertEquals(1, Util.HasWhatsApp("com.whatsapp"));
        assertEquals(0, Util.HasWhatsApp("com.whatsapp.w4b"));
    }

    @Test
    public void getCountryIsTheDefaultLocalesCountry() {
        Locale before = Locale.getDefault();
        // Locale.setDefault changes the whole JVM, so the previous default is restored in finally
        // and later tests keep their own locale.
        Locale.setDefault(new Locale("hi", "IN"));
        try {
            assertEquals("IN", Util.GetCountry());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void openCameraPicksAnImageForOpenImg() {
        Util.OpenCamera();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The pick is started for a result under Util.OPEN_IMG, the code by which its answer is
        // told apart from other activity results.
        assertEquals(Util.OPEN_IMG, pick.requestCode);
    }
}
