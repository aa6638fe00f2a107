package huh.halk.stronger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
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
        assertEquals("android.resource://huh.halk.stronger/2131623936", video.getVideoURIString());
        MediaPlayer player = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
