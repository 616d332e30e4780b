// Stand-in for ActionBarSherlock's SherlockFragmentActivity: the support FragmentActivity.
package com.actionbarsherlock.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class SherlockFragmentActivity extends FragmentActivity {

    /** The framework action bar; null when the theme has none. */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
