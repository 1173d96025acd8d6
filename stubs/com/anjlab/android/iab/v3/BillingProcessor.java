/*
 * Stand-in for the in-app billing library (not served here; a billing service can't be had). It
 * is available and initializes, and it answers unpaid: nothing is purchased and a purchase ends in
 * onBillingError. Only a test's own call to setPurchasedForTest marks a product as bought.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    private static final Set<String> boughtForTest = new HashSet<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IBillingHandler handler;
    private boolean initialized;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    /** For tests only: the app never calls it, so outside a test nothing is ever bought. */
    public static void setPurchasedForTest(String productId, boolean bought) {
        if (bought) boughtForTest.add(productId);
        else boughtForTest.remove(productId);
    }

    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public void initialize() {
        mainHandler.post(() -> {
            if (handler == null) return;
            initialized = true;
            handler.onBillingInitialized();
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isPurchased(String productId) {
        return boughtForTest.contains(productId);
    }

    public boolean purchase(Activity activity, String productId) {
        mainHandler.post(() -> {
            if (handler == null) return;
            if (isPurchased(productId)) handler.onProductPurchased(productId, new TransactionDetails(productId));
            else handler.onBillingError(BILLING_RESPONSE_RESULT_ERROR, null);
        });
        return true;
    }

    public void release() {
        handler = null;
    }
}
