/*
 * Drives the place detail screen under Robolectric. Each test opens it with the extras the place
 * list sends, then pulls to refresh and checks the lists, chart, help panel and the item screens a
 * row opens. Forecast files are written through the DataFolder rule before the screen opens.
 * settle() first finishes background tasks, then runs a second of main looper time, so their
 * results reach the views. tap() clicks a row, then builds and settles the activity that the click
 * started, so day and hour screens can be checked in turn.
 */
package talravex.jan.wetter.osterreich.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.securepreferences.SecurePreferences;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.task.DataFolder;

@RunWith(RobolectricTestRunner.class)
public class Activity_Regiopocasie_DetailTest {

    /**
     * JUnit runs DataFolder around each test, and the tests write their forecast files into it
     * through data.write before opening the screen.
     */
    @Rule
    public DataFolder data = new DataFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void noAnimationsLeftRunning() {
        // animations a former test left running would hold back the frames of these
        ValueAnimator.clearAllAnimations();
    }

    /**
     * The order matters. Tasks are finished first so their results are posted to the main looper.
     * idleFor then runs those posts plus anything delayed up to one second, which the offline test
     * needs for its delayed end of the refresh.
     */
    private static void settle() {
        DataFolder.finishTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** the place as the place list sends it */
    private Activity_Regiopocasie_Detail openGraz() {
        // Every extra is a String, the coordinates included.
        Intent intent = new Intent(context, Activity_Regiopocasie_Detail.class)
                .putExtra("regioIntentName", "Graz")
                .putExtra("regioIntentDatabase", "graz")
                .putExtra("regioIntentLat", "47.0707")
                .putExtra("regioIntentLon", "15.4395")
                .putExtra("regioIntentImgUrl", "-");
        // setup() takes the activity through create, start and resume. settle() then lets whatever
        // the screen starts on opening finish before any check.
        Activity_Regiopocasie_Detail a = Robolectric.buildActivity(Activity_Regiopocasie_Detail.class, intent).setup().get();
        settle();
        return a;
    }

    /**
     * Builds a fresh row from the adapter instead of reading an on-screen child, so rows that are
     * off screen or not yet laid out can still be checked.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** taps a row and opens the screen the tap starts */
    private static Activity tap(Activity a, ListView list, int position) {
        // performItemClick needs a row view, so a fresh one from the adapter is passed, with the
        // position also used as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Robolectric records started intents instead of launching them, so the next one is taken
        // here and built by hand.
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity opened = Robolectric.buildActivity(activityClass(next), next).setup().get();
        settle();
        return opened;
    }

    /**
     * Class.forName only yields Class<?>, hence the unchecked cast. A class missing from the test
     * classpath fails the test as an AssertionError rather than a checked exception.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * forecast(5, 8, "4") yields the 5 days and 8 hours that the adapter counts check below. The
     * two replaces splice background names in before img_night and a day precipitation of 0.3 in
     * after n_clear, which the day screen shows.
     */
    @Test
    public void aPullFillsThePlacesDaysAndHoursAndARowOpensItsDayOrHour() throws Exception {
        // with the backgrounds the day and hour screens show
        data.write("forecast/graz.json", DataFolder.forecast(5, 8, "4").replace("\"img_night\":",
                "\"imgbg_day\":\"bg_oblacno_day\",\"imgbg_night\":\"bg_oblacno_night\",\"img_night\":")
                .replace("\"n_clear\"", "\"n_clear\",\"precipitation_day\":\"0.3\""));
        Activity_Regiopocasie_Detail a = openGraz();
        // Opening alone does not fill the lists: the help stays visible until a pull brings data.
        assertEquals(View.VISIBLE, a.helpLayout.getVisibility());
        assertEquals(a.getResources().getColor(R.color.pager_bg), ((ColorDrawable) a.dailyTab.getBackground()).getColor());

        // The test relies on setRefreshing(true) starting the load as a user pull does; settle()
        // lets it finish.
        a.dailyListView.setRefreshing(true);
        settle();

        assertEquals(View.GONE, a.helpLayout.getVisibility());
        ListView days = a.dailyListView.getRefreshableView();
        ListView hours = a.hourlyListView.getRefreshableView();
        assertEquals(5, days.getAdapter().getCount());
        assertEquals(8, hours.getAdapter().getCount());
        assertEquals("MAX: 4°C", rowText(days, 0, R.id.txtTempMax));
        assertEquals("MIN: -2°C", rowText(days, 0, R.id.txtTempMin));
        assertEquals("2°C", rowText(hours, 2, R.id.txtTemp));

        // The chart is the first child of ltGraph. Picking spinner entry 3 must replace it with a
        // new GraphicalView, and the check is by identity, not by content.
        ViewGroup graph = (ViewGroup) a.findViewById(R.id.ltGraph);
        View chart = graph.getChildAt(0);
        a.spinnerGraph.setSelection(3);
        settle();
        assertTrue(graph.getChildAt(0) instanceof org.achartengine.GraphicalView);
        assertNotSame(chart, graph.getChildAt(0));

        // Day row 3 opens the daily item screen with a max of 3. Moving its pager to item 4
        // changes the shown day, and the max becomes 4.
        Activity day = tap(a, days, 3);
        assertEquals(Activity_Regiopocasie_Detail_Item_Daily.class, day.getClass());
        assertEquals("Max: 3°C  Min: -2°C", text(day, R.id.txtTemp));
        assertEquals("Bewölkt", text(day, R.id.txtTempState));
        assertEquals("Niederschlag (mm): 0.3", text(day, R.id.txtWeatherData));
        ((ViewPager) day.findViewById(R.id.viewpager)).setCurrentItem(4);
        settle();
        assertEquals("Max: 4°C  Min: -2°C", text(day, R.id.txtTemp));

        // Hour row 5 opens the hourly item screen, which shows 5°C.
        Activity hour = tap(a, hours, 5);
        assertEquals(Activity_Regiopocasie_Detail_Item_Hourly.class, hour.getClass());
        assertEquals("5°C", text(hour, R.id.txtTemp));
    }

    @Test
    public void theChartPanelIsHiddenWhileLockedAndOpensFromItsHandleWhenUnlocked() {
        Activity_Regiopocasie_Detail locked = openGraz();
        // The chart panel is slidingLayout's second child, and it is invisible while the app is
        // locked.
        assertEquals(View.INVISIBLE, locked.slidingLayout.getChildAt(1).getVisibility());

        // The flag is written straight into SecurePreferences, and a second screen is opened so
        // that the state is read afresh.
        new SecurePreferences(context).edit().putBoolean("isUnlockedApp", true).commit();
        Activity_Regiopocasie_Detail unlocked = openGraz();
        assertEquals(View.VISIBLE, unlocked.slidingLayout.getChildAt(1).getVisibility());
        // Tapping ltReload expands the panel. Back then collapses it first instead of finishing
        // the activity.
        unlocked.findViewById(R.id.ltReload).performClick();
        assertTrue(unlocked.slidingLayout.isPanelExpanded());
        unlocked.onBackPressed();
        assertFalse(unlocked.slidingLayout.isPanelExpanded());
        assertFalse(unlocked.isFinishing());
    }

    @Test
    public void aPullThatFindsNoForecastKeepsTheHelp() {
        // No forecast file is written, so the pull finds nothing. The refresh indicator still ends
        // and the help stays visible.
        Activity_Regiopocasie_Detail a = openGraz();
        a.dailyListView.setRefreshing(true);
        settle();
        assertFalse(a.dailyListView.isRefreshing());
        assertEquals(View.VISIBLE, a.helpLayout.getVisibility());
    }

    @Test
    public void offlineAPullOnlyEndsTheRefreshAfterASecond() {
        Activity_Regiopocasie_Detail a = openGraz();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // Offline, the pull starts no load, since isLoading stays false, and it does not end at
        // once. The indicator stays until the looper has run for a second.
        a.hourlyListView.setRefreshing(true);
        assertTrue(a.hourlyListView.isRefreshing());
        assertFalse(a.isLoading);
        settle();
        assertFalse(a.hourlyListView.isRefreshing());
    }
}
