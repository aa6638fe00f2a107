/*
 * Binds RecycleModel rows to RecyclerView item views. onCreateViewHolder inflates one item layout
 * and gives every RVVHolder the same listener. onBindViewHolder fills the two texts, loads the
 * main image from assets and picks a gray or white rocket icon from the row's flag.
 */
package huh.halk.stronger.lists;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import huh.halk.stronger.R;

import java.io.InputStream;
import java.util.ArrayList;

public class RVAAdapter extends RecyclerView.Adapter<RVVHolder> {
    /**
     * Held by reference, not copied, and read live by binding and getItemCount, so edits to the
     * list show only after the adapter is notified.
     */
    ArrayList <RecycleModel> rVAAModels;
    OBCListener listener;
    Context ctxt;

    public RVAAdapter (Context context, ArrayList <RecycleModel> listModels, OBCListener listener) {
        ctxt = context;
        rVAAModels = listModels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RVVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_in_list, parent, false);
        return new RVVHolder(root, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RVVHolder holder, int position) {
        try {
            holder.rVVHName.setText(rVAAModels.get(position).rVAAName);
            holder.rVVHDescr.setText(rVAAModels.get(position).rVAADescr);

            // Image names are paths under the snoydotr assets folder. If opening fails, the catch
            // skips the rest of the bind, so a recycled holder keeps its previous image and rocket
            // icon.
            InputStream inputStream = ctxt.getAssets().open("snoydotr/"+rVAAModels.get(position).rVAAMainImg);
            Drawable d = Drawable.createFromStream(inputStream, null);
            holder.rVVHMainImg.setImageDrawable(d);
            inputStream.close();

            // Zero selects the gray rocket and any other value the white one; both drawables are
            // looked up by name on every bind.
            if (rVAAModels.get(position).rVAAWithHeart == 0) {
                int idWithHeart = ctxt.getResources().getIdentifier("ic_rocket_gray", "drawable", ctxt.getPackageName());
                holder.rVVHRocketImg.setImageResource(idWithHeart);
            } else {
                int idWithHeart = ctxt.getResources().getIdentifier("ic_rocket_white", "drawable", ctxt.getPackageName());
                holder.rVVHRocketImg.setImageResource(idWithHeart);
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public int getItemCount() {
        return rVAAModels.size();
    }

    /**
     * Row data whose public fields are set directly by whoever builds the list.
     */
    public static class RecycleModel {
        public String rVAAName;
        public String rVAADescr;
        public String rVAAMainImg;
        public int rVAAWithHeart;
    }
}
