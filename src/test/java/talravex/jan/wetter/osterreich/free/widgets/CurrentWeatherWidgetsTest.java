/*
 * Covers the three current-weather widgets: the plain, big and clock providers with their settings
 * screens. Each drawing test seeds a current-weather row for a station from the free city arrays
 * and binds a widget of a given provider and layout. It then opens that widget's settings, picks
 * the same array index in the place dialog, presses finish, fires the update alarm and reads the
 * texts drawn into the widget. Other tests check that a new widget starts in location mode, that a
 * stored data choice survives finishing, and that the data picker and the clock widget both
 * require the unlocked app. Helpers such as bind, openSettings and fireUpdateAlarm come from
 * WidgetTestSupport.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talravex.jan.wetter.osterreich.free.task.DataFolder.putCurrentWeather;
import static talravex.jan.wetter.osterreich.free.widgets.WidgetTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.services.MyService;

/** The three current-weather widgets: finish saves the place and the alarm draws it from the database. */
@RunWith(RobolectricTestRunner.class)
public class CurrentWeatherWidgetsTest {

    /**
     * Reads one index from the paired arrays, the station id when id is true and the display name
     * otherwise, so both calls with the same index describe the same station.
     */
    private String freeCity(int index, boolean id) {
        return context().getResources().getStringArray(id ? R.array.aktualne_city_free_id : R.array.aktualne_city_free_name)[index];
    }

