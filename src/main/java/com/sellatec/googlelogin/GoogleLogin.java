/*
 * Bridges Google Sign-In into a Unity game. Login builds a sign-in client on the UI thread, then
 * either starts the interactive sign-in activity with request code 100 or tries a silent sign-in.
 * Interactive results come back through MsgMgr's activity-result message to Handle; silent results
 * go straight to handleSignInResult. Either way, one string is sent to the Unity object and method
 * saved by the latest Login.
 */
package com.sellatec.googlelogin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.sellatec.customactivity.CustomActivity;
import com.sellatec.customactivity.MsgMgr;
import com.unity3d.player.UnityPlayer;

public class GoogleLogin implements MsgMgr.IMsg {

    /**
     * Static, so all instances share it. LoginOut only signs out once some Login call has created
     * it.
     */
    static private GoogleSignInClient mGoogleSignInClient;

	/**
	 * These are set before the UI-thread work runs and are read when the result arrives. A second
	 * Login before the first finishes redirects both replies to the newer target.
	 */
	private String mSplit;
	private String mGOb;
	private String mFunc;

    public void Login(int silent, String Gob, String func, String split, String token) {
		mSplit = split;
		mGOb = Gob;
		mFunc = func;
		try
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
					apiAvailability.makeGooglePlayServicesAvailable(UnityPlayer.currentActivity);
					MsgMgr.Instance().RegistMessage(MsgMgr.eActivityMsg.eOnActivityResult, GoogleLogin.this);
					// Configure sign-in to request the user's basic profile, email address
					// and an ID token for the given server client ID.
					GoogleSignInOptions gso = new GoogleSignInOptions.Builder()
							.requestProfile()
							.requestEmail()
							.requestIdToken(token)
							.build();
					Log.d("unity", token);
					mGoogleSignInClient = GoogleSignIn.getClient(UnityPlayer.currentActivity, gso);
					Log.d("unity", "slient:" + silent + " Gob:" + mGOb + " func:" + func + " split:" + split);
					// Any value other than 1 starts interactive sign-in.
					if (silent != 1) {
						Log.d("unity", "normal login");
						Intent signInIntent = mGoogleSignInClient.getSignInIntent();
						UnityPlayer.currentActivity.startActivityForResult(signInIntent, 100);
					} else {
						Log.d("unity", "silent login");
						Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
						task.addOnCompleteListener(GoogleLogin.this::handleSignInResult);
					}
				}
			});
		}
		catch (Exception e)
		{
			Log.e("unity", "login in google get Error:" + e.toString());
		}
    }


	public void LoginOut()
	{
		if (mGoogleSignInClient != null)
		{
			Log.d("unity","login out.............");
			mGoogleSignInClient.signOut();
		}
		
	}

	@Override
	public boolean Handle(MsgMgr.eActivityMsg msg_id, Object param) {
		switch (msg_id) {
			case eOnActivityResult:
				// Unregisters on the first activity result, before checking the request code, so a
				// result with another code also drops this listener.
				MsgMgr.Instance().UnRegistMessage(MsgMgr.eActivityMsg.eOnActivityResult, this);
				CustomActivity.ResultData result = (CustomActivity.ResultData) param;
				if (result.requestCode == 100) {
					Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.data);
					handleSignInResult(task);
				}
				break;
		}
		return false;
	}

	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);
			// With split "|", this gives "Name|photoUrl|email|idToken". Null fields appear as
			// "null" through string concatenation.
			String sigIn = account.getDisplayName() + mSplit
					+ account.getPhotoUrl() + mSplit
					+ account.getEmail() + mSplit
					+ account.getIdToken();
			Log.d("unity", account.getId());
			UnityPlayer.UnitySendMessage(mGOb, mFunc, sigIn);
		} catch (ApiException e) {
			Log.d("unity", "google login fail:" + e.getMessage());
			// The failure reply carries only the message text and no separators, so the receiver
			// can tell it apart from a success.
			UnityPlayer.UnitySendMessage(mGOb, mFunc, e.getMessage() );
		}
	}
}
