/*
 * Pads each RecyclerView item with one pixel inset fixed at construction.
 */
package com.mivorio.dev585582.app1025106;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Gives each item the same spacing, given in dp, on every side.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(Context context, float dp) {
        // Density scales the dp once and the cast truncates: at density 2.0, 4.3 dp gives 8.6 and
        // so 8 px.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours each add their own inset, so adjacent items sit twice the spacing apart.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
