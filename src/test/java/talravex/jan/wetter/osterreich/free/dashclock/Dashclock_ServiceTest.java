/*
 * Checks the DashClock extension end to end. The settings screen stores the user's choices, then
 * the service's update publishes a status and expanded texts built from the stored current
 * weather. @Before stores two places in SecurePreferences, Wien in slot 3 and Graz in slot 1, each
 * with its current weather. update() puts a Host in place of the DashClock app so that whatever
 * onUpdateData publishes is captured. The captured data stays null if nothing is published.
 */
package talravex.jan.wetter.osterreich.free.dashclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static talravex.jan.wetter.osterreich.free.task.DataFolder.putCurrentWeather;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.google.android.apps.dashclock.api.internal.IExtensionHost;
import com.securepreferences.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import talravex.jan.wetter.osterreich.free.R;

@RunWith(RobolectricTestRunner.class)
public class Dashclock_ServiceTest {

    /** The DashClock app's side of the connection: keeps what the extension publishes. */
    static class Host extends IExtensionHost.Stub {
        /**
         * The last data published; it stays null until publishUpdate is called.
         */
        ExtensionData published;

        @Override public void publishUpdate(ExtensionData data) { published = data; }
        @Override public void addWatchContentUris(String[] uris) { }
        @Override public void setUpdateWhenScreenOn(boolean on) { }
        @Override public void removeAllWatchContentUris() { }
    }

    private SecurePreferences prefs;

    @Before
    public void storeTwoPlaces() {
        prefs = new SecurePreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("nazov3", "Wien").putString("databazovyNazov3", "wien").putString("aktualne_cityid3", "11035")
                .putString("nazov1", "Graz").putString("databazovyNazov1", "graz").putString("aktualne_cityid1", "11240").commit();
        putCurrentWeather("11035", "Wien", "3.2", "Nebel");
        putCurrentWeather("11240", "Graz", "12.6", "Heiter");
    }

    private static void choose(int position) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        // A null view is passed, so the dialog's click handling is driven by the position alone.
        list.performItemClick(null, position, position);
    }

    private ExtensionData update() {
        Dashclock_Service service = Robolectric.setupService(Dashclock_Service.class);
        Host host = new Host();
        // setupService binds no host, so the extension's mHost field is set by reflection, and
        // publishing goes through it.
        ReflectionHelpers.setField(DashClockExtension.class, service, "mHost", host);
        // Uses the settings-changed reason, as after leaving the settings screen.
        service.onUpdateData(DashClockExtension.UPDATE_REASON_SETTINGS_CHANGED);
        return host.published;
    }

    @Test
    public void publishesThePlaceAndTextsChosenInTheSettingsScreen() {
        prefs.edit().putBoolean("isUnlockedApp", true).commit();
        Activity_Dashclock_Settings settings = Robolectric.buildActivity(Activity_Dashclock_Settings.class).setup().get();
        // City choice 1 is the place the published texts name below, Graz.
        settings.cityLayout.performClick();
        choose(1);
        settings.statusLayout.performClick();
        choose(1);
        assertTrue(((TextView) settings.findViewById(R.id.txtTxtStatus)).getText().toString().endsWith(": Temperatur"));
        settings.titleLayout.performClick();
        choose(0);
        settings.descLayout.performClick();
        // Description choice 5 gives the condition followed by the temperature.
        choose(5);
        // The choices must be stored by the time the settings end, since the later update reads
        // them from there.
        settings.finishLayout.performClick();

        ExtensionData data = update();

        // Graz's 12.6 shows as 13°C, so the temperature is rounded to the nearest degree, not cut
        // off.
        assertEquals("13\u00b0C", data.status());
        assertEquals("Graz", data.expandedTitle());
        assertEquals("Heiter, 13\u00b0C", data.expandedBody());
    }

    @Test
    public void publishesNothingWhileLocked() {
        // Without isUnlockedApp the update publishes nothing, so the host's field stays null.
        assertNull(update());
    }
}
