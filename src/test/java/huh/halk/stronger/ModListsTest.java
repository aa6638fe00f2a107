package huh.halk.stronger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import huh.halk.stronger.utils.Consts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ModListsTest extends AppTest {
    private static final String[] TITLES = {"Stone Tools", "Sky Islands", "Night Lamps"};

    @Test
    public void firstPaidStartSeedsMinesAndLaterStartsKeepTheFlags() {
        MainActivity activity = paidStart();
        assertEquals("0:0 1:0 2:0", mines(activity));

        setFlag(activity, 1, 1);
        assertEquals("0:0 1:1 2:0", mines(start()));
    }

    @Test
    public void twoTabsHoldAllModsThenTheChosenOnes() {
        MainActivity activity = paidStart();
        TabLayout tabs = activity.findViewById(R.id.headerTabs);

        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.app_mods), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.app_rocket), tabs.getTabAt(1).getText());
        assertEquals(3, list(activity, AllModsFragment.class).getAdapter().getItemCount());
        assertEquals(0, list(activity, ChosenModFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void allListShowsEachModInOrderWithItsRocket() {
        setFlag(paidStart(), 2, 1);
        MainActivity activity = start();
        RecyclerView all = list(activity, AllModsFragment.class);

        String[] descriptions = {"Tools and weapons made of stone.", "Floating islands high above the world.",
                "Lamps that light up after dark."};
        int[] rockets = {R.drawable.ic_rocket_gray, R.drawable.ic_rocket_gray, R.drawable.ic_rocket_white};
        for (int i = 0; i < 3; i++) {
            View item = item(all, i);
            assertEquals(TITLES[i], ((TextView) item.findViewById(R.id.ItemName)).getText().toString());
            assertEquals(descriptions[i], ((TextView) item.findViewById(R.id.ItemDescr)).getText().toString());
            assertEquals(96, ((ImageView) item.findViewById(R.id.mainImg)).getDrawable().getIntrinsicWidth());
            assertEquals(rockets[i], shown(item.findViewById(R.id.rocketImg)));
        }
    }

    @Test
    public void rocketTapInAllListSetsTheFlagAndTheChosenListShowsTheMod() {
        MainActivity activity = paidStart();
        RecyclerView all = list(activity, AllModsFragment.class);
        item(all, 1).findViewById(R.id.rocketImg).performClick();
        idle();

        assertEquals("0:0 1:1 2:0", mines(activity));
        assertEquals(R.drawable.ic_rocket_white, shown(item(all, 1).findViewById(R.id.rocketImg)));
        RecyclerView chosen = list(activity, ChosenModFragment.class);
        assertEquals(1, chosen.getAdapter().getItemCount());
        assertEquals(TITLES[1], ((TextView) item(chosen, 0).findViewById(R.id.ItemName)).getText().toString());
    }

    @Test
    public void rocketTapInChosenListClearsTheFlagAndGraysTheAllList() {
        MainActivity activity = chooseFirstAndLast();
        RecyclerView chosen = list(activity, ChosenModFragment.class);
        item(chosen, 0).findViewById(R.id.rocketImg).performClick();
        idle();

        assertEquals("0:0 1:0 2:1", mines(activity));
        assertEquals(1, chosen.getAdapter().getItemCount());
        assertEquals(TITLES[2], ((TextView) item(chosen, 0).findViewById(R.id.ItemName)).getText().toString());
        assertEquals(R.drawable.ic_rocket_gray, shown(item(list(activity, AllModsFragment.class), 0).findViewById(R.id.rocketImg)));
    }

    @Test
    public void imageTapOpensTheModScreenAtItsAssetIndex() {
        MainActivity activity = chooseFirstAndLast();
        item(list(activity, AllModsFragment.class), 1).findViewById(R.id.mainImg).performClick();
        Intent fromAll = shadowOf(activity).getNextStartedActivity();
        item(list(activity, ChosenModFragment.class), 1).findViewById(R.id.mainImg).performClick();
        Intent fromChosen = shadowOf(activity).getNextStartedActivity();

        assertEquals(InstallModActivity.class.getName(), fromAll.getComponent().getClassName());
        assertEquals(1, fromAll.getIntExtra("position", -1));
        assertEquals(InstallModActivity.class.getName(), fromChosen.getComponent().getClassName());
        assertEquals(2, fromChosen.getIntExtra("position", -1));
    }

    @Test
    public void listsOfARecreatedScreenNoLongerReload() {
        own(Consts.skuText);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        RecyclerView oldAll = list(controller.get(), AllModsFragment.class);
        item(oldAll, 0).findViewById(R.id.rocketImg).performClick();
        idle();
        RecyclerView oldChosen = list(controller.get(), ChosenModFragment.class);
        controller.recreate();
        idle();
        item(list(controller.get(), AllModsFragment.class), 2).findViewById(R.id.rocketImg).performClick();
        idle();
        item(list(controller.get(), ChosenModFragment.class), 0).findViewById(R.id.rocketImg).performClick();
        idle();

        assertEquals("0:0 1:0 2:1", mines(controller.get()));
        assertEquals(3, oldAll.getAdapter().getItemCount());
        assertEquals(1, oldChosen.getAdapter().getItemCount());
    }

    /** Chooses mods 0 and 2 with rocket taps in the all list. */
    private static MainActivity chooseFirstAndLast() {
        MainActivity activity = paidStart();
        item(list(activity, AllModsFragment.class), 0).findViewById(R.id.rocketImg).performClick();
        item(list(activity, AllModsFragment.class), 2).findViewById(R.id.rocketImg).performClick();
        idle();
        return activity;
    }

    private static void setFlag(MainActivity activity, int position, int flag) {
        ContentValues values = new ContentValues();
        values.put("hasheart", flag);
        new MainActivity.DataBaseCreateHelper(activity).getWritableDatabase()
                .update("mines", values, "position = ?", new String[]{String.valueOf(position)});
    }
}
