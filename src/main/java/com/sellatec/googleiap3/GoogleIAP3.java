/*
 * Bridges Unity to the in-app billing service (version 3 API) through its AIDL interface; every
 * result goes back as UnitySendMessage strings to the game object mUnityOb. Init must run first to
 * set the separator, target object and buy callback, and to start the shared worker thread.
 * Connect must succeed before the other calls, because the service handle mSer is only set in
 * onServiceConnected. GetGoods queries product details on GoogleThread. Buy launches the purchase
 * screen and registers this object with MsgMgr, so Handle receives the purchase result from
 * CustomActivity.onActivityResult. CheckConsume and Consume report and consume owned purchases.
 */
package com.sellatec.googleiap3;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.sellatec.customactivity.CustomActivity;
import com.sellatec.customactivity.MsgMgr;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class GoogleIAP3 implements MsgMgr.IMsg{

    public String mUnityOb;
    public String mConnectCallBackMethod;

    /**
     * Request code passed to startIntentSenderForResult in Buy; Handle checks it through the
     * literal 200.
     */
    public final int RESULTTAG = 200;
    /**
     * Separator joined between fields in replies to Unity, and also used to split the product ID
     * list in GetGoods.
     */
    private String mSplit = "";
    private String mPackageName = "";
    private String mBuyMethodName;

    private ServiceConnection mserviceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("unity","connect done");
            // The handle is stored only when Connect has set a callback name, which it always does
            // before binding.
            if (mConnectCallBackMethod != null) {
                mSer = IInAppBillingService.Stub.asInterface(service);
                UnityPlayer.UnitySendMessage(mUnityOb, mConnectCallBackMethod, "1");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d("unity", "iap server disconnect");
            // Unity gets "0" on disconnect, but mSer keeps its old value, so Connect reports "1"
            // again without rebinding.
            UnityPlayer.UnitySendMessage(mUnityOb, mConnectCallBackMethod, "0");
        }
    };

    private IInAppBillingService mSer = null;

    public void Init(String split, String unityOb,String buyMethodName)
    {
        mSplit = split;
        mUnityOb = unityOb;
        this.mBuyMethodName = buyMethodName;
        Log.d("unity", "get unity package name :" + UnityPlayer.currentActivity.getPackageName());
        mPackageName = UnityPlayer.currentActivity.getPackageName();
        // GoogleThread.start only creates its thread once, so calling Init again is harmless for
        // the worker.
        GoogleThread.Instance().start();
    }
    public void Connect(String methodName)
    {
        if (methodName == null) {
            Log.d("unity", "connect methodname is null.....");
            return;
        }

        mConnectCallBackMethod = methodName;
        // With an existing handle, Unity is answered at once with "1" and no new bind is made.
        if (mSer != null) {
            UnityPlayer.UnitySendMessage(mUnityOb, methodName, "1");
            return;
        }

        Log.d("unity","begin bind server!!!!");

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // The answer comes asynchronously through mserviceConn once the Play Store's billing
        // service is bound.
        UnityPlayer.currentActivity.bindService(serviceIntent, mserviceConn, Context.BIND_AUTO_CREATE);

    }


    public void GetGoods(final String packNames,final String methodName)
    {
        if (packNames == null)
        {
            Log.e("Unity","get goods content is null");
            return;
        }
        if (methodName == null)
        {
            Log.e("unity", "get goods methodName is null");
            return;
        }
        if (mSer == null)
        {
            Log.e("unity", "server is null ,cann't get skus");
            return;
        }
        GoogleThread.Instance().RunOnThread(new Runnable() {
            @Override
            public void run() {
                Log.d("unity", packNames+"::" + mSplit);
                // String.split treats mSplit as a regular expression, so separator characters that
                // are regex metacharacters take their regex meaning.
                String[] ids = packNames.split(mSplit);
                ArrayList<String> skuList = new ArrayList<String> (ids.length);
                for(int i = 0; i < ids.length; i++)
                {
                    skuList.add(ids[i]);
                }
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                try
                {
                    // The query runs on GoogleThread, not the UI thread, because getSkuDetails is
                    // a blocking call into the service.
                    Bundle skuDetails = mSer.getSkuDetails(3, mPackageName, "inapp", querySkus);
                    int response = skuDetails.getInt("RESPONSE_CODE");
                    Log.d("unity", "get goods response:" + response);
                    if (response == 0)
                    {
                        String str = "";
                        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                        Log.d("unity", "get res Length " + responseList.size());
                        for(String th : responseList)
                        {
                            JSONObject object = new JSONObject(th);
                            String sku = object.getString("productId");
                            String price = object.getString("price");
                            // The reply is a flat list ending in a separator: for IDs "a,b" with
                            // separator "," it is "a,<price>,b,<price>,"; an empty details list
                            // sends "".
                            str+=(sku+mSplit+price+mSplit);
                        }
                        UnityPlayer.UnitySendMessage(mUnityOb, methodName, str);
                    }
                    else
                        UnityPlayer.UnitySendMessage(mUnityOb, methodName, "0");
                }
                catch (Exception e)
                {
                    // On an exception no message is sent, so Unity's callback is not called for
                    // that request.
                    Log.e("unity", "get sku detail bug:"+ e);
                }
            }
        });
    }

    public void Buy(String accountId,String id)
    {
        if (accountId == null)
        {
            Log.e("unity", "buy arg accountid is null");
            return;
        }
        if (id == null)
        {
            Log.d("unity", "buy arg id is null");
            return;
        }
        try
        {
            // Registration happens before the purchase screen opens so that Handle is in place
            // when the activity result arrives; it stays registered after that.
            MsgMgr.Instance().RegistMessage(MsgMgr.eActivityMsg.eOnActivityResult,this);
            Log.d("unity", "Want buy sku id :" + id);
            // accountId is passed as the developer payload of getBuyIntent.
            Bundle buyIntentBundle = mSer.getBuyIntent(3, mPackageName, id, "inapp", accountId);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response == 0)
            {
                PendingIntent purchaseIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // The purchase flow ends in CustomActivity.onActivityResult with requestCode
                // RESULTTAG, which MsgMgr forwards to Handle.
                UnityPlayer.currentActivity.startIntentSenderForResult(purchaseIntent.getIntentSender(), RESULTTAG, new Intent(), 0, 0, 0);
            }
            else
            {
                // A non-zero response code from getBuyIntent is reported to the buy callback as
                // "0".
                UnityPlayer.UnitySendMessage(mUnityOb, mBuyMethodName, "0");
            }
        }
        catch (Exception e)
        {
            Log.e("unity","buy goods error:"+ e);
        }
    }


    public void Consume(String consumePayload, String callBackMethod)
    {

        if (mSer == null)
        {
            UnityPlayer.UnitySendMessage(mUnityOb, callBackMethod, "0");
            return;
        }
        try
        {
            // The reply depends only on whether this call throws: "1" if it returns, "0" on any
            // exception.
            mSer.consumePurchase(3, mPackageName, consumePayload);
            UnityPlayer.UnitySendMessage(mUnityOb, callBackMethod, "1");
        }
        catch (Exception e)
        {

            UnityPlayer.UnitySendMessage(mUnityOb, callBackMethod, "0");
        }
    }

    public void CheckConsume(String callbackMethod)
    {
        if (callbackMethod == null) {
            Log.e("unity","checkconsume method name is null");
            return;
        }

        try
        {
            // A null continuation token requests the first page of owned items; only that page is
            // read here.
            Bundle ownedItems = mSer.getPurchases(3, mPackageName, "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0)
            {
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> sigs = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Signatures are matched to purchases by index, and each owned item is sent as its
                // own message of the form purchaseJson, separator, signature.
                for(int i = 0; i < ownedSkus.size(); i++)
                {
                    String jsonstr = ownedSkus.get(i);
                    String sig = sigs.get(i);
                    Log.d( "unity","check :"+jsonstr);
                    Log.d( "unity", "check :" + sig);
                    UnityPlayer.UnitySendMessage(mUnityOb, callbackMethod,jsonstr+mSplit+sig);
                }
            }
            else
            {
                Log.e("unity", "checkconsume res :"+response);
            }
        }
        catch (Exception e)
        {
            Log.e("unity","checkconsume wrong!!");
        }
    }


    @Override
    public boolean Handle(MsgMgr.eActivityMsg eType, Object param)
    {
        switch(eType)
        {
            case eOnActivityResult:
            {
                CustomActivity.ResultData data = (CustomActivity.ResultData)param;
                // -1 is Activity.RESULT_OK.
                if (data.resultCode == -1)
                {
                    if (data.requestCode == 200)
                    {
                        int response = data.data.getExtras().getInt("RESPONSE_CODE");
                        Log.d("unity", "buy gold res :" + response);
                        if (response == 0)
                        {
                            String purchaseData = data.data.getExtras().getString("INAPP_PURCHASE_DATA");
                            String signature = data.data.getExtras().getString("INAPP_DATA_SIGNATURE");
                            Log.d("unity", "buy gold json:" + purchaseData);
                            Log.d("unity", "buy gold sig:" + signature);
                            // Success goes to the buy callback as purchase JSON plus separator
                            // plus signature, and the method returns before the failure reply
                            // below.
                            UnityPlayer.UnitySendMessage(mUnityOb, mBuyMethodName, purchaseData+mSplit+signature);
                            return false;
                        }
                        else
                        {
                            Log.e("unity", "buy goods encount wrong:"+response);
                        }
                    }
                }
                else
                {
                    Log.d("unity", "buy gold wrong");
                }
                // Reached for a cancelled result, a non-zero purchase response, and any successful
                // result whose request code is not 200; all of these send "0" to the buy callback.
                UnityPlayer.UnitySendMessage(mUnityOb, mBuyMethodName, "0");
                break;
            }
        }
        return false;
    }

}
