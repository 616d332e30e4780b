/*
 * Robolectric tests of the settings screen Activity_Nastavenia. Each works through preference
 * clicks and the dialogs they open, then checks SecurePreferences, notifications, alarms, files,
 * toasts or started intents. open builds a new activity into the settings field, which prefs,
 * click and nextStarted read. So open must come first, and must run again after unlockInTest for
 * the screen to read the unlocked state. Dialog steps act on the latest dialog: pick taps a row of
 * its list, press taps a button, type fills a field, and search types and confirms a search. Data
 * files are written through the DataFolder rule before the screen opens.
 */
package talravex.jan.wetter.osterreich.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.securepreferences.SecurePreferences;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.WallpaperShadow;
import talravex.jan.wetter.osterreich.free.models.City;
import talravex.jan.wetter.osterreich.free.services.MyService;
import talravex.jan.wetter.osterreich.free.task.DataFolder;
import talravex.jan.wetter.osterreich.free.task.WeatherLoader;

/** The settings screen, each item group through the preference clicks and dialogs a user makes. */
@RunWith(RobolectricTestRunner.class)
public class Activity_NastaveniaTest {

    @Rule
    public DataFolder data = new DataFolder();

    private Activity_Nastavenia settings;

    private Activity_Nastavenia open() {
        settings = Robolectric.buildActivity(Activity_Nastavenia.class).setup().get();
        return settings;
    }

    private SecurePreferences prefs() {
        return new SecurePreferences(settings);
    }

    private void unlockInTest() {
        new SecurePreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putBoolean("isUnlockedApp", true).commit();
    }

