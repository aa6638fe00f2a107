/*
 * Sets up the main screen: two tabs on a ViewPager and, on the first run, the "mines" SQLite table
 * seeded with one row per JSON mod entry, each with hasheart 0. DataBaseCreateHelper owns the
 * table schema and is also used by InstallModActivity, which reads and updates the same rows by
 * position. The terms and privacy handlers defer to BaseActivity.
 */
package huh.halk.stronger;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import huh.halk.stronger.presentation.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#FCAFAE"));
    }

    @Override
    public void init() {
        // Hides the ccc layout and pauses videoView, a field inherited from BaseActivity, before
        // the tabs are built.
        ConstraintLayout videoImageCcc = findViewById(R.id.ccc);
        videoImageCcc.setVisibility(View.INVISIBLE);
        if (videoView != null) {
            videoView.pause();
        }
        Gson g = new Gson();
        try {
            // Seeding depends only on whether the database file exists, so once the file is there
            // no rows are added, even if the JSON gains entries later.
            if (!doesDatabaseExist(this, "mines.db")) {
                Log.d("ATATA", "ATATA");
                InputStream inputStream = this.getAssets().open("getcsool.json");
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();

                GetInfo getInfo = g.fromJson(new String(buffer, "UTF-8"), GetInfo.class);
                DataBaseCreateHelper dbHelper = new DataBaseCreateHelper(this);
                ContentValues cv = new ContentValues();
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // The same ContentValues is reused, and each put overwrites the previous value.
                // For example, three entries give the rows (0,0), (1,0) and (2,0).
                for (int i = 0; i < getInfo.getModList().size(); i++) {
                    cv.put("position", i);
                    cv.put("hasheart", 0);
                    db.insert("mines", null, cv);
                }
            }
        } catch (IOException exe) {
            exe.printStackTrace();
        }

        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        ViewPager vp = findViewById(R.id.myVPager);
        vp.setAdapter(myFragmentAdapter);
        TabLayout tb = findViewById(R.id.headerTabs);
        tb.setupWithViewPager(vp, true);
    }

    public class MyFragmentAdapter extends FragmentPagerAdapter {

        /**
         * Resolved once when the adapter is built. Index 0 is the mods title and index 1 the
         * rocket title, matching what getItem returns for each position.
         */
        private String[] tabTitles = new String[]{getApplicationContext().getResources().getString(R.string.app_mods),
                getApplicationContext().getResources().getString(R.string.app_rocket)};

        MyFragmentAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 gives the chosen list and any other position gives the full list;
            // getCount limits positions to 0 and 1.
            switch (position){
                case 1 : {
                    return new ChosenModFragment();
                }
                default: {
                    return new AllModsFragment();
                }
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Checks only that the file is present, not that the mines table exists inside it.
     */
    private static boolean doesDatabaseExist(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    public static class DataBaseCreateHelper extends SQLiteOpenHelper {

        /**
         * onUpgrade is empty, so raising this version would leave existing tables unchanged.
         */
        private static final int VERSION = 1;
        private static final String MINES_DB = "mines.db";

        Context context;

        public DataBaseCreateHelper(Context context){
            super(context, MINES_DB, null, VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The column order matters: InstallModActivity reads hasheart by index 1.
            String sql_createUserTable = "CREATE TABLE mines (position INTEGER , hasheart INTEGER ); ";
            db.execSQL(sql_createUserTable);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){

        }
    }

    /**
     * Repeats the adapter and tab setup from the end of init, building a new adapter each time it
     * is called.
     */
    public void startViewPager(){
        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        ViewPager vp = findViewById(R.id.myVPager);
        vp.setAdapter(myFragmentAdapter);
        TabLayout tb = findViewById(R.id.headerTabs);
        tb.setupWithViewPager(vp, true);
    }

    @Override
    public void openTermsDocument(View view) {
        super.openTermsDocument(view);
    }
    @Override
    public void openPrivacyDocument(View view) {
        super.openPrivacyDocument(view);
    }
}
