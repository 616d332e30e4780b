// Stand-in for ActionBarSherlock's SherlockPreferenceActivity: a PreferenceActivity whose menu
// selections reach the ActionBarSherlock-typed onOptionsItemSelected.
package com.actionbarsherlock.app;

import android.app.ActionBar;
import android.preference.PreferenceActivity;

import com.actionbarsherlock.view.MenuItem;

public class SherlockPreferenceActivity extends PreferenceActivity {

    /** The framework action bar; null when the theme has none. */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        return onOptionsItemSelected(item::getItemId);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
