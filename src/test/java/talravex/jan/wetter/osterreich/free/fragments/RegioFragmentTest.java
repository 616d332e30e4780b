/*
 * Robolectric tests of the places list and of the main screen's drawer button. RegioFragment is
 * hosted in a bare FragmentActivity while the DataFolder rule serves places.txt. The test filters
 * by typing, clears the filter, runs a server search and opens the first result. A second test
 * starts Menu_Fragments, picks drawer row 2, and checks that the drawer button in the fragment
 * held by weatherStore opens the drawer.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.activities.Activity_Regiopocasie_Detail;
import talravex.jan.wetter.osterreich.free.models.RegiopocasieItem;
import talravex.jan.wetter.osterreich.free.task.DataFolder;

@RunWith(RobolectricTestRunner.class)
public class RegioFragmentTest {

    @Rule
    public DataFolder data = new DataFolder();

    /**
     * Kept in a field so the test can read the next started activity from the activity the
     * fragment lives in.
     */
    private FragmentActivity host;

    private RegioFragment showPlaces() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RegioFragment fragment = new RegioFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void typingFiltersThePlacesAndASearchFindsOneFromThePlacesFileThatOpensItsForecast() throws Exception {
        // Each line is name;latitude;longitude, and two of the three names contain "gra".
        data.write("places.txt", "Graz;47.0707;15.4395\nGratkorn;47.1333;15.35\nWien;48.2082;16.3738\n");
        RegioFragment fragment = showPlaces();
        // The unfiltered count, the baseline the delete button must restore.
        int all = fragment.adapter.getCount();

        // Setting the text alone filters, case-insensitively, without pressing search. The list
        // shrinks but does not empty.
        fragment.searchField.setText("Gra");
        List cities = fragment.adapter.getCities();
        assertTrue(cities.size() > 0 && cities.size() < all);
        for (Object city : cities) {
            assertTrue(((RegiopocasieItem) city).name.toLowerCase().contains("gra"));
        }
        fragment.rootView.findViewById(R.id.imgDelete).performClick();
        assertEquals(all, fragment.adapter.getCount());

        fragment.searchField.setText("Gra");
        // The search button instead fetches places.txt from the server, and finishTasks delivers
        // the results. They come in file order, with databaseName equal to the name and no
        // imageUrl.
        fragment.rootView.findViewById(R.id.imgSearch).performClick();
        DataFolder.finishTasks();

        RegiopocasieItem found = (RegiopocasieItem) fragment.adapter.getCities().get(0);
        assertEquals("Graz", found.name);
        assertEquals("47.0707", found.latitude);
        assertNull(found.imageUrl);
        assertEquals("Graz", found.databaseName);
        assertEquals("Gratkorn", ((RegiopocasieItem) fragment.adapter.getCities().get(1)).name);
        assertEquals("Gratkorn", ((RegiopocasieItem) fragment.adapter.getCities().get(1)).databaseName);

        ListView list = (ListView) fragment.rootView.findViewById(R.id.list);
        // Clicking position 0 opens the detail screen for Graz with its longitude and stores the
        // name under regioCityNazov5.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(Activity_Regiopocasie_Detail.class.getName(), detail.getComponent().getClassName());
        assertEquals("Graz", detail.getStringExtra("regioIntentName"));
        assertEquals("15.4395", detail.getStringExtra("regioIntentLon"));
        assertEquals("Graz", fragment.preferences.getString("regioCityNazov5", "-"));
    }

    @Test
    public void theTitleBarButtonOfThePlacesOpensTheMainScreensDrawer() {
        Menu_Fragments menu = Robolectric.buildActivity(Menu_Fragments.class).setup().get();
        ListView drawerRows = (ListView) menu.findViewById(R.id.left_drawer);
        // Choosing row 2 closes the drawer, which the assert after the idle confirms before the
        // button is tried.
        drawerRows.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        DrawerLayout drawer = (DrawerLayout) menu.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(drawerRows));

        menu.weatherStore.getView().findViewById(R.id.imgDrawer).performClick();
        // One second of looper time lets the open slide be scheduled. computeScroll is called by
        // hand because nothing is drawn under Robolectric, and a final idle lets the drawer report
        // open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // a device settles the slide while drawing
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(drawerRows));
    }
}
