/*
 * Robolectric tests that host a QuickOverviewFragment in a bare FragmentActivity and check what it
 * shows and stores. The DataFolder rule supplies the local data server, and the tests seed
 * SecurePreferences. Each test seeds prefs and files, then calls show() to attach the fragment and
 * wait until its temperature view has text. It then drives a location fix, a refresh, paging or a
 * row click, and asserts on prefs, the fragment's fields or the intent it starts. Running
 * NineOldAndroids fades are cleared before and after every test, because leftovers stall later
 * tests.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.securepreferences.SecurePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.activities.Activity_Regiopocasie_Detail_Item_Hourly;
import talravex.jan.wetter.osterreich.free.task.DataFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickOverviewFragmentTest {

    @Rule
    public DataFolder data = new DataFolder();

    /**
     * Opened in setUp on the application context, the same store the assertions read. Tests commit
     * their values here before show() so the fragment sees them from its first start.
     */
    private SecurePreferences prefs;

    @Before
    public void setUp() {
        // Called here as well as after each test, so fades left by anything that ran earlier in
        // the same JVM cannot stall this test.
        clearFades();
        prefs = new SecurePreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * commitNow attaches the fragment synchronously to android.R.id.content, so its views exist on
     * return. Because those views are filled off the main thread, the method then settles until
     * tempText is non-empty. If the text never comes, settle gives up and the fragment is returned
     * anyway, so the failure shows in the caller's asserts.
     */
    private QuickOverviewFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuickOverviewFragment fragment = new QuickOverviewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle(() -> fragment.tempText.getText().length() > 0);
        return fragment;
    }

    /**
     * NineOldAndroids keeps running fades from one test to the next (their frames die with the old
     * looper), which stalls every later fade; so none may be left over, before or after.
     */
    @After
    public void clearFades() {
        ValueAnimator.clearAllAnimations();
    }

    /** runs the main looper until the condition holds: the page's views are filled off a thread */
    private static void settle(BooleanSupplier done) {
        // Bounded at 30 rounds. Each round advances the paused main looper by 100 ms of fake time
        // and sleeps 10 ms of real time so background threads can post their results. That is at
        // most 3 s simulated and about 0.3 s real. An interrupt ends the wait early without
        // failing.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void aLocationFixPicksTheNearestStationAndRegionOnceThePermissionIsGranted() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before show(), so it is already available when the fragment
        // starts.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        QuickOverviewFragment fragment = show();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.29);
        fix.setLongitude(14.31);
        // a first start asks for the permission and requests no location before the answer
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty lat3 shows that the fix delivered before the permission answer was not used.
        assertEquals("", prefs.getString("lat3", ""));

        // The fragment's own request is read back, so the test answers with exactly the
        // permissions and request code it asked for. The results array holds two
        // PERMISSION_GRANTED entries.
        ShadowActivity.PermissionsRequest asked = shadowOf(fragment.getActivity()).getLastRequestedPermission();
        // The grant goes to the application shadow as well as through onRequestPermissionsResult,
        // so later permission checks agree with the answer delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        fragment.getActivity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The same fix is sent again and is now used. finishTasks runs the onPostExecute calls of
        // the inline lookup. For the fix 48.29, 14.31 this gives station 11010 "Linz". lat3 stores
        // the fix's own latitude "48.29".
        shadowOf(locationManager).simulateLocation(fix);
        DataFolder.finishTasks();

        assertEquals("11010", prefs.getString("aktualne_cityid3", ""));
        assertEquals("/current/11010.xml", prefs.getString("aktualne_url3", ""));
        assertEquals("linz", prefs.getString("databazovyNazov3", ""));
        // imgurl3 holds two image paths joined by ';'.
        assertEquals("/img/linz_day.jpg;/img/linz_night.jpg", prefs.getString("imgurl3", ""));
        assertEquals("48.29", prefs.getString("lat3", ""));
        assertEquals("Linz", prefs.getString("nazov3", ""));

        // Page 0's city entry changes after the prefs do, so the test settles until it carries the
        // new id before checking the name.
        settle(() -> "11010".equals(fragment.cities.get(0).cityId));
        assertEquals("Linz", fragment.cities.get(0).cityName);
        assertEquals("11010", fragment.cities.get(0).cityId);
    }

    @Test
    public void aRefreshFillsPageZeroFromTheServer() throws Exception {
        // "Hintergrund des Standorts aktualisieren" off: the device's place keeps its photo
        prefs.edit().putString("nazov3", "Linz").putString("lat3", "48.3069").putString("lon3", "14.2858")
                .putString("aktualne_cityid3", "11010").putString("aktualne_url3", "/current/11010.xml")
                .putString("databazovyNazov3", "linz").putString("imgurl3", "/img/linz_day.jpg")
                .putBoolean("updateLocationBgBool", false).commit();
        // The files sit where the prefs point: aktualne_url3 "/current/11010.xml", and
        // databazovyNazov3 "linz" for forecast/linz.json. forecast(5, 10, "5") yields 5 daily and
        // 10 hourly rows, which is why the list below counts 10.
        data.write("current/11010.xml", DataFolder.observation(48.3069, 14.2858, "Clear", "4.2", "80", "10.0"));
        data.write("forecast/linz.json", DataFolder.forecast(5, 10, "5"));
        data.write("img/linz_day.jpg", new byte[]{1, 2, 3});
        // External storage is mounted, so a missing WetterDE/linz_day.jpg afterwards is due to
        // updateLocationBgBool being false, not to absent storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QuickOverviewFragment fragment = show();
        // Before any refresh, page 0 shows the placeholder "--- °C".
        assertEquals("--- \u00B0C", fragment.tempText.getText().toString());

        // The refresh is started through the layout's refreshing state rather than a pull gesture.
        fragment.refreshLayout.setRefreshing(true);
        DataFolder.finishTasks();
        // The observation's "4.2" is expected as "4°C", shown without decimals. The wait looks for
        // the leading 4, and once done the layout must have stopped refreshing.
        settle(() -> fragment.tempText.getText().toString().startsWith("4"));

        assertEquals("4\u00B0C", fragment.tempText.getText().toString());
        assertEquals("80 %", fragment.humidityText.getText().toString());
        assertEquals(10, fragment.gpsListView.getAdapter().getCount());
        assertTrue(!fragment.refreshLayout.isRefreshing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "WetterDE/linz_day.jpg").exists());

        // Clicking the first hourly row opens the hourly detail activity, which gets
        // databazovyNazov3's "linz" as regioIntentDatabase.
        fragment.gpsListView.performItemClick(fragment.gpsListView.getChildAt(0), 0, 0);
        Intent hour = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Activity_Regiopocasie_Detail_Item_Hourly.class.getName(), hour.getComponent().getClassName());
        assertEquals("linz", hour.getStringExtra("regioIntentDatabase"));
    }

    @Test
    public void pagesOneAndTwoStayLockedWhileLocked() {
        QuickOverviewFragment locked = show();
        // With default prefs the pager has three pages.
        assertEquals(3, locked.refreshLayout.getRefreshableView().getAdapter().getCount());
        // tempText is cleared so settle can tell when the page switch has refilled it.
        locked.tempText.setText("");
        locked.refreshLayout.getRefreshableView().setCurrentItem(1);
        settle(() -> locked.tempText.getText().length() > 0);
        assertEquals(1, locked.selectedPage);
        assertEquals(View.VISIBLE, locked.rootView.findViewById(R.id.ltLock).getVisibility());
        // While locked, page 1 shows the lock overlay and the placeholder name "-----" instead of
        // a city.
        assertEquals("-----", locked.cities.get(1).cityName);

        // A fresh fragment in a new activity is shown after isUnlockedApp and nazov1 are
        // committed. It starts with the changed prefs, so page 1 hides the lock and shows "Graz".
        prefs.edit().putBoolean("isUnlockedApp", true).putString("nazov1", "Graz").putString("lat1", "47.07").commit();
        QuickOverviewFragment unlocked = show();
        unlocked.tempText.setText("");
        unlocked.refreshLayout.getRefreshableView().setCurrentItem(1);
        settle(() -> unlocked.tempText.getText().length() > 0);
        assertEquals(View.GONE, unlocked.rootView.findViewById(R.id.ltLock).getVisibility());
        assertEquals("Graz", unlocked.cities.get(1).cityName);
    }

    @Test
    public void onlyTheShownPlacesAreListedForThePagesAndTheirRefresh() {
        // With rychlyprehladCity1 false, that slot is left out. Only two pages remain, and the
        // second shows slot 2's "Graz", so page indexes no longer equal slot numbers.
        prefs.edit().putBoolean("isUnlockedApp", true).putBoolean("rychlyprehladCity1", false).putString("nazov2", "Graz").commit();
        QuickOverviewFragment fragment = show();
        assertEquals(2, fragment.refreshLayout.getRefreshableView().getAdapter().getCount());
        assertEquals(2, fragment.cities.size());
        assertEquals("Graz", fragment.cities.get(1).cityName);
    }
}
