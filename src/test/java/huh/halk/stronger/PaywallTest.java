package huh.halk.stronger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.tabs.TabLayout;

import huh.halk.stronger.utils.Consts;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class PaywallTest extends AppTest {
    @Test
    public void unpaidStartShowsPaywallWithPriceTextsAndLoopingVideo() {
        MainActivity activity = start();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ccc).getVisibility());
        String p = activity.getString(R.string.p);
        assertEquals(activity.getString(R.string.am) + " " + p + " " + activity.getString(R.string.bm),
                ((TextView) activity.findViewById(R.id.fi)).getText().toString());
        assertEquals(activity.getString(R.string.cm) + " " + p + " " + activity.getString(R.string.dm) + " " + p
                + " " + activity.getString(R.string.em), ((TextView) activity.findViewById(R.id.si)).getText().toString());

        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.vi));
        assertEquals("android.resource://huh.halk.stronger/" + R.raw.intro, video.getVideoURIString());
        MediaPlayer player = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void storePriceTakesThePlaceOfTheWord() {
        BillingClient.products.add(new SkuDetails(Consts.skuText, "4,99 EUR"));
        MainActivity activity = start();

        String fi = ((TextView) activity.findViewById(R.id.fi)).getText().toString();
        String si = ((TextView) activity.findViewById(R.id.si)).getText().toString();
        assertTrue(fi.contains("4,99 EUR") && si.contains("4,99 EUR"));
        assertTrue(!fi.contains(activity.getString(R.string.p)) && !si.contains(activity.getString(R.string.p)));
        assertEquals(Consts.skuText, Consts.skuDetails.getSku());
    }

    @Test
    public void buyTapWithoutTheProductShowsToast() {
        MainActivity activity = start();
        activity.findViewById(R.id.gif).performClick();
        idle();

        assertEquals(activity.getString(R.string.knjbkhvgjbk), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ccc).getVisibility());
    }

    @Test
    public void purchaseFromTheBuyTapIsAcknowledgedAndOpensTheMods() {
        BillingClient.products.add(new SkuDetails(Consts.skuText, "4,99 EUR"));
        MainActivity activity = start();
        own(Consts.skuText);
        activity.findViewById(R.id.gif).performClick();
        idle();

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ccc).getVisibility());
        assertEquals(ShadowVideoView.PAUSE, shadowOf((VideoView) activity.findViewById(R.id.vi)).getCurrentVideoState());
        assertModsShown(activity);
    }

    @Test
    public void ownedSubscriptionSkipsThePaywallAndOtherSkusAloneDoNot() {
        own("another_sku");
        assertEquals(View.VISIBLE, start().findViewById(R.id.ccc).getVisibility());

        own(Consts.skuText);
        MainActivity activity = start();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ccc).getVisibility());
        assertModsShown(activity);
    }

    @Test
    public void linksOpenTheDocumentsOrToastWhenNoAppCan() {
        MainActivity activity = start();
        activity.findViewById(R.id.terms).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertTrue(terms.getDataString().contains("TERMS_DOCUMENT_ID"));
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().contains("PRIVACY_DOCUMENT_ID"));

        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.privacy).performClick();
        assertEquals(activity.getString(R.string.jbhvjgcvjkj), ShadowToast.getTextOfLatestToast());
    }

    private static void assertModsShown(MainActivity activity) {
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.headerTabs)).getTabCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.fragmentAllModsView)).getAdapter().getItemCount());
    }
}
