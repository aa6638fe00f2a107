// A stand-in for Google Play Billing, which no registry serves here; it only lets the app run.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
