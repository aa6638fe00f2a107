/*
 * Shows only the mods whose heart flag in the "mines" table is 1, built from the same JSON asset
 * and table walk as the full list. favoritePositions runs in step with the model list, so list
 * positions can be turned back into asset indexes for opening a mod and for updating its row.
 * Tapping the heart always clears the flag, drops the row locally and sends "notif_to_home" so the
 * full list reloads. A "notif_to_chosen" broadcast makes this list rebuild itself. The receiver is
 * live only between onCreateView and onDestroyView.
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

/**
 * Shows only the mods whose heart flag is 1. favoritePositions maps each list position to that mod's
 * index in the asset; for example, with hearts on mods 2 and 5 it holds [2, 5].
 */
public class ChosenModFragment extends Fragment implements OBCListener {

    RVAAdapter recAdapterMods;

    Cursor cursor;
    MainActivity.DataBaseCreateHelper dbcHelper;

    private ArrayList<RVAAdapter.RecycleModel> mRecyclerModel = new ArrayList<>();
    private ArrayList<Integer> favoritePositions = new ArrayList<>();

    private BroadcastReceiver receive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Both lists are cleared because makeListView appends to both and they must stay
                // the same length.
                favoritePositions.clear();
                mRecyclerModel.clear();
                makeListView();
                recAdapterMods.notifyDataSetChanged();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_mods, container, false);

        RecyclerView currentView = v.findViewById(R.id.fragmentAllModsView);

        // Устанавливаем манеджер и адаптер для рыцлера
        currentView.setLayoutManager(new LinearLayoutManager(getContext()));
        recAdapterMods = new RVAAdapter(getContext(), mRecyclerModel, this);
        currentView.setAdapter(recAdapterMods);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receive, new IntentFilter("notif_to_chosen"));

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
        Intent intent = new Intent(getActivity(), InstallModActivity.class);
        // Sends the asset index, not the list position; with favoritePositions [2, 5], tapping
        // position 1 sends 5.
        intent.putExtra("position", favoritePositions.get(position));
        startActivity(intent);
    }

    @Override
    public void onlyOnHeartCL(int adapterPosition) {
        dbcHelper = new MainActivity.DataBaseCreateHelper(getContext());
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase database = dbcHelper.getWritableDatabase();
        cursor.moveToPosition(adapterPosition);
        // Every row here already has flag 1, so a heart tap can only clear it.
        contentValues.put("hasheart", 0);
        // The where clause uses the asset index; removing the first favorite from [2, 5] updates
        // the row where position is "2".
        database.update("mines", contentValues, "position = ?", new String[]{String.valueOf(favoritePositions.get(adapterPosition))});
        dbcHelper.close();

        // Both removals take the same index to keep the lists aligned; on ArrayList<Integer>,
        // remove with an int argument removes by index, not by value.
        mRecyclerModel.remove(adapterPosition);
        favoritePositions.remove(adapterPosition);
        // Animates just the removed row instead of reloading the list.
        recAdapterMods.notifyItemRemoved(adapterPosition);

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("notif_to_home"));
    }

    // Проверяем бд на наличие "избранных", заносим все данные с этого айди в аррэйлист, потом отображаем эти элементы
    private void makeListView() {
        Gson gson = new Gson();

        try {
            InputStream is = getActivity().getAssets().open("getcsool.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");
            GetInfo getInfo = gson.fromJson(json, GetInfo.class);

            // Stored in the field, replacing any helper left there by onlyOnHeartCL.
            dbcHelper = new MainActivity.DataBaseCreateHelper(getActivity());
            cursor = dbcHelper.getWritableDatabase().query("mines", null, null, null, null, null, null);

            int i = 0;
            while (cursor.moveToNext()) {
                // Only flagged rows make entries, but i below advances for every row so it stays
                // the asset index; for flags 0, 0, 1 the one entry takes asset entry 2.
                if (cursor.getInt(1) == 1) {
                    RVAAdapter.RecycleModel recycleModel = new RVAAdapter.RecycleModel();
                    recycleModel.rVAAName = getInfo.getModList().get(i).getTitle();
                    recycleModel.rVAADescr = getInfo.getModList().get(i).getDescription();
                    recycleModel.rVAAMainImg = getInfo.getModList().get(i).getImageUrl();
                    recycleModel.rVAAWithHeart = cursor.getInt(1);
                    mRecyclerModel.add(recycleModel);
                    favoritePositions.add(i);
                }
                i ++;
            }

        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
