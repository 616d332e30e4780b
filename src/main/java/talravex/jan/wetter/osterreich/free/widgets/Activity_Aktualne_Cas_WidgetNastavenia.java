/*
 * Configures one home screen widget instance: it reads the widget id from the launching intent,
 * shows a preview over the wallpaper filled with fixed sample weather, and stores the chosen city,
 * colors and display settings in prefs under keys starting with widgetAktualneCas. onCreate runs a
 * fixed order of steps. First come preferences and views, then defaults and saved settings, then
 * listeners and the city list. After that it makes a first city selection, searches for the
 * nearest city and paints the preview. Clicks go to two listener objects built with this activity.
 * The shared prefs and prefsEditor fields come from BaseActivity.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.appwidget.AppWidgetManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.app.WallpaperManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.activities.BaseActivity;
import talravex.jan.wetter.osterreich.free.models.City;

public class Activity_Aktualne_Cas_WidgetNastavenia extends BaseActivity {
    /**
     * Filled from the intent extras in bindViews; with no extras it stays 0, the value of
     * AppWidgetManager.INVALID_APPWIDGET_ID, so bindViews finishes the activity.
     */
    int widgetId = 0;
    /**
     * loadCityList labels the city at this index, so it must be a valid cityList index.
     */
    int selectedCityIndex = 0;
    int textColor = Color.WHITE;
    /**
     * ARGB black with alpha 0x88 out of 0xFF, so the widget background is partly see-through;
     * resetDefaults restores this same value.
     */
    int bgColor = 0x88000000;
	ArrayList<City> cityList;
    /**
     * Set by findNearestCity to the cityList index with the smallest rounded distance in
     * kilometres.
     */
    int nearestCityIndex;
    /**
     * Last stored position, read in loadSettings; findNearestCity uses it only when gpsPosInt is
     * 0.
     */
    private float lastLatitude;
    private float lastLongitude;
    private TextView cityNameText;
    boolean initialized = false;
	private View.OnClickListener clickListener = new SettingsClickListener3(this);
    private CheckBox locationCheckBox;
    private View textColorView;
    private View bgColorView;
	boolean usingGps = false;
    private LinearLayout bgTypeLayout;
    TextView cityWidgetText;
    TextView timeText;
    TextView nameDayText;
    TextView dateText;
    TextView temperatureText;
    TextView weatherStateText;
    TextView humidityText;
    TextView windText;
    TextView sunTimesText;
    LinearLayout cityLayout;
    LinearLayout textColorLayout;
    LinearLayout bgColorLayout;
    LinearLayout restartLayout;
    LinearLayout finishLayout;
    LinearLayout bgLayout;
    RelativeLayout locationLayout;
    LinearLayout data1Layout;
    LinearLayout data2Layout;
    LinearLayout data3Layout;
    LinearLayout customizeLayout;
    /**
     * Data slot choices for the three data rows, defaulting to 0, 3 and 6 in both resetDefaults
     * and loadSettings.
     */
    int dataPos1;
    int dataPos2;
    int dataPos3;
    /**
     * Text sizes in percent, each defaulting to 100.
     */
    int textSize1;
    int textSize2;
    int textSize3;
    int textSize4;
    int textSize5;
    int textSize6;
    int textSize7;
    int textSize8;
    int textSize9;
    int textSize10;
    boolean textVisible1;
    boolean textVisible2;
    boolean textVisible3;
    boolean textVisible4;
    boolean textVisible5;
    boolean textVisible6;
    boolean textVisible7;
    boolean textVisible8;
    boolean textVisible9;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so that the host treats the configuration as canceled if the
		// activity ends without another result.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.activity_widget_nastavenia_aktualne_cas);

        initPreferences();
        // Views must be bound before resetDefaults, which paints the preview TextViews.
        bindViews();
        // This runs on every start and overwrites the stored colors with the defaults; the saved
        // data positions are read after it.
        resetDefaults();
        loadSettings();
        setWallpaperBackground();
        setClickListeners();
        // The list must exist before applyCitySelection and findNearestCity, which index into it.
        loadCityList();
        // Read before the next line, because that call writes false to this key and a later read
        // would always see false.
        boolean useLocation = prefs.getBoolean("widgetAktualneCasLocation", true);
        // Stores the first city with location off as a baseline, so the city keys are written
        // whichever branch runs below.
        applyCitySelection(false, false, 0, false);
        // Must follow loadSettings, whose lastLatitude and lastLongitude it uses.
        findNearestCity();
        applyColors();

        fillSampleWeather();

        // The simulated click hands the location choice to the shared listener as if the user had
        // tapped the row; otherwise the first city is stored again with location off.
        if(useLocation) locationLayout.performClick();
        else applyCitySelection(false, false, 0, false);
	}

    // Sets the widget preview background to the current wallpaper.
    private void setWallpaperBackground() {
        ImageView wallpaperView = findViewById(R.id.imgWallpaper);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            // Any exception hides the image, so the preview shows without a wallpaper behind it.
            wallpaperView.setImageDrawable(wallpaperManager.getDrawable());
        } catch (Exception ignored) {
            wallpaperView.setVisibility(View.GONE);
        }
    }

    // Loads location and text position/size/visibility preferences.
    private void loadSettings() {
        // With nothing saved, both default to 0, which puts the reference point at latitude 0,
        // longitude 0.
        lastLatitude = prefs.getFloat("myLastPosLat", 0);
        lastLongitude = prefs.getFloat("myLastPosLon", 0);
        dataPos1 = prefs.getInt("widgetAktualneCasDataPos1", 0);
        dataPos2 = prefs.getInt("widgetAktualneCasDataPos2", 3);
        dataPos3 = prefs.getInt("widgetAktualneCasDataPos3", 6);
        textSize1 = prefs.getInt("widgetAktualneCasTextSize1", 100);
        textSize2 = prefs.getInt("widgetAktualneCasTextSize2", 100);
        textSize3 = prefs.getInt("widgetAktualneCasTextSize3", 100);
        textSize4 = prefs.getInt("widgetAktualneCasTextSize4", 100);
        textSize5 = prefs.getInt("widgetAktualneCasTextSize5", 100);
        textSize6 = prefs.getInt("widgetAktualneCasTextSize6", 100);
        textSize7 = prefs.getInt("widgetAktualneCasTextSize7", 100);
        textSize8 = prefs.getInt("widgetAktualneCasTextSize8", 100);
        textSize9 = prefs.getInt("widgetAktualneCasTextSize9", 100);
        textSize10 = prefs.getInt("widgetAktualneCasTextSize10", 100);
        textVisible1 = prefs.getBoolean("widgetAktualneCasTextVis1", true);
        textVisible2 = prefs.getBoolean("widgetAktualneCasTextVis2", true);
        textVisible3 = prefs.getBoolean("widgetAktualneCasTextVis3", true);
        textVisible4 = prefs.getBoolean("widgetAktualneCasTextVis4", true);
        textVisible5 = prefs.getBoolean("widgetAktualneCasTextVis5", true);
        textVisible6 = prefs.getBoolean("widgetAktualneCasTextVis6", true);
        textVisible7 = prefs.getBoolean("widgetAktualneCasTextVis7", true);
        textVisible8 = prefs.getBoolean("widgetAktualneCasTextVis8", true);
        textVisible9 = prefs.getBoolean("widgetAktualneCasTextVis9", true);
    }

    // Paints the text and background color indicator views with the current colors.
    final void applyColors() {
        // Only the two color swatches are painted here; resetDefaults colors the preview texts and
        // background.
        textColorView.setBackgroundColor(textColor);
        bgColorView.setBackgroundColor(bgColor);
    }

    // Fills the widget preview with static sample weather data.
    private void fillSampleWeather() {
        ImageView icon = findViewById(R.id.imgWeather);
        // Fixed values: the preview does not follow the selected city or real weather.
        cityWidgetText.setText("Wien");
        timeText.setText("12:15");
        temperatureText.setText("15\u00b0C");
        nameDayText.setText("Der Namenstag hat Harald");
        dateText.setText("Montag, 12. Dezember");
        humidityText.setText("67 %");
        windText.setText("3 m/s, S");
        sunTimesText.setText("05:58 - 17:46");
        weatherStateText.setText("Regel");
        icon.setImageResource(R.drawable.d_cloudy);
    }

    // Wires all UI views and reads widget id from the intent.
    private void bindViews() {
		cityLayout = findViewById(R.id.ltCitySelect);
        textColorLayout = findViewById(R.id.ltTextColor);
        bgColorLayout = findViewById(R.id.ltBgColor);
        restartLayout = findViewById(R.id.ltRestart);
        finishLayout = findViewById(R.id.ltFinish);
        locationLayout = findViewById(R.id.ltLocation);
        cityNameText = findViewById(R.id.txtCityName);
        locationCheckBox = findViewById(R.id.checkLocation);
        textColorView = findViewById(R.id.viewText);
        bgColorView = findViewById(R.id.viewBg);
        bgTypeLayout = findViewById(R.id.ltBgType);
        data1Layout = findViewById(R.id.ltData1);
        data2Layout = findViewById(R.id.ltData2);
        data3Layout = findViewById(R.id.ltData3);
        customizeLayout = findViewById(R.id.ltCustomize);

        cityWidgetText = findViewById(R.id.txtCityWidget);
        timeText = findViewById(R.id.txtTime);
        nameDayText = findViewById(R.id.txtMeniny);
        dateText = findViewById(R.id.txtDateWidget);
        temperatureText = findViewById(R.id.txtTemp);
        weatherStateText = findViewById(R.id.txtWeatherState);
        humidityText = findViewById(R.id.txtWeatherData1);
        windText = findViewById(R.id.txtWeatherData2);
        sunTimesText = findViewById(R.id.txtWeatherData3);
        bgLayout = findViewById(R.id.ltBg);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The app's own key settWidgetId is tried first, and the standard EXTRA_APPWIDGET_ID
			// is the fallback.
			widgetId = extras.getInt("settWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            if(widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
        }

        // The activity also closes when unlocked is false, even with a valid id. finish() only
        // schedules the close, so onCreate keeps running its remaining steps.
        if(widgetId == AppWidgetManager.INVALID_APPWIDGET_ID || !unlocked) {
            finish();
        }
    }

    // Attaches the shared click listeners to all interactive views.
    private void setClickListeners() {
        // The background type row has its own listener; the other ten rows share the single
        // clickListener instance.
        bgTypeLayout.setOnClickListener(new BgTypeClickListener2(this));

        textColorLayout.setOnClickListener(clickListener);
        bgColorLayout.setOnClickListener(clickListener);
        restartLayout.setOnClickListener(clickListener);
        cityLayout.setOnClickListener(clickListener);
        locationLayout.setOnClickListener(clickListener);
        finishLayout.setOnClickListener(clickListener);
        data1Layout.setOnClickListener(clickListener);
        data2Layout.setOnClickListener(clickListener);
        data3Layout.setOnClickListener(clickListener);
        customizeLayout.setOnClickListener(clickListener);
    }

    // Saves a percent value and updates its label.
    void savePercentSetting(int value, String key, TextView label, String labelPrefix) {
        // For example, value 80 with prefix "Size" shows "Size 80%".
        label.setText(labelPrefix + " " + value + "%");

        prefsEditor = prefs.edit();
        prefsEditor.putInt(key, value);
        // commit writes synchronously, unlike the apply calls in applyCitySelection and
        // resetDefaults.
        prefsEditor.commit();
    }

    // Saves a boolean value and mirrors it to the given CheckBox.
    void saveCheckSetting(CheckBox checkBox, String key, boolean value) {
        // The box is updated before saving, so the UI and the stored flag agree.
        checkBox.setChecked(value);

        prefsEditor = prefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    // Stores the selected city (or GPS flag) and updates the location label.
    void applyCitySelection(boolean isGps, boolean checkboxValue, int cityIndex, boolean isLocation) {
        usingGps = isGps;
        locationCheckBox.setChecked(checkboxValue);
        // In GPS mode the label shows a resource string instead of a city name.
        if(usingGps) cityNameText.setText(getResources().getString(R.string.vybertesimesto));
        else cityNameText.setText(((City) cityList.get(cityIndex)).cityName);

        prefsEditor = prefs.edit();
        // The city at cityIndex is stored even in GPS mode, so cityIndex must be valid in every
        // call. Lat and lon are saved as strings by concatenation, so 48.2 becomes "48.2".
        prefsEditor.putString("widgetAktualneCasDatabase", ((City) cityList.get(cityIndex)).cityId);
        prefsEditor.putString("widgetAktualneCasLat", ""+((City) cityList.get(cityIndex)).lat);
        prefsEditor.putString("widgetAktualneCasLon", ""+((City) cityList.get(cityIndex)).lon);
        prefsEditor.putString("widgetAktualneCasUrl", ((City) cityList.get(cityIndex)).downloadLink);
        prefsEditor.putString("widgetAktualneCasName", ((City) cityList.get(cityIndex)).cityName);
        // Stored separately from checkboxValue, so the saved location flag need not match the box.
        prefsEditor.putBoolean("widgetAktualneCasLocation", isLocation);
        // apply writes asynchronously; the in-memory prefs are updated at once.
        prefsEditor.apply();
    }

    // Resets colors and data positions back to their default values.
    final void resetDefaults() {
        textColor = Color.WHITE;
        bgColor = 0x88000000;
        prefsEditor = prefs.edit();
        prefsEditor.putInt("widgetAktualneCasColorBg", bgColor);
        prefsEditor.putInt("widgetAktualneCasColorTxt", textColor);
        prefsEditor.apply();
        dataPos1 = 0;
        dataPos2 = 3;
        dataPos3 = 6;
        // "#FFFFFF" parses to the same value as Color.WHITE, so the preview texts match textColor.
        temperatureText.setTextColor(Color.parseColor("#FFFFFF"));
        nameDayText.setTextColor(Color.parseColor("#FFFFFF"));
        dateText.setTextColor(Color.parseColor("#FFFFFF"));
        weatherStateText.setTextColor(Color.parseColor("#FFFFFF"));
        cityWidgetText.setTextColor(Color.parseColor("#FFFFFF"));
        timeText.setTextColor(Color.parseColor("#FFFFFF"));
        humidityText.setTextColor(Color.parseColor("#FFFFFF"));
        windText.setTextColor(Color.parseColor("#FFFFFF"));
        sunTimesText.setTextColor(Color.parseColor("#FFFFFF"));
        // bgLayout is the preview background; bgColorView receives the same color through
        // applyColors.
        bgLayout.setBackgroundColor(bgColor);
        applyColors();
    }

    // Populates cityList from the full or free city resource arrays based on unlock status.
    private void loadCityList() {
        cityList = new ArrayList<>();
        String[] cityNames;
        String[] cityIds;
        String[] cityLocations;
        String[] cityImages;
        String[] cityUrls;
        String[] cityStateNumbers;
        String[] cityStateInts;
        // The unlocked flag chooses between two parallel sets of resource arrays, the full list
        // and the free one.
        if(unlocked) {
            cityNames = getResources().getStringArray(R.array.aktualne_city_name);
            cityIds = getResources().getStringArray(R.array.aktualne_city_id);
            cityLocations = getResources().getStringArray(R.array.aktualne_location);
            cityImages = getResources().getStringArray(R.array.aktualne_city_img);
            cityUrls = getResources().getStringArray(R.array.aktualne_city_url);
            cityStateNumbers = getResources().getStringArray(R.array.aktualne_city_state);
            cityStateInts = getResources().getStringArray(R.array.aktualne_city_state_int);
        }
        else {
            cityNames = getResources().getStringArray(R.array.aktualne_city_free_name);
            cityIds = getResources().getStringArray(R.array.aktualne_city_free_id);
            cityLocations = getResources().getStringArray(R.array.aktualne_free_location);
            cityImages = getResources().getStringArray(R.array.aktualne_city_free_img);
            cityUrls = getResources().getStringArray(R.array.aktualne_city_free_url);
            cityStateNumbers = getResources().getStringArray(R.array.aktualne_city_free_state);
            cityStateInts = getResources().getStringArray(R.array.aktualne_city_free_state_int);
        }
        // Entry i of each array describes the same city, so every array needs at least
        // cityNames.length entries.
        for(int i=0; i<cityNames.length; i++)
        {
            City city = new City(cityNames[i], cityIds[i]);
            // Each location is a "lat,lon" string; for example, "48.21,16.37" gives lat 48.21 and
            // lon 16.37.
            String[] splitted = cityLocations[i].split(",");
            city.lat = Double.parseDouble(splitted[0]);
            city.lon = Double.parseDouble(splitted[1]);
            // getIdentifier returns 0 when no drawable has that name.
            city.imgId = getResources().getIdentifier(cityImages[i], "drawable", getPackageName());
            city.downloadLink = cityUrls[i];
            city.state = cityStateNumbers[i];
            // Only a state value of exactly 1 enables the background; any other integer disables
            // it, and a non-number throws.
            city.canDisplayBg = Integer.parseInt(cityStateInts[i]) ==1;
            cityList.add(city);
        }
        // An empty list makes this get throw, so the arrays need at least one city.
        cityNameText.setText(((City)cityList.get(selectedCityIndex)).cityName);

    }

    // Finds the index of the city closest to the user's last known or manually set location.
    private void findNearestCity() {
        Location currentLocation = new Location("bod A");
        // A gpsPosInt of 0 uses the last saved position. Any other value uses the manual position
        // strings, whose default "0" parses to 0.
        if(prefs.getInt("gpsPosInt", 0) == 0) {
            currentLocation.setLatitude(lastLatitude);
            currentLocation.setLongitude(lastLongitude);
        }
        else {
            currentLocation.setLatitude(Float.parseFloat(prefs.getString("manualPosLatitude", "0")));
            currentLocation.setLongitude(Float.parseFloat(prefs.getString("manualPosLongitude", "0")));
        }

        Location cityLoc = new Location("bod B");
        // 50000 km exceeds any distance between two points on Earth, so the first city is always
        // accepted and nearestCityIndex is set for any non-empty list.
        double nearestCityDistance = 50000;
        for(int i=0; i<cityList.size(); i++)
        {
            cityLoc.setLatitude(((City)cityList.get(i)).lat);
            cityLoc.setLongitude(((City)cityList.get(i)).lon);
            // distanceTo returns metres, so dividing by 1000 and rounding gives whole kilometres;
            // for example, 12 400 m becomes 12.4 and then 12.
            double distance = Math.round(currentLocation.distanceTo(cityLoc)/1000.0);
            // Because the test uses <=, a tie goes to the later index: two cities both 12 km away
            // leave the second one selected.
            if(distance <=nearestCityDistance)
            {
                nearestCityIndex =i;
                nearestCityDistance = distance;
            }
        }
    }

}
