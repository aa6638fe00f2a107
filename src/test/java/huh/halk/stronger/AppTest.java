package huh.halk.stronger;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

    static MainActivity paidStart() {
        own(Consts.skuText);
        return start();
    }

    /** The list that a fragment of the pager shows. */
    static RecyclerView list(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (RecyclerView) fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Item i of a list, laid out as a screen would. */
    static View item(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The drawable resource an image view shows. */
    static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The mines table as "position:hasheart" pairs, in its own order. */
    static String mines(Context context) {
        StringBuilder rows = new StringBuilder();
        Cursor cursor = new MainActivity.DataBaseCreateHelper(context).getReadableDatabase()
                .query("mines", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            rows.append(rows.length() > 0 ? " " : "").append(cursor.getInt(0)).append(':').append(cursor.getInt(1));
        }
        cursor.close();
        return rows.toString();
    }
}
