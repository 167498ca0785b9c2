package com.sellatec.googlelogin;

import static com.sellatec.example.UnityHost.sent;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.sellatec.customactivity.CustomActivity;
import com.sellatec.example.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
    private static final String PLAYER =
            "Lobby.OnLogin(Asha;https://example.com/asha.png;asha@example.com;id-token-1)";
    private static final String SIGN_IN_REQUIRED = "Lobby.OnLogin(4: Sign in required)";
    private final GoogleLogin login = new GoogleLogin();
    private CustomActivity activity;

    @Before
    public void launchSignedOut() throws Exception {
        activity = UnityHost.launch();
        GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder().build()).signOut();
    }

    /** Login(0) as Unity calls it, then the sign-in screen's answer as the device gives it. */
    private void loginOnScreen(int resultCode, Intent answer) {
        login.Login(0, "Lobby", "OnLogin", ";", "client-7");
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, resultCode, answer);
    }

    /** Login(1) as Unity calls it; the silent sign-in answers on the main thread. */
    private void silentLogin() {
        login.Login(1, "Lobby", "OnLogin", ";", "client-7");
        // silentSignIn posts its answer to the main looper, which must be idled before the message
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent asha() {
        return new Intent().putExtra("id", "1077").putExtra("displayName", "Asha")
                .putExtra("photoUrl", "https://example.com/asha.png")
                .putExtra("email", "asha@example.com").putExtra("idToken", "id-token-1");
    }

    @Test
    public void loginSendsTheAccountFromTheSignInScreen() {
        loginOnScreen(Activity.RESULT_OK, asha());
        assertEquals(List.of(PLAYER), sent());
    }

    @Test
    public void cancelledLoginSendsTheError() {
        loginOnScreen(Activity.RESULT_CANCELED, null);
        assertEquals(List.of("Lobby.OnLogin(12501: Sign in cancelled)"), sent());
    }

    @Test
    public void silentLoginUsesTheAccountSignedInBefore() {
        silentLogin();
        // The first silent login fails because no one is signed in. The screen login then
        // remembers Asha, so the second silent login succeeds.
        loginOnScreen(Activity.RESULT_OK, asha());
        silentLogin();
        assertEquals(List.of(SIGN_IN_REQUIRED, PLAYER, PLAYER), sent());
    }

    @Test
    public void silentLoginFailsAfterLoginOut() {
        loginOnScreen(Activity.RESULT_OK, asha());
        // LoginOut is expected to sign the client out, so the silent login that follows finds no
        // account.
        login.LoginOut();
        silentLogin();
        assertEquals(List.of(PLAYER, SIGN_IN_REQUIRED), sent());
    }
}
