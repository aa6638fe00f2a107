package huh.halk.stronger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;

public class InstallModActivityTest extends AppTest {
    @Test
    public void screenShowsTheModAtItsPositionWithItsRocket() {
        MainActivity main = paidStart();
        item(list(main, AllModsFragment.class), 2).findViewById(R.id.rocketImg).performClick();
        InstallModActivity screen = open(main, 2);

        assertEquals("Night Lamps", ((TextView) screen.findViewById(R.id.text_name)).getText().toString());
        assertEquals("Lamps that light up after dark.", ((TextView) screen.findViewById(R.id.text_description)).getText().toString());
        assertEquals(96, ((ImageView) screen.findViewById(R.id.slide_image)).getDrawable().getIntrinsicWidth());
        assertEquals(R.drawable.ic_rocket_white, shown(screen.findViewById(R.id.rocket_img)));
        assertEquals(R.drawable.ic_rocket_gray, shown(open(main, 1).findViewById(R.id.rocket_img)));
    }

    @Test
    public void rocketTapFlipsTheFlagAndBothListsReload() {
        MainActivity main = paidStart();
        InstallModActivity screen = open(main, 1);
        screen.findViewById(R.id.rocket_img_layout).performClick();
        idle();

        assertEquals("0:0 1:1 2:0", mines(main));
        assertEquals(R.drawable.ic_rocket_white, shown(screen.findViewById(R.id.rocket_img)));
        assertEquals(R.drawable.ic_rocket_white, shown(item(list(main, AllModsFragment.class), 1).findViewById(R.id.rocketImg)));
        assertEquals("Sky Islands", ((TextView) item(list(main, ChosenModFragment.class), 0).findViewById(R.id.ItemName)).getText().toString());
    }

    @Test
    public void backTapLeavesTheScreen() {
        InstallModActivity screen = open(paidStart(), 0);
        screen.findViewById(R.id.back_rectangle).performClick();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void downloadAreaWorksWithoutTheStoragePermission() {
        InstallModActivity screen = open(paidStart(), 0);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertTrue(request.requestedPermissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        int denied = PackageManager.PERMISSION_DENIED;
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{denied, denied});
        screen.findViewById(R.id.download_area).performClick();

        assertEquals(screen.getString(R.string.app_downloading),
                ((TextView) screen.findViewById(R.id.download_area_text)).getText().toString());
    }

    @Test
    public void downloadAreaCopiesThePackAndHandsItToAViewer() throws Exception {
        InstallModActivity screen = grantedScreen();
        View area = screen.findViewById(R.id.download_area);
        TextView text = screen.findViewById(R.id.download_area_text);
        area.performClick();
        assertEquals(screen.getString(R.string.app_downloading), text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(screen.getString(R.string.app_install), text.getText().toString());
        area.performClick();

        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://huh.halk.stronger.provider/pack_file/sky_islands.mcpack", view.getDataString());
        assertEquals("application/octet-stream", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(read(screen.getAssets().open("snoydotr/sky_islands.mcpack")),
                read(new FileInputStream(new File(screen.getFilesDir(), "pack_file/sky_islands.mcpack"))));
    }

    @Test
    public void failedCopyOpensTheStorePage() throws Exception {
        InstallModActivity screen = grantedScreen();
        new File(screen.getFilesDir(), "pack_file").delete();
        assertTrue(new File(screen.getFilesDir(), "pack_file").createNewFile());
        screen.findViewById(R.id.download_area).performClick();
        screen.findViewById(R.id.download_area).performClick();

        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    }

    /** Opens the screen of mod i as the all list does, with the intent that its image tap starts. */
    private static InstallModActivity open(MainActivity main, int i) {
        item(list(main, AllModsFragment.class), i).findViewById(R.id.mainImg).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(InstallModActivity.class, intent).setup().get();
    }

    private static InstallModActivity grantedScreen() {
        MainActivity main = paidStart();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return open(main, 1);
    }

    private static byte[] read(InputStream stream) throws Exception {
        try (InputStream in = stream) {
            return in.readAllBytes();
        }
    }
}
