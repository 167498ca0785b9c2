// Stand-in for the Play Store's billing service, which can't be had here. It sells the products
// of the catalogue that its host gives it and keeps the purchases it makes. It answers unpaid:
// only setPaid, which a test calls, lets a purchase go through. It holds no Google key, so it
// signs nothing and every signature is empty.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class InAppBillingService extends IInAppBillingService.Stub {
    private final Context context;
    private final Map<String, String> prices;
    private final Map<String, String> ownedByToken = new LinkedHashMap<>();
    private boolean paid;

    public InAppBillingService(Context context, Map<String, String> prices) {
        this.context = context;
        this.prices = prices;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (prices.containsKey(id)) {
                details.add(new JSONObject(Map.of("productId", id, "price", prices.get(id))).toString());
            }
        }
        Bundle reply = reply(0);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        if (!paid) {
            return reply(1);
        }
        String token = UUID.randomUUID().toString();
        String purchaseData = new JSONObject(Map.of("productId", sku,
                "developerPayload", developerPayload, "purchaseToken", token)).toString();
        // The purchase is owned as soon as the buy intent is made, even for a product already
        // owned. The Play Store records it only once the user pays, and answers 7 for an owned
        // product.
        ownedByToken.put(token, purchaseData);
        Intent purchaseScreenResult = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchaseData).putExtra("INAPP_DATA_SIGNATURE", "");
        Bundle reply = reply(0);
        reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreenResult,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return reply;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ownedByToken.remove(purchaseToken) != null ? 0 : 8;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        Bundle reply = reply(0);
        // All purchases come in one reply with no continuation token, and continuationToken and
        // type are ignored.
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(ownedByToken.values()));
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST",
                new ArrayList<>(Collections.nCopies(ownedByToken.size(), "")));
        return reply;
    }

    private static Bundle reply(int responseCode) {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", responseCode);
        return reply;
    }
}
