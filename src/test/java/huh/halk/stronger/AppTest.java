package huh.halk.stronger;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import huh.halk.stronger.utils.Consts;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as it starts itself; the billing stand-in's store is emptied before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void emptyStore() {
        BillingClient.products.clear();
        BillingClient.purchases.clear();
        Consts.skuDetails = null;
    }

    /** Test code alone makes the user paid: it puts the subscription among what the store says is owned. */
    static void own(String sku) {
        BillingClient.purchases.add(new Purchase("huh.halk.stronger", sku, "token-" + sku));
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
