/*
 * Caches one row's two texts and two images and turns taps into position callbacks. A tap on the
 * main image reports onWholeItemCL and a tap on the rocket image reports onlyOnHeartCL. Each
 * callback receives the adapter position at tap time, and taps with no listener or no position are
 * dropped.
 */
package huh.halk.stronger.lists;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import huh.halk.stronger.R;

public class RVVHolder extends RecyclerView.ViewHolder implements OBCListener{
    TextView rVVHName, rVVHDescr;
    ImageView rVVHMainImg, rVVHRocketImg;
    Context ctxt;
    OBCListener listener;

    public RVVHolder (View itemLayout, OBCListener listener) {
        super(itemLayout);
        rVVHName = itemLayout.findViewById(R.id.ItemName);
        rVVHDescr = itemLayout.findViewById(R.id.ItemDescr);
        rVVHMainImg = itemLayout.findViewById(R.id.mainImg);
        rVVHRocketImg = itemLayout.findViewById(R.id.rocketImg);
        ctxt = itemLayout.getContext();

        // The click handlers use the constructor parameter, not the field
        rVVHMainImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read when the tap happens, not at bind time, so a row
                    // shifted by inserts or removals reports its current index. NO_POSITION (-1)
                    // occurs while the holder is being removed or waits for a layout pass.
                    int i = getAdapterPosition();
                    if (i != RecyclerView.NO_POSITION) {
                        listener.onWholeItemCL(i);
                    }
                }
            }
        });
        rVVHRocketImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    int i = getAdapterPosition();
                    if (i != RecyclerView.NO_POSITION) {
                        listener.onlyOnHeartCL(i);
                    }
                }
            }
        });
    }

    @Override
    public void onWholeItemCL(int i) {
        // Ignores i and reports the holder's own adapter position instead.
        listener.onWholeItemCL(getAdapterPosition());
    }

    @Override
    public void onlyOnHeartCL (int i) {}
}