    /** a tap on the item, in the screen that lists it */
    private void click(String key) {
        Preference item = settings.findPreference(key);
        // The item is looked up by identity, first in the root screen's rows and then in those of
        // the screen_rychlyprehlad subscreen. A key found in neither fails with an AssertionError
        // naming it.
        for (PreferenceScreen screen : new PreferenceScreen[]{settings.getPreferenceScreen(),
                (PreferenceScreen) settings.findPreference("screen_rychlyprehlad")}) {
            ListAdapter rows = screen.getRootAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                if (rows.getItem(i) == item) {
                    // The views passed are null; the position picks the item in that screen's root
                    // adapter.
                    screen.onItemClick(null, null, i, i);
                    return;
                }
            }
        }
        throw new AssertionError(key);
    }

    private static Dialog dialog() {
        // The latest dialog of any kind, or null when none was shown.
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(int row) {
        ListView list = dialog().findViewById(R.id.list);
        // row serves as both position and id, with no row view passed.
        list.performItemClick(null, row, row);
    }

    private static void press(int id) {
        dialog().findViewById(id).performClick();
    }

    private static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    private void search(String text) {
        type(R.id.edittextSearch, text);
        press(R.id.btnOk);
        // finishTasks runs after OK and before any result row is picked.
        DataFolder.finishTasks();
    }

    private Intent nextStarted() {
        // Each call takes the intent from the queue, so two calls see two different starts; the
        // result is null when there is none.
        return shadowOf(settings).getNextStartedActivity();
    }

    /** the GPS place is Wien Hohe Warte, its observation loaded from the data server */
    private void viennaObserved() throws Exception {
        // Stores an observation for station 11035 and loads it through WeatherLoader for that
        // single city, waiting for the task. Then it saves the station as the third city, named
        // Wien.
        data.write("current/11035.xml", DataFolder.observation(48.2486, 16.3564, "Clear", "12", "65", "14"));
        ArrayList cities = new ArrayList();
        cities.add(new City("Wien Hohe Warte", "48.2486", "16.3564", "wien", "11035", "-", "/current/11035.xml"));
        WeatherLoader loader = new WeatherLoader(org.robolectric.RuntimeEnvironment.getApplication(), cities);
        loader.callback = done -> { };
        loader.execute("");
        DataFolder.finishTasks();
        new SecurePreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString("aktualne_cityid3", "11035").putString("nazov3", "Wien").commit();
    }

    @Test
    public void behaviourTogglesStoreTheirFlags() {
        open();
        // Each click toggles its box once, and the last of the three leaves the restart toast.
        click("check_animation");
        click("check_hideswypebar");
        click("check_celaobrazovka");

        assertFalse(prefs().getBoolean("animationBool", true));
        assertTrue(prefs().getBoolean("swypeBarBoolean", false));
        assertTrue(((CheckBoxPreference) settings.findPreference("check_hideswypebar")).isChecked());
        assertTrue(prefs().getBoolean("celaobrazovka", false));
        assertEquals(settings.getString(R.string.restartaplikacie), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchedPlaceBecomesTheManualLocationAndGpsCanBeChosenAgain() throws Exception {
        data.write("places.txt", "Innsbruck;47.2692;11.4041\nWien;48.2082;16.3738\n");
        open();
        click("pref_gps_position");
        // Row 1 of the location list is the manual search and row 0 the GPS choice; an empty
        // search closes the dialog and leaves gpsPosInt at 0.
        pick(1);
        search("");
        assertFalse(dialog().isShowing());
        assertEquals(0, prefs().getInt("gpsPosInt", 0));

        click("pref_gps_position");
        pick(1);
        search("Innsbruck");
        // Innsbruck is the only match, so it is row 0 of the results.
        pick(0);

        // The manual place keeps the name, a lower-case database name, station 11120 and the
        // latitude text as written in places.txt, and its name becomes the summary.
        assertEquals(1, prefs().getInt("gpsPosInt", 0));
        assertEquals("Innsbruck", prefs().getString("manualName", null));
        assertEquals("innsbruck", prefs().getString("manualDatabase", null));
        assertEquals("11120", prefs().getString("manualAktualneCityId", null));
        assertEquals("47.2692", prefs().getString("manualPosLatitude", null));
        assertEquals("Innsbruck", settings.findPreference("pref_gps_position").getSummary());

        click("pref_gps_position");
        pick(0);
        // The default of 1 shows that 0 is really stored.
        assertEquals(0, prefs().getInt("gpsPosInt", 1));
    }

    @Test
    public void theTwoSavedCitiesAreSetBySearch() throws Exception {
        data.write("places.txt", "Innsbruck;47.2692;11.4041\nGraz;47.0707;15.4395\n");
        open();
        // The left side fills slot 1 of nazov, databazovyNazov and aktualne_cityid, and the right
        // side fills slot 2.
        click("pref_lavastrana");
        search("Innsbruck");
        pick(0);
        click("pref_pravastrana");
        search("Graz");
        pick(0);

        assertEquals("Innsbruck", prefs().getString("nazov1", null));
        assertEquals("innsbruck", prefs().getString("databazovyNazov1", null));
        assertEquals("11120", prefs().getString("aktualne_cityid1", null));
        assertEquals("Graz", prefs().getString("nazov2", null));
        assertEquals("11240", prefs().getString("aktualne_cityid2", null));
        assertEquals("Innsbruck", settings.findPreference("pref_lavastrana").getSummary());
        assertEquals("Graz", settings.findPreference("pref_pravastrana").getSummary());
    }

    @Test
    public void automaticUpdateRepeatsTheServiceAtTheChosenInterval() {
        open();
        click("pref_velkostintervaluobnovyudajov");
        // Row 4 stores three hours in milliseconds, 10800000.
        pick(4);
        assertEquals(3 * 3600000, prefs().getInt("velkostIntervaluObnovyUdajov", 0));

        ShadowAlarmManager alarms = shadowOf(settings.getSystemService(AlarmManager.class));
        // The first click turns the update off and leaves no alarm; the second turns it on again.
        click("check_automatickaaktualizacia");
        assertFalse(prefs().getBoolean("automatickaaktualizacia_iMeteo", true));
        assertNull(alarms.getNextScheduledAlarm());

        click("check_automatickaaktualizacia");
        assertTrue(prefs().getBoolean("automatickaaktualizacia_iMeteo", false));
        assertEquals(1, alarms.getScheduledAlarms().size()); // the one the start set is replaced, not doubled
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The repeat interval may be up to one minute over three hours.
        assertTrue(alarm.getIntervalMs() >= 3 * 3600000 && alarm.getIntervalMs() < 3 * 3600000 + 60000);
        // The alarm's pending intent starts MyService.
        assertEquals(MyService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void quickOverviewOptionsAreLockedUntilUnlockedThenSaved() {
        open();
        // While locked, the quick-overview items are disabled, and a click on pref_rychlyprehlad
        // opens no dialog.
        assertFalse(settings.findPreference("check_rychlyprehlad_city1").isEnabled());
        click("pref_rychlyprehlad");
        assertNull(dialog());

        unlockInTest();
        open();
        click("check_rychlyprehlad_city1");
        assertFalse(prefs().getBoolean("rychlyprehladCity1", true));
        click("pref_rychlyprehlad");
        pick(2);
        String[] values = settings.getResources().getStringArray(R.array.list_rychlyprehlad_values);
        // The stored int is the entry of the values array at the picked row, not the row number.
        assertEquals(Integer.parseInt(values[2]), prefs().getInt("gpsListDataPos", -1));
        click("pref_pozadie_gps");
        pick(1);
        values = settings.getResources().getStringArray(R.array.rychly_prehlad_values);
        assertEquals(Integer.parseInt(values[1]), prefs().getInt("rychlyPrehladBgInt", -1));
        click("check_display_indicator");
        assertFalse(prefs().getBoolean("dispIndBool", true));
    }

    @Test
    public void notificationsAreShownRebuiltAndCancelled() throws Exception {
        viennaObserved();
        open();
        // pref_notif_theme is disabled while the app is locked.
        assertFalse(settings.findPreference("pref_notif_theme").isEnabled());
        NotificationManager manager = settings.getSystemService(NotificationManager.class);
        click("check_notifikacie");
        assertTrue(prefs().getBoolean("notifikacieBoolean", false));
        // Turning notifications on posts notification 1; turning them off cancels it.
        assertNotNull(shadowOf(manager).getNotification(1));
        click("check_notifikacie");
        assertNull(shadowOf(manager).getNotification(1));

        unlockInTest();
        open();
        click("pref_notif_first");
        pick(2);
        // This list stores the row number itself.
        assertEquals(2, prefs().getInt("notifikacieFirstPosInt", 0));
        click("check_notifexpand");
        assertTrue(prefs().getBoolean("notifExpandBoolean", false));
        // The expanded notification has id 2 and is still posted after its theme changes.
        assertNotNull(shadowOf(manager).getNotification(2));
        click("pref_notifexpand_theme");
        pick(1);
        String[] themes = settings.getResources().getStringArray(R.array.notif_theme_list_int);
        assertEquals(Integer.parseInt(themes[1]), prefs().getInt("notifExpandThemeInteger", -1));
        assertNotNull(shadowOf(manager).getNotification(2));
    }

    @Test
    public void theStaticWallpaperShowsTheWeatherOfTheLocation() throws Exception {
        // shown is static and outlives a test, so it is cleared before this test sets it.
        WallpaperShadow.shown = null;
        viennaObserved();
        open();
        click("check_livewallpaper_simple_allow");
        assertTrue(prefs().getBoolean("liveWallpaperSimple", false));
        assertNotNull(WallpaperShadow.shown);
    }

    @Test
    public void dataUsageIsShownAndResetAndTheCleanUpsDeleteTheirData() throws Exception {
        new SecurePreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putFloat("dataSizeFloat", 2500000f).commit();
        open();
        // 2,500,000 bytes show as 2.5 MB, so the units step by 1000; after the reset the summary
        // reads 0.0 B.
        assertEquals("2.5 MB", settings.findPreference("pref_datasize").getSummary());
        click("pref_datasize");
        press(R.id.btnOk);
        assertEquals(0f, prefs().getFloat("dataSizeFloat", -1f), 0f);
        assertEquals("0.0 B", settings.findPreference("pref_datasize").getSummary());

        // createNewFile returning true shows the file was not there before the database clean-up
        // runs.
        File database = settings.getDatabasePath("db_test.db");
        database.getParentFile().mkdirs();
        assertTrue(database.createNewFile());
        click("pref_clear_database");
        press(R.id.btnOk);
        assertFalse(database.exists());
        assertEquals(settings.getString(R.string.dialog_cleardatabase_result), ShadowToast.getTextOfLatestToast());

        // The cache clean-up deletes files under getFilesDir but leaves database files in place.
        File kept = settings.getDatabasePath("db_kept.db");
        File file = new File(settings.getFilesDir(), "photo.jpg");
        assertTrue(kept.createNewFile() && file.createNewFile());
        click("pref_clear_cache");
        press(R.id.btnOk);
        assertFalse(file.exists());
        assertTrue(kept.exists());

        // The image and widget clean-ups are checked only by their result toasts.
        click("pref_clear_images");
        press(R.id.btnOk);
        assertEquals(settings.getString(R.string.dialog_clearcache_result), ShadowToast.getTextOfLatestToast());
        click("pref_clear_widgets");
        press(R.id.btnOk);
        assertEquals(settings.getString(R.string.dialog_clearwidgets_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoItemsOpenTheirDialogsAndPages() {
        open();
        assertEquals("1.0", settings.findPreference("pref_verzia").getSummary());
        click("pref_autor");
        press(R.id.ltApps);
        // Each info item starts a view intent for its page; the author dialog's apps row opens a
        // developer listing.
        assertTrue(nextStarted().getDataString().contains("developer?id=Sample+Developer"));
        click("pref_licencneudaje");
        press(R.id.imgYr);
        assertEquals("http://www.yr.no/", nextStarted().getDataString());
        click("pref_dalsieaplikacie");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        click("pref_facebook");
        assertTrue(nextStarted().getDataString().contains("facebook"));
        click("pref_google");
        // The store item's link ends with this package's id.
        assertTrue(nextStarted().getDataString().endsWith("id=" + settings.getPackageName()));
    }

    @Test
    public void theErrorReportNeedsAValidAddressAndThenGoesToTheSupport() {
        open();
        click("pref_chyby");
        // An invalid address gets the forgot-email toast and starts nothing, even with the other
        // fields filled in.
        type(R.id.edittextEmail, "kein-email");
        type(R.id.edittextModel, "Pixel 7, Android 14");
        type(R.id.edittextDesc, "Absturz beim Start");
        press(R.id.btnOk);
        assertEquals(settings.getString(R.string.zabudolsivlozitemail), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        type(R.id.edittextEmail, "max@example.at");
        press(R.id.btnOk);
        // The started intent carries the send intent in EXTRA_INTENT, whose first recipient is the
        // support address and whose text holds the description.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("support@app-support.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Absturz beim Start"));
    }
}
