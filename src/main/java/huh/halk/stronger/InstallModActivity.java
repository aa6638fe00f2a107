/*
 * Shows one entry from the bundled JSON mod list, chosen by the "position" intent extra, with its
 * title, description and image, plus a rocket marker read from the "hasheart" column of the
 * matching "mines" row. Tapping the rocket flips that flag on screen and in the database and sends
 * two local broadcasts. The download area is a two-step button: the first tap shows a downloading
 * label, and the next tap copies the entry's pack asset into files/pack_file and hands it to
 * another app through a FileProvider URI, falling back to a browser link. showMod must run before
 * the listeners are attached, because it looks up the views they use and sets fileMCPack.
 */
package huh.halk.stronger;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InstallModActivity extends AppCompatActivity {
    private FrameLayout downLoadArea;
    private TextView downloadAreaText;
    private File packDirectory;
    /**
     * 0 means the next tap on the download area starts the timed label change; any other value
     * means the next tap installs. No shown code sets it back to 0.
     */
    private int whatToShowOnButton = 0;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not compare it
     * against reqCode.
     */
    private static final int PERM_NUMBER = 21;
    /**
     * Asset file name of the selected entry's pack, assigned at the end of showMod; it stays null
     * if showMod stops early on an IOException.
     */
    private String fileMCPack;
    MainActivity.DataBaseCreateHelper dbcHelper;
    Cursor cursor;
    ImageView rocketImage;
    LinearLayout rocketImageLayout;
    LinearLayout backPlaceHolder;
    ImageView slideImage;
    /**
     * Used three ways: as the index into the JSON mod list, as the cursor row index, and as the
     * value matched against the position column when updating.
     */
    int pos = 0;
    /**
     * Local copy of the row's hasheart value: 0 shows the gray rocket, anything else the white
     * one.
     */
    int tintRocket = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_mod);
        dbcHelper = new MainActivity.DataBaseCreateHelper(this);

        pos = getIntent().getIntExtra("position", 0);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#FCAFAE"));
        // Must come before the listener setup below, since showMod is where rocketImageLayout,
        // backPlaceHolder and downLoadArea are found; without it those fields would still be null.
        showMod(pos);

        rocketImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleRocket(pos);
            }
        });

        backPlaceHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // downloadAndInstall only attaches the click listener. The copy goes to the app's own files
        // directory, which needs no storage permission, so it is attached either way.
        downloadAndInstall();
        if (!chkPermission()) request();
    }

    /**
     * True only when both the write and the read storage permissions are granted.
     */
    private boolean chkPermission(){
        return ActivityCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void request() {
        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                PERM_NUMBER);
    }


    @Override
    public void onRequestPermissionsResult(int reqCode, String[] res, int[] grantRes){
        super.onRequestPermissionsResult(reqCode, res, grantRes);
        // Only the first result, the write permission, is checked before the listener is attached again.
        if(grantRes.length > 0 && grantRes[0] == PackageManager.PERMISSION_GRANTED){
            // mkdir returns false when the folder already exists; the result is ignored, so
            // repeated grants are harmless.
            packDirectory = new File(getFilesDir(), "pack_file");
            packDirectory.mkdir();

            // Sets a fresh listener that replaces the one from onCreate; the button state carries
            // over because it lives in a field.
            downloadAndInstall();
        }
    }

    private void downloadAndInstall(){
        downLoadArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only changes the labels and downloads nothing. The state flips to
                // 1 immediately, so a tap during the 2000 ms delay already runs the install
                // branch.
                if(whatToShowOnButton == 0){
                    final Handler h = new Handler();
                    downloadAreaText.setText(R.string.app_downloading);
                    whatToShowOnButton = 1;
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadAreaText.setText(R.string.app_install);
                        }
                    }, 2000);
                } else {

                    try {
                        // The target folder is only created after a permission prompt, so make sure it exists
                        new File(getFilesDir(), "pack_file").mkdir();
                        // This names the same directory that the file for the URI below is built
                        // from, or the URI would point at a file that was never written.
                        String destPath = getFilesDir() + "/pack_file/";
                        // Opening with FileOutputStream overwrites any earlier copy of the same
                        // pack.
                        OutputStream myOutput = new FileOutputStream(destPath + fileMCPack);
                        byte[] buffer = new byte[1024];
                        int length;

                        InputStream stream = getAssets().open("snoydotr/" + fileMCPack);
                        // Copies in 1024-byte chunks; the loop ends when read returns -1 at the
                        // end of the asset.
                        while ((length = stream.read(buffer)) > 0) {
                            myOutput.write(buffer, 0, length);
                        }
                        stream.close();
                        myOutput.flush();
                        myOutput.close();

                        File directory = new File(InstallModActivity.this.getFilesDir(), "pack_file");
                        File file = new File(directory.getPath(), fileMCPack);

                        // The authority must match the FileProvider declared for this app, and the
                        // file must lie under a path that provider exposes, or getUriForFile
                        // throws.
                        Uri uri = FileProvider.getUriForFile(InstallModActivity.this, "huh.halk.stronger.provider", file);
                        Intent open = new Intent(Intent.ACTION_VIEW);
                        // The generic binary MIME type leaves the choice of handler to the system.
                        // The read grant lets that app open the content URI, and NO_HISTORY keeps
                        // the launched screen off the back stack.
                        open.setDataAndType(uri, "application/octet-stream");
                        open.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(open);
                    } catch (ActivityNotFoundException | IOException ex) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe"));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Parses the JSON asset into GetInfo, reads the marker flag from the "mines" row at index pos,
     * then fills the views from mod list entry pos.
     */
    private void showMod(int pos){
        Gson g = new Gson();
        try {
            InputStream inputStream = getAssets().open("getcsool.json");
            // The whole asset is read in one call, with available() taken as its full size.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            GetInfo getInfo = g.fromJson(new String(buffer, "UTF-8"), GetInfo.class);
            SQLiteDatabase database = dbcHelper.getWritableDatabase();
            // Null columns and no ORDER BY return every column in table order. Because
            // MainActivity.init inserts positions 0 to n-1 in sequence, row index pos normally
            // holds position pos.
            cursor = database.query("mines", null,null,null,
                    null,null,null);
            dbcHelper = new MainActivity.DataBaseCreateHelper(this);
            cursor.moveToPosition(pos);


            downLoadArea = findViewById(R.id.download_area);
            downloadAreaText = findViewById(R.id.download_area_text);
            TextView itemNameText = findViewById(R.id.text_name);
            TextView itemDescriptionText = findViewById(R.id.text_description);
            slideImage = findViewById(R.id.slide_image);
            rocketImage = findViewById(R.id.rocket_img);
            backPlaceHolder = findViewById(R.id.back_rectangle);
            rocketImageLayout = findViewById(R.id.rocket_img_layout);

            // Column 1 is hasheart, following the CREATE TABLE order (position, hasheart).
            tintRocket = cursor.getInt(1);
            cursor.close();
            database.close();
            // Drawables are looked up by name at runtime. For example, a stored 0 shows
            // ic_rocket_gray and a stored 1 shows ic_rocket_white.
            if(tintRocket == 0) {
                int id = getResources().getIdentifier("ic_rocket_gray",
                        "drawable", getPackageName());
                rocketImage.setImageResource(id);
            } else {
                int id = getResources().getIdentifier("ic_rocket_white",
                        "drawable", getPackageName());
                rocketImage.setImageResource(id);
            }

            itemNameText.setText(getInfo.getModList().get(pos).getTitle());
            itemDescriptionText.setText(getInfo.getModList().get(pos).getDescription());
            try {
                InputStream ims = getAssets().open("snoydotr/" + getInfo.getModList().get(pos).getImageUrl());
                Drawable d = Drawable.createFromStream(ims, null);
                slideImage.setImageDrawable(d);
                ims.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // The entry's packFile field holds the file name of the asset under "snoydotr/" that gets
            // copied on install.
            fileMCPack = getInfo.getModList().get(pos).getPackFile();
        } catch (IOException exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Flips tintRocket between 0 and 1, swaps the icon to match, and writes the new hasheart value
     * to the row whose position column equals pos.
     */
    private void toggleRocket(int pos){
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = dbcHelper.getWritableDatabase();

        if(tintRocket == 0){
            cv.put("hasheart", 1);
            int id = getResources().getIdentifier("ic_rocket_white",
                    "drawable", getPackageName());
            rocketImage.setImageResource(id);
            tintRocket = 1;
        } else {
            cv.put("hasheart", 0);
            int id = getResources().getIdentifier("ic_rocket_gray",
                    "drawable", getPackageName());
            rocketImage.setImageResource(id);
            tintRocket = 0;
        }

        // Both broadcasts carry no extras, so receivers learn only that some flag changed and must
        // reread the table themselves.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent
                ("notif_to_chosen"));

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent
                ("notif_to_home"));

        // Matches on the stored position column rather than the cursor row index; if no row has
        // that position, nothing is updated.
        db.update ("mines" ,cv , "position = ?", new String[] {String.valueOf(pos)});
    }
}
