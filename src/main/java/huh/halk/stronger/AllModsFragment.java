/*
 * Shows every mod from a JSON asset in a RecyclerView, taking each mod's heart flag from the row
 * of the "mines" table at the same index. Tapping a row opens InstallModActivity with its
 * position. Tapping the heart flips the flag in both the model and the table, then sends
 * "notif_to_chosen" so the favorites list can rebuild. A "notif_to_home" broadcast makes this list
 * clear and reload itself. The receiver is live only between onCreateView and onDestroyView.
 */
package huh.halk.stronger;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import huh.halk.stronger.lists.OBCListener;
import huh.halk.stronger.lists.RVAAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AllModsFragment extends Fragment implements OBCListener {

    RVAAdapter rvaAdapter;

    /**
     * Set by each makeListView call; onlyOnHeartCL moves it to the tapped row.
     */
    Cursor cursor;
    MainActivity.DataBaseCreateHelper dbcHelper;

    /**
     * Filled by makeListView and handed to the adapter; makeListView only appends, so a rebuild
     * must clear it first.
     */
    private ArrayList<RVAAdapter.RecycleModel> mRecyclerModel = new ArrayList<>();

    private BroadcastReceiver receive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clear before reloading, or every mod would appear twice; then redraw the whole list.
            if (intent != null) {
                mRecyclerModel.clear();
                makeListView();
                rvaAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_mods, container, false);

        RecyclerView currentView = v.findViewById(R.id.fragmentAllModsView);

        // Устанавливаем манеджер и адаптер для рыцлера
        currentView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment is passed as the listener, so row and heart taps arrive in onWholeItemCL
        // and onlyOnHeartCL.
        rvaAdapter = new RVAAdapter(getContext(), mRecyclerModel, this);
        currentView.setAdapter(rvaAdapter);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receive, new IntentFilter("notif_to_home"));

        makeListView();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is registered with each new view, so it goes with the view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receive);
    }

    @Override
    public void onWholeItemCL(int position) {
        // Here the list position equals the asset index, since every row is listed.
        Intent intent = new Intent(getActivity(), InstallModActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onlyOnHeartCL(int adapterPosition) {
        dbcHelper = new MainActivity.DataBaseCreateHelper(getContext());
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase database = dbcHelper.getWritableDatabase();
        cursor.moveToPosition(adapterPosition);

        // Flag 0 becomes 1 and any other value becomes 0; for example, a mod with flag 1 ends with
        // 0 in both the model and the table.
        if (mRecyclerModel.get(adapterPosition).rVAAWithHeart == 0) {
            contentValues.put("hasheart", 1);
            mRecyclerModel.get(adapterPosition).rVAAWithHeart = 1;
        }
        else {
            contentValues.put("hasheart", 0);
            mRecyclerModel.get(adapterPosition).rVAAWithHeart = 0;
        }

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("notif_to_chosen"));
        // Matches the row by its position column; tapping the third row updates the row where
        // position is "2".
        database.update("mines", contentValues, "position = ?", new String[]{String.valueOf(adapterPosition)});
        dbcHelper.close();

        // Only the tapped row is rebound.
        rvaAdapter.notifyItemChanged(adapterPosition);
    }

    // Читаем json из assets и парсим его гсоном, затем берем из бд отметки избранного и выкладываем моды в рыцлер
    private void makeListView() {
        Gson gson = new Gson();

        try {
            // Читаем весь файл json из assets
            InputStream is = getActivity().getAssets().open("getcsool.json");
            // available() sizes the buffer to the whole asset so one read takes it all.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");
            GetInfo getInfo = gson.fromJson(json, GetInfo.class);

            // No ORDER BY is given; row i of the result is paired with asset entry i below.
            cursor = new MainActivity.DataBaseCreateHelper(getActivity()).getWritableDatabase().query("mines", null, null, null, null, null, null);

            int i = 0;
            while (cursor.moveToNext()) {
                RVAAdapter.RecycleModel recycleModel = new RVAAdapter.RecycleModel();
                recycleModel.rVAAName = getInfo.getModList().get(i).getTitle();
                recycleModel.rVAADescr = getInfo.getModList().get(i).getDescription();
                recycleModel.rVAAMainImg = getInfo.getModList().get(i).getImageUrl();
                // Column index 1 is read as the heart flag.
                recycleModel.rVAAWithHeart = cursor.getInt(1);
                mRecyclerModel.add(recycleModel);
                i ++;
            }

            Log.e("qqqqqq", mRecyclerModel.size() + "\n");

        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
