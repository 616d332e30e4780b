/*
 * Robolectric tests for four regional widget kinds, each driven the way a home screen host would
 * drive it. Each test binds a widget with its provider and layout, opens its settings screen with
 * the widget id, picks a place in the dialog and taps the finish row. A finish that ends the
 * screen with RESULT_OK is followed by firing the shared update alarm, and the widget's texts are
 * then read back from its current views. Most tests store forecast rows and an update time for the
 * place first through WidgetTestSupport; one starts without them and goes through the screen's
 * update row.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static talravex.jan.wetter.osterreich.free.task.DataFolder.putCurrentWeather;
import static talravex.jan.wetter.osterreich.free.widgets.WidgetTestSupport.*;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.task.DataFolder;

/** The four regional widgets: the place picked (with fresh data) is saved on finish and the alarm draws its forecast. */
@RunWith(RobolectricTestRunner.class)
public class RegionalWidgetsTest {

    /**
     * Index into the picker list and into both place arrays at once, so the database-name and city
     * arrays must list places in the same order.
     */
    private static final int PLACE = 1;

    @Rule
    public DataFolder data = new DataFolder();

    /**
     * true gives the place's key, which names its forecast tables and its update-time preference;
     * false gives the name the widget shows.
     */
    private String place(boolean key) {
        return context().getResources().getStringArray(key ? R.array.regio_databasename : R.array.regio_cities)[PLACE];
    }

    /**
     * The city row opens the picker dialog, which must exist before the pick. Callers store fresh
     * data first, because stale data keeps the screen open on finish, as the download test shows.
     */
    private void pickAndFinish(Activity settings) {
        settings.findViewById(R.id.ltCitySelect).performClick();
        pickInLatestDialog(PLACE);
        settings.findViewById(R.id.ltFinish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void currentAndFourDaysFinishDrawsThePlace() throws Exception {
        // Days get 10 to 15 from today and hours get 20 to 25 from the next hour, so an expected
        // 11°C is tomorrow's day value and 20°C is the first hour's.
        putForecast(place(true), 10, 20);
        int widgetId = bind(WidgetAppWidgetProvider_Regio.class, R.layout.widget_regio);
        Activity_Regiopocasie_WidgetNastavenia settings = openSettings(Activity_Regiopocasie_WidgetNastavenia.class, widgetId);
        // Current conditions are read for the station nearest the picked place, so they are stored
        // under that station's id and name; "5" and "Nebel" then show as 5°C and Nebel.
        int station = settings.findNearestCity(settings.cities.get(PLACE).latitude, settings.cities.get(PLACE).longitude);
        putCurrentWeather(settings.cityIds[station], settings.cityNames[station], "5", "Nebel");

        pickAndFinish(settings);
        fireUpdateAlarm();
        assertEquals(place(false), text(widgetId, R.id.txtCityWidget));
        assertEquals("5°C", text(widgetId, R.id.txtTemp));
        assertEquals("Nebel", text(widgetId, R.id.txtWeatherState));
        assertEquals("11°C", text(widgetId, R.id.txtTemp2));

        // removing another instance leaves the shared update alarm to the one still placed
        new WidgetAppWidgetProvider_Regio().onDeleted(context(), new int[]{bind(WidgetAppWidgetProvider_Regio.class, R.layout.widget_regio)});
        // alarm() throws when no such alarm is left, so this call is the assertion.
        alarm("INTENT_FIRST_START");
    }

    @Test
    public void clockFinishDrawsThePlace() throws Exception {
        // The clock widget's first slot shows tomorrow's value, 11, not today's 10.
        putForecast(place(true), 10, 20);
        int widgetId = bind(WidgetAppWidgetProvider_Regio_Cas.class, R.layout.widget_regio_cas);
        pickAndFinish(openSettings(Activity_Regiopocasie_Cas_WidgetNastavenia.class, widgetId));
        fireUpdateAlarm();
        assertEquals(place(false), text(widgetId, R.id.txtCityWidget));
        assertEquals("11°C", text(widgetId, R.id.txtTemp1));
    }

    @Test
    public void fiveDaysFinishDrawsThePlace() throws Exception {
        putForecast(place(true), 10, 20);
        int widgetId = bind(WidgetAppWidgetProvider_Regio_Daily.class, R.layout.widget_regio_daily);
        pickAndFinish(openSettings(Activity_Regiopocasie_Daily_WidgetNastavenia.class, widgetId));
        fireUpdateAlarm();
        assertEquals(place(false), text(widgetId, R.id.txtCityWidget));
        assertEquals("11°C", text(widgetId, R.id.txtTemp1));
    }

    @Test
    public void fiveDaysFinishWaitsForUpdateDataThenDrawsTheDownload() throws Exception {
        // Only a forecast file is written, with no rows and no update time, so the screen reports
        // its data as stale.
        data.write("forecast/" + place(true) + ".json", DataFolder.forecast(6, 6, "9"));
        int widgetId = bind(WidgetAppWidgetProvider_Regio_Daily.class, R.layout.widget_regio_daily);
        Activity_Regiopocasie_Daily_WidgetNastavenia settings = openSettings(Activity_Regiopocasie_Daily_WidgetNastavenia.class, widgetId);
        settings.findViewById(R.id.ltCitySelect).performClick();
        pickInLatestDialog(PLACE);
        settings.findViewById(R.id.ltFinish).performClick();
        // The finish tap is refused while the data is stale.
        assertFalse(settings.isFinishing());
        assertEquals("Daten nicht aktuell", settings.updateText.getText().toString());

        settings.findViewById(R.id.ltUpdate).performClick();
        // The status reads current only after the tasks queued by the update tap have run.
        DataFolder.finishTasks();
        assertEquals("Daten aktuell", settings.updateText.getText().toString());
        settings.findViewById(R.id.ltFinish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        fireUpdateAlarm();
        // The test stored no rows itself, so this value comes from the update that read the
        // written file.
        assertEquals("1°C", text(widgetId, R.id.txtTemp1));
    }

    @Test
    public void hourlyFinishDrawsThePlace() throws Exception {
        putForecast(place(true), 10, 20);
        int widgetId = bind(WidgetAppWidgetProvider_Regio_Hourly.class, R.layout.widget_regio_hourly);
        pickAndFinish(openSettings(Activity_Regiopocasie_Hourly_WidgetNastavenia.class, widgetId));
        fireUpdateAlarm();
        assertEquals(place(false), text(widgetId, R.id.txtCityWidget));
        // Hourly slot one shows the first stored hour, 20, rather than a day value.
        assertEquals("20°C", text(widgetId, R.id.txtTemp1));
    }

    @Test
    public void hourlyDataTypePickerIsRefusedWhileLocked() {
        int widgetId = bind(WidgetAppWidgetProvider_Regio_Hourly.class, R.layout.widget_regio_hourly);
        // No forecast or preference is set here; tapping the first data slot must leave no alert
        // dialog behind.
        openSettings(Activity_Regiopocasie_Hourly_WidgetNastavenia.class, widgetId).findViewById(R.id.ltData1).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
