// Stand-in for ShimmerRecyclerView (com.cooltechworks.views.shimmer), which no registry here serves:
// a RecyclerView whose showShimmerAdapter() shows a few grey placeholder rows in place of the adapter
// that was set, and hideShimmerAdapter() brings that adapter back.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {
    private Adapter adapter;
    private boolean shimmering;

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showShimmerAdapter() {
        shimmering = true;
        super.setAdapter(new Placeholders());
    }

    public void hideShimmerAdapter() {
        shimmering = false;
        super.setAdapter(adapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (!shimmering) super.setAdapter(adapter);
    }

    private static class Placeholders extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 120);
            params.setMargins(12, 12, 12, 12);
            row.setLayoutParams(params);
            row.setBackgroundColor(Color.LTGRAY);
            return new ViewHolder(row) {};
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {}

        @Override
        public int getItemCount() {
            // Always six plain grey rows; the library takes count and layout from its XML
            // attributes.
            return 6;
        }
    }
}
