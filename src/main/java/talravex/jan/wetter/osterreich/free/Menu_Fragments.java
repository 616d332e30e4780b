/*
 * Main activity: a navigation drawer whose rows 0 to 6 swap one of seven fragments into
 * content_frame, while rows 7 to 9 open settings, the unlock flow or the error report. onCreate
 * applies the fullscreen preference before the layout is set, builds the drawer from resource
 * arrays and shows screen 0. It starts prompt counting and billing only on a fresh start.
 * DrawerItemClickListener routes row taps to selectItem, and the screens' title-bar buttons call
 * openDrawer. f() hands out a one-time flag for an automatic refresh.
 */
package talravex.jan.wetter.osterreich.free;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.WindowManager;
import android.widget.ListView;

import com.securepreferences.SecurePreferences;

import talravex.jan.wetter.osterreich.free.activities.Activity_Nastavenia;
import talravex.jan.wetter.osterreich.free.activities.AppBaseActivity;
import talravex.jan.wetter.osterreich.free.adapters.DrawerMenuAdapter;
import talravex.jan.wetter.osterreich.free.fragments.AktualneFragment;

/**
 * The main screen: a drawer whose rows show one of the seven screens or open settings, the unlock
 * screen and the error report.
 */
public class Menu_Fragments extends AppBaseActivity {

    /**
     * These row indexes have to match the order of the menu resource arrays; every other row index
     * is used directly as an index into the screens array in showFragment.
     */
    static final int ROW_SETTINGS = 7;
    static final int ROW_UNLOCK = 8;
    static final int ROW_REPORT = 9;

    /** The current-weather screen; its premium list refreshes a state group through it. */
    public AktualneFragment abroadFragment;

    /**
     * Starts true for each activity instance and is cleared by the first call to f().
     */
    private boolean autoRefreshPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = new SecurePreferences(this);
        isUnlocked = preferences.getBoolean("isUnlockedApp", false);
        // The fullscreen flag is set before setContentView so that the first layout pass already
        // uses the full window.
        if (preferences.getBoolean("celaobrazovka", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_menu_fragments);
        // The action bar is hidden because each screen draws its own title bar with a drawer
        // button.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Both names refer to the same fragment object.
        abroadFragment = cityStore;

        setupDrawer();
        showFragment(0);

        // Skipped when the activity is recreated from saved state, for example after rotation, so
        // prompt counting and billing setup run once per fresh start.
        if (savedInstanceState == null) {
            countSessionPrompts();
            if (preferences.getBoolean("updateUnlock", true)) {
                initBilling();
            }
        }
    }

    private void setupDrawer() {
        titles = getResources().getStringArray(R.array.menu_titles);
        subtitles = getResources().getStringArray(R.array.menu_subtitles);
        keys = getResources().getStringArray(R.array.menu_icons);
        descriptions = getResources().getStringArray(R.array.menu_pro);
        // The five arrays are handed to the adapter in parallel, so entry i of each describes
        // drawer row i.
        iconIds = getResources().getIntArray(R.array.menu_indents);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        menuAdapter = new DrawerMenuAdapter(this, titles, subtitles, keys, iconIds, descriptions);
        drawerList.setAdapter(menuAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
    }

    final void selectItem(int position) {
        // Closes the drawer first for every row, including the action rows.
        drawerLayout.closeDrawer(drawerList);
        if (position == ROW_SETTINGS) {
            // Opened for a result with request code 100; the fade matches the user's animation
            // preference.
            startActivityForResult(new Intent(this, Activity_Nastavenia.class), 100);
            if (preferences.getBoolean("animationBool", true)) {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (position == ROW_UNLOCK) {
            openUnlockContent();
        } else if (position == ROW_REPORT) {
            showReportErrorDialog();
        } else {
            // Only positions 0 to 6 are valid here; a higher one would overrun the seven-element
            // screens array.
            showFragment(position);
        }
    }

    private void showFragment(int position) {
        // The array order defines the mapping from row to screen: row 0 is adHelper, row 6 is
        // radarStore.
        Fragment[] screens = {adHelper, cityStore, weatherStore, bookmarkStore, tileStore, atmosphereStore, radarStore};
        menuAdapter.setSelectedPosition(position);
        menuAdapter.notifyDataSetChanged();
        // commitAllowingStateLoss lets the swap go through even after the state has been saved, at
        // the risk that this change is lost if the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, screens[position])
                .commitAllowingStateLoss();
    }

    /** Opens the drawer; the drawer buttons of the screens' title bars call it. */
    public void openDrawer() {
        drawerLayout.openDrawer(drawerList);
    }

    /** True once per start: the quick overview refreshes by itself only right after the start. */
    public boolean f() {
        // Read and clear: the first call returns true and every later call returns false.
        boolean pending = autoRefreshPending;
        autoRefreshPending = false;
        return pending;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle is synced after onPostCreate so that its icon matches any drawer state
        // restored by then.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /** With "closeAppBool" set, leaving the main screen ends the app instead of keeping it in the background. */
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; with "closeAppBool" set, the whole process is then
        // killed, not just this activity finished.
        super.onBackPressed();
        if (preferences.getBoolean("closeAppBool", false)) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
