/*
 * A RecyclerView that drops its adapter whenever it is detached from the window, so the adapter
 * and its item views are not held by the view after that.
 */
package com.mivorio.dev585582.app1025106;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true also removes and recycles the current item views.
        swapAdapter(null, true);
    }

}