    @Test
    public void finishDrawsTheChosenStation() throws Exception {
        // Station 1 is seeded with 12.6, and pickInLatestDialog(1) below chooses that same index,
        // so the widget must show 13°C.
        putCurrentWeather(freeCity(1, true), freeCity(1, false), "12.6", "Heiter");
        int widgetId = bind(WidgetAppWidgetProvider_Aktualne.class, R.layout.widget_aktualne);

        Activity_Aktualne_WidgetNastavenia settings = openSettings(Activity_Aktualne_WidgetNastavenia.class, widgetId);
        settings.findViewById(R.id.ltCitySelect).performClick();
        pickInLatestDialog(1);
        settings.findViewById(R.id.ltFinish).performClick();

        assertTrue(settings.isFinishing());
        // A widget configuration screen must return RESULT_OK for the host to keep the new widget.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        fireUpdateAlarm();
        assertEquals("13°C", text(widgetId, R.id.txtTemp));
        assertEquals(freeCity(1, false), text(widgetId, R.id.txtCity));
        assertEquals("Heiter", text(widgetId, R.id.txtWeatherState));
        // the settings' background colour, 0x88000000, reaches the widget
        assertEquals(0x88, ((ImageView) widgets().getViewFor(widgetId).findViewById(R.id.ltMain)).getImageAlpha());

        // The refresh button must start MyService with the INTENT_DOWNLOADING action.
        widgets().getViewFor(widgetId).findViewById(R.id.ltUpdateWidget).performClick();
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), refresh.getComponent().getClassName());
        assertEquals("INTENT_DOWNLOADING", refresh.getAction());
        // the download's label leaves the values in place, also when the host redraws the widget
        new WidgetAppWidgetProvider_Aktualne().onReceive(context(), new Intent(WidgetAppWidgetProvider_Aktualne.downloadingAction));
        // Rebuilds the widget views as the host would after a rotation; the temperature must
        // survive both the downloading label and this redraw.
        widgets().reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
        assertEquals("13°C", text(widgetId, R.id.txtTemp));
    }

    @Test
    public void settingsOfANewWidgetStartInLocationMode() {
        setUnlocked(true);
        // The unlock is needed because the clock settings close at once while locked; each screen
        // is opened for a freshly bound widget and must have checkLocation ticked.
        assertTrue(((CheckBox) openSettings(Activity_Aktualne_WidgetNastavenia.class, bind(WidgetAppWidgetProvider_Aktualne.class, R.layout.widget_aktualne)).findViewById(R.id.checkLocation)).isChecked());
        assertTrue(((CheckBox) openSettings(Activity_Aktualne_Big_WidgetNastavenia.class, bind(WidgetAppWidgetProvider_Aktualne_Big.class, R.layout.widget_aktualne_big)).findViewById(R.id.checkLocation)).isChecked());
        assertTrue(((CheckBox) openSettings(Activity_Aktualne_Cas_WidgetNastavenia.class, bind(WidgetAppWidgetProvider_Aktualne_Cas.class, R.layout.widget_aktualne_cas)).findViewById(R.id.checkLocation)).isChecked());
    }

    @Test
    public void reopenedSettingsKeepTheChosenData() {
        setUnlocked(true);
        // Each screen's data-position key for widget 1 is seeded with 5. After every screen is
        // opened, given a place and finished, the keys must still read 5, so finishing must not
        // reset a stored data choice.
        new com.securepreferences.SecurePreferences(context()).edit().putInt("widgetAktualneDataPos1", 5)
                .putInt("widgetAktualneBigDataPos1", 5).putInt("widgetAktualneCasDataPos1", 5).commit();
        Class<?>[][] screens = {{Activity_Aktualne_WidgetNastavenia.class, WidgetAppWidgetProvider_Aktualne.class},
                {Activity_Aktualne_Big_WidgetNastavenia.class, WidgetAppWidgetProvider_Aktualne_Big.class},
                {Activity_Aktualne_Cas_WidgetNastavenia.class, WidgetAppWidgetProvider_Aktualne_Cas.class}};
        int[] layouts = {R.layout.widget_aktualne, R.layout.widget_aktualne_big, R.layout.widget_aktualne_cas};
        for (int i = 0; i < 3; i++) {
            // The casts are needed because the screens array holds plain Class<?> values.
            @SuppressWarnings("unchecked")
            Activity settings = openSettings((Class<Activity>) screens[i][0],
                    bind((Class<? extends android.appwidget.AppWidgetProvider>) screens[i][1], layouts[i]));
            settings.findViewById(R.id.ltCitySelect).performClick();
            pickInLatestDialog(0);
            settings.findViewById(R.id.ltFinish).performClick();
        }
        com.securepreferences.SecurePreferences prefs = new com.securepreferences.SecurePreferences(context());
        assertEquals(5, prefs.getInt("widgetAktualneDataPos1", 0));
        assertEquals(5, prefs.getInt("widgetAktualneBigDataPos1", 0));
        assertEquals(5, prefs.getInt("widgetAktualneCasDataPos1", 0));
    }

    @Test
    public void dataTypePickerOpensOnlyWhenUnlocked() {
        int widgetId = bind(WidgetAppWidgetProvider_Aktualne.class, R.layout.widget_aktualne);
        // No unlock has been set yet, so tapping ltData1 must open no dialog; after
        // setUnlocked(true), the same widget's screen must show one.
        openSettings(Activity_Aktualne_WidgetNastavenia.class, widgetId).findViewById(R.id.ltData1).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        setUnlocked(true);
        openSettings(Activity_Aktualne_WidgetNastavenia.class, widgetId).findViewById(R.id.ltData1).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void bigFinishDrawsTheChosenStation() throws Exception {
        // -3.2 is drawn as -3°C. On the big layout, txtWeatherState is asserted to hold the
        // station name rather than "Schnee".
        putCurrentWeather(freeCity(2, true), freeCity(2, false), "-3.2", "Schnee");
        int widgetId = bind(WidgetAppWidgetProvider_Aktualne_Big.class, R.layout.widget_aktualne_big);

        Activity_Aktualne_Big_WidgetNastavenia settings = openSettings(Activity_Aktualne_Big_WidgetNastavenia.class, widgetId);
        settings.findViewById(R.id.ltCitySelect).performClick();
        pickInLatestDialog(2);
        settings.findViewById(R.id.ltFinish).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        fireUpdateAlarm();
        assertEquals("-3°C", text(widgetId, R.id.txtTemp));
        assertEquals(freeCity(2, false), text(widgetId, R.id.txtWeatherState));
    }

    @Test
    public void clockFinishDrawsTheChosenStationWhenUnlocked() throws Exception {
        setUnlocked(true);
        putCurrentWeather(freeCity(0, true), freeCity(0, false), "21", "Sonnig");
        int widgetId = bind(WidgetAppWidgetProvider_Aktualne_Cas.class, R.layout.widget_aktualne_cas);

        Activity_Aktualne_Cas_WidgetNastavenia settings = openSettings(Activity_Aktualne_Cas_WidgetNastavenia.class, widgetId);
        settings.findViewById(R.id.ltCitySelect).performClick();
        pickInLatestDialog(0);
        settings.findViewById(R.id.ltFinish).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        fireUpdateAlarm();
        assertEquals("21°C", text(widgetId, R.id.txtTemp));
        assertEquals(freeCity(0, false), text(widgetId, R.id.txtCityWidget));
        // The clock text is compared with the current time formatted as HH:mm.
        assertEquals(new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date()), text(widgetId, R.id.txtTime));
        // An UPDATE_TIME alarm must be scheduled whose intent targets the clock provider.
        Intent tick = shadowOf(alarm("UPDATE_TIME").operation).getSavedIntent();
        assertEquals(WidgetAppWidgetProvider_Aktualne_Cas.class.getName(), tick.getComponent().getClassName());
    }

    @Test
    public void clockSettingsCloseWhileLocked() {
        int widgetId = bind(WidgetAppWidgetProvider_Aktualne_Cas.class, R.layout.widget_aktualne_cas);
        Activity_Aktualne_Cas_WidgetNastavenia settings = openSettings(Activity_Aktualne_Cas_WidgetNastavenia.class, widgetId);
        // Without an unlock, the clock settings finish immediately with RESULT_CANCELED, so the
        // host does not keep the widget.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
    }
}
