package com.mivorio.dev585582.app1025106;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's activities: applies the detail theme overrides, sets the subclass's content
 * view and offers Up to the parent activity named by the subclass.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether the app's style, the app_style string, is the style an activity asks for.
     */
    public static class ParentHelper {

        /**
         * Compared with equals on the resource string, so a null style is never reachable.
         */
        public boolean isReachable(Activity activity, String style) {
            return activity.getString(R.string.app_style).equals(style);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overrides must go on the theme before super.onCreate and setContentView, or the
        // inflated views keep the base theme.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        // The Up arrow shows only when a parent class resolves, so it never does nothing.
        if (actionBar != null && getParentActivityClass() != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than home resolve to no parent and fall through to super.
        Class<?> parent = item.getItemId() == android.R.id.home ? getParentActivityClass() : null;
        if (parent != null) {
            // CLEAR_TOP brings back an existing parent in the task instead of stacking a new one;
            // finishing removes this one.
            startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first class of getParentClassNamesArray() when the parent is reachable and is another
     * activity, else null.
     */
    private Class<?> getParentActivityClass() {
        String[] parents = getParentClassNamesArray();
        // isParentReachable is asked first; a parent naming this very class counts as none, so Up
        // never relaunches the same activity.
        if (!isParentReachable() || parents == null || parents.length == 0
                || parents[0].equals(getClass().getName())) {
            return null;
        }
        try {
            return Class.forName(parents[0]);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    /**
     * The default overrides; subclasses return their own style to change them.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();
}
