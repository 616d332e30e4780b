// Stand-in for ActionBarSherlock's SherlockActivity (not served in a usable form): a plain Activity.
package com.actionbarsherlock.app;

import android.app.ActionBar;
import android.app.Activity;

public class SherlockActivity extends Activity {

    /** The framework action bar; null when the theme has none. */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
