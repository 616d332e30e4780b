/*
 * Tests the current-weather list fragment. Pull to refresh loads the station observations written
 * into the DataFolder, the rows show rounded temperatures, and a row opens its detail screen.
 * Premium state groups appear only when the app is unlocked. show() hosts a new fragment in a
 * plain FragmentActivity and keeps that activity, so started intents can be read from it. The last
 * test goes through the main menu's drawer to the abroad fragment and refreshes one state group.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.securepreferences.SecurePreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.activities.Activity_Aktualne_Detail;
import talravex.jan.wetter.osterreich.free.activities.Activity_OdomknutObsah;
import talravex.jan.wetter.osterreich.free.task.DataFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AktualneFragmentTest {

    @Rule
    public DataFolder data = new DataFolder();

    /**
     * Host of the latest show(); the tests read started intents from it.
     */
    private FragmentActivity activity;

    /** the main screen starts the quick overview's fades; NineOldAndroids would keep them for later tests */
    @After
    public void clearFades() {
        ValueAnimator.clearAllAnimations();
    }

    private AktualneFragment show() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AktualneFragment fragment = new AktualneFragment();
        // commitNow attaches the fragment synchronously. The idle that follows runs what the
        // fragment posts while starting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pullToRefreshFillsTheStationListAndARowOpensItsDetail() throws Exception {
        // Three stations, with temperatures 12.4, 7 and -3.6, which the rows show rounded as 12, 7
        // and -4.
        data.write("current/11035.xml", DataFolder.observation(48.25, 16.36, "Clear", "12.4", "65", "14.0"));
        data.write("current/11034.xml", DataFolder.observation(48.20, 16.37, "Clear", "7", "70", "10.0"));
        data.write("current/11028.xml", DataFolder.observation(48.20, 15.63, "Rain", "-3.6", "90", "5.0"));
        AktualneFragment fragment = show();
        assertEquals(View.VISIBLE, fragment.contentLayout.getVisibility());

        fragment.pullToRefreshList.setRefreshing(true);
        // Tasks are finished first and their posted results are run after, in the same order as in
        // settle() elsewhere.
        DataFolder.finishTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ListView list = fragment.pullToRefreshList.getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        // The rows are joined into one string and checked with contains, so the order of the rows
        // does not matter. The same string serves as the failure message.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, list);
            rows.append(text(row, R.id.txtCity)).append('=').append(text(row, R.id.txtTemp)).append(';');
        }
        assertTrue(rows.toString(), rows.toString().contains("Wien Hohe Warte=12°C"));
        assertTrue(rows.toString(), rows.toString().contains("St. Pölten=-4°C"));
        // Once data has loaded, the content layout is gone.
        assertEquals(View.GONE, fragment.contentLayout.getVisibility());
        assertTrue(!fragment.pullToRefreshList.isRefreshing());

        View row = adapter.getView(0, null, list);
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Aktualne_Detail.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the row's hidden id text as its cityid extra.
        assertEquals(text(row, R.id.id), detail.getStringExtra("cityid"));
    }

    @Test
    public void premiumGroupsShowOnlyWhenUnlocked() {
        AktualneFragment locked = show();
        // While locked, noInternetLayout shows in place of the list, and its retry button leads to
        // the unlock screen.
        assertEquals(View.VISIBLE, locked.noInternetLayout.getVisibility());
        assertEquals(View.GONE, locked.expandableList.getVisibility());
        locked.retryButton.performClick();
        assertEquals(Activity_OdomknutObsah.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        new SecurePreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isUnlockedApp", true).commit();
        AktualneFragment unlocked = show();
        assertEquals(View.GONE, unlocked.noInternetLayout.getVisibility());
        assertEquals(View.VISIBLE, unlocked.expandableList.getVisibility());
        // Once unlocked, there is one group for each entry of
        // aktualne_city_premium_state_complete.
        assertEquals(activity.getResources().getStringArray(R.array.aktualne_city_premium_state_complete).length,
                unlocked.expandableList.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aGroupsRefreshIconLoadsThatStatesStations() throws Exception {
        data.write("current/10865.xml", DataFolder.observation(48.14, 11.58, "Clear", "5.4", "60", "8.0"));
        data.write("current/10893.xml", DataFolder.observation(48.57, 13.43, "Clear", "2", "60", "8.0"));
        data.write("current/06660.xml", DataFolder.observation(47.38, 8.54, "Clear", "9", "60", "8.0"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new SecurePreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isUnlockedApp", true).commit();
        Menu_Fragments menu = Robolectric.buildActivity(Menu_Fragments.class).setup().get();
        ListView drawer = menu.findViewById(R.id.left_drawer);
        // Drawer item 1 opens the abroad fragment, whose list the rest of the test reads.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        ExpandableListView groups = menu.abroadFragment.expandableList;
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        View header = adapter.getGroupView(0, false, null, groups);
        // The header is measured at 480 px wide so that the refresh icon gets a width. A width of
        // 0 would leave nothing to click.
        header.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        View refresh = header.findViewById(R.id.imgRefresh);
        assertTrue(refresh.getMeasuredWidth() > 0);
        refresh.performClick();
        // Only the tasks are finished here, without idling the looper.
        DataFolder.finishTasks();

        // The refresh also expands its group, and group 0 then holds two stations: 5.4 shows as
        // 5°C and 2 as 2°C.
        assertTrue(groups.isGroupExpanded(0));
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("5°C", text(adapter.getChildView(0, 0, false, null, groups), R.id.txtTemp));
        assertEquals("2°C", text(adapter.getChildView(0, 1, false, null, groups), R.id.txtTemp));
        // Group 1's count is asked before its child is read, as the list does before drawing that
        // group's children.
        adapter.getChildrenCount(1);
        // Group 1 was not refreshed, so its child shows the --°C placeholder.
        assertEquals("--°C", text(adapter.getChildView(1, 0, false, null, groups), R.id.txtTemp));
        // the list asked another group's count last
        assertEquals("5°C", text(adapter.getChildView(0, 0, false, null, groups), R.id.txtTemp));
    }
}
