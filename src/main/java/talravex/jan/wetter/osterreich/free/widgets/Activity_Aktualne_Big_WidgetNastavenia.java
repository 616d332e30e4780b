/*
 * Runs the settings screen for the large current-weather widget, where every choice is written
 * straight to shared preferences under widgetAktualneBig keys. onCreate reads the widget id from
 * the intent, resets the colours, loads the saved layout values, shows the wallpaper and sample
 * weather as a preview, and builds the city list from parallel resource arrays. Clicks go to
 * separate listener objects, which call back into the package-private methods here. The order of
 * setup matters: views must be bound before colours are reset, and cities must be loaded before a
 * selection is written.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.WallpaperManager;
import android.location.Location;
import android.os.Bundle;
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

public class Activity_Aktualne_Big_WidgetNastavenia extends BaseActivity {
	
	/**
	 * A value of 0 means no widget id came with the intent, and bindViews closes the screen in
	 * that case.
	 */
	int widgetId = 0;
	int cityIndex = 0;
	int textColor = 0xffffffff;
	int bgColor = 0x88000000;
	boolean gpsEnabled = false;
	/**
	 * Nothing in this class reads or writes this flag.
	 */
	boolean pendingChange = false;
	/**
	 * dataPos1 and dataPos2 start as 2 and 0 and are saved with every city selection. The three
	 * text sizes are percentages, with 100 as the default.
	 */
	int nearestCityIndex, dataPos1, dataPos2, textSize1, textSize2, textSize3;
	boolean textVis1, textVis2;
	ArrayList<City> cities;
	/**
	 * One listener object is shared by all the layouts except the background type row, so it must
	 * tell them apart by the clicked view.
	 */
	private View.OnClickListener clickListener = new AktualneBigSettingsClickListener(this);

	  @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The cancelled result stays in place unless a later step sets another, so leaving the
	        // screen early reports cancellation to the widget host.
	        setResult(RESULT_CANCELED);
	        setContentView(R.layout.activity_widget_nastavenia_aktualne_big);
	        initPreferences();
	        bindViews();
	        // Runs before loadSettings, so the stored text colours are not kept, while the saved
	        // dataPos1 and dataPos2 replace its 2 and 0.
	        resetDefaults();
	        loadSettings();
	        setWallpaperPreview();
	        bindClickListeners();
	        loadCities();
	        // Needs cities from loadCities, which needs cityNameText from bindViews. This writes
	        // city 0 together with the dataPos values just loaded.
	        boolean useLocation = prefs.getBoolean("aktualnaPolohaWidgetBig", true);
	        applyCitySelection(false, false, 0, false);
	        findNearestCityIndex();
	        applyColors();
	        showSampleWeather();
	        // When location mode was saved, the location row is clicked through the shared
	        // listener. Otherwise city 0 is written again with location off.
	        if (useLocation) {
	            locationLayout.performClick();
	        } else {
	            applyCitySelection(false, false, 0, false);
	        }
	    }

	    /**
	     * Fills the preview with fixed sample values, not real weather data.
	     */
	    private void showSampleWeather() {
	        TextView temperatureView = (TextView) findViewById(R.id.txtTemp);
	        TextView weatherView = (TextView) findViewById(R.id.txtWeatherState);
	        ImageView iconView = (ImageView) findViewById(R.id.imgWeather);
	        temperatureView.setText("27°C");
	        weatherView.setText("Sonnig");
	        iconView.setImageResource(R.drawable.d_clear);
	    }

	    private void setWallpaperPreview() {
	        ImageView wallpaperView = (ImageView) findViewById(R.id.imgWallpaper);
	        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
	        try {
	            wallpaperView.setImageDrawable(wallpaperManager.getDrawable());
	        } catch (Exception e) {
	            wallpaperView.setVisibility(View.GONE);
	        }
	    }

	    private void loadSettings() {
	        // If no position has been stored, this falls back to 0,0. findNearestCityIndex uses
	        // these values only when "gpsPosInt" is 0.
	        myLatitude = prefs.getFloat("myLastPosLat", 0f);
	        myLongitude = prefs.getFloat("myLastPosLon", 0f);
	        dataPos1 = prefs.getInt("widgetAktualneBigDataPos1", 2);
	        dataPos2 = prefs.getInt("widgetAktualneBigDataPos2", 0);
	        textSize1 = prefs.getInt("widgetAktualneBigTextSize1", 100);
	        textSize2 = prefs.getInt("widgetAktualneBigTextSize2", 100);
	        textSize3 = prefs.getInt("widgetAktualneBigTextSize3", 100);
	        textVis1 = prefs.getBoolean("widgetAktualneBigTextVis1", true);
	        textVis2 = prefs.getBoolean("widgetAktualneBigTextVis2", true);
	    }

	    /**
	     * Only updates the two colour swatches in the settings rows. The widget preview's text and
	     * background colours are set in resetDefaults.
	     */
	    final void applyColors() {
	        textColorView.setBackgroundColor(textColor);
	        bgColorView.setBackgroundColor(bgColor);
	    }

	    private void bindViews() {
	        citySelectLayout = (LinearLayout) findViewById(R.id.ltCitySelect);
	        textColorLayout = (LinearLayout) findViewById(R.id.ltTextColor);
	        bgColorLayout = (LinearLayout) findViewById(R.id.ltBgColor);
	        restartLayout = (LinearLayout) findViewById(R.id.ltRestart);
	        finishLayout = (LinearLayout) findViewById(R.id.ltFinish);
	        locationLayout = (RelativeLayout) findViewById(R.id.ltLocation);
	        cityNameText = (TextView) findViewById(R.id.txtCityName);
	        locationCheckBox = (CheckBox) findViewById(R.id.checkLocation);
	        textColorView = findViewById(R.id.viewText);
	        bgColorView = findViewById(R.id.viewBg);
	        bgTypeLayout = (LinearLayout) findViewById(R.id.ltBgType);
	        data1Layout = (LinearLayout) findViewById(R.id.ltData1);
	        data2Layout = (LinearLayout) findViewById(R.id.ltData2);
	        customizeLayout = (LinearLayout) findViewById(R.id.ltCustomize);
	        data1Text = (TextView) findViewById(R.id.txtData1);
	        data2Text = (TextView) findViewById(R.id.txtData2);
	        temperatureText = (TextView) findViewById(R.id.txtTemp);
	        weatherStateText = (TextView) findViewById(R.id.txtWeatherState);
	        bgLayout = (LinearLayout) findViewById(R.id.ltBg);
	        // "settWidgetId" takes precedence, and "appWidgetId" is tried only when the first is
	        // missing or 0.
	        Bundle extras = getIntent().getExtras();
	        if (extras != null) {
	            widgetId = extras.getInt("settWidgetId", 0);
	            if (widgetId == 0) {
	                widgetId = extras.getInt("appWidgetId", 0);
	            }
	        }
	        if (widgetId == 0) {
	            // finish() only schedules the close, so the rest of onCreate still runs on these
	            // views.
	            finish();
	        }
	    }

	    private void bindClickListeners() {
	        bgTypeLayout.setOnClickListener(new BgTypeDialogListener(this));
	        textColorLayout.setOnClickListener(clickListener);
	        bgColorLayout.setOnClickListener(clickListener);
	        restartLayout.setOnClickListener(clickListener);
	        citySelectLayout.setOnClickListener(clickListener);
	        locationLayout.setOnClickListener(clickListener);
	        finishLayout.setOnClickListener(clickListener);
	        data1Layout.setOnClickListener(clickListener);
	        data2Layout.setOnClickListener(clickListener);
	        customizeLayout.setOnClickListener(clickListener);
	    }

	    /**
	     * Shows and saves a percentage setting; for example, a prefix "Text" and 80 give the label
	     * "Text 80%". commit() writes synchronously before returning.
	     */
	    void showPercentSetting(int percent, String key, TextView label, String prefix) {
	        label.setText(prefix + " " + percent + "%");
	        prefsEditor = prefs.edit();
	        prefsEditor.putInt(key, percent);
	        prefsEditor.commit();
	    }

	    /**
	     * The box is set to match the stored value, so the UI and the preference stay in
	     * agreement.
	     */
	    void saveBooleanSetting(CheckBox checkBox, String key, boolean value) {
	        checkBox.setChecked(value);
	        prefsEditor = prefs.edit();
	        prefsEditor.putBoolean(key, value);
	        prefsEditor.commit();
	    }

	    // Returns the database name of the region closest to the given coordinates
	    final String findNearestRegion(float lat, float lon) {
	        // The start value of 50000 km is larger than any distance on Earth, so the first entry
	        // always passes the test and an index is always found.
	        Location a = new Location("bod A");
	        a.setLatitude(lat);
	        a.setLongitude(lon);
	        Location b = new Location("bod B");
	        int nearestIndex = 0;
	        double nearestDistance = 50000.0;
	        String[] databaseNames = getResources().getStringArray(R.array.regio_databasename);
	        String[] locations = getResources().getStringArray(R.array.regio_location);
	        for (int i = 0; i < databaseNames.length; i++) {
	            // Each location string must be "lat,lon", and the location array must be at least
	            // as long as the name array.
	            String[] latLon = locations[i].split(",");
	            b.setLatitude(Double.parseDouble(latLon[0]));
	            b.setLongitude(Double.parseDouble(latLon[1]));
	            // Distances are rounded to whole kilometres before comparing. Because the test is
	            // <=, a tie goes to the later entry: 11.6 km and 12.4 km both round to 12, so the
	            // second one wins.
	            double distance = Math.round(a.distanceTo(b) / 1000.0);
	            if (distance <= nearestDistance) {
	                nearestDistance = distance;
	                nearestIndex = i;
	            }
	        }
	        return databaseNames[nearestIndex];
	    }

	    /**
	     * When gpsOn is true, the label shows a prompt instead of a city name, but the city at
	     * index is still stored. index must be valid for cities. savePosition is saved as
	     * "aktualnaPolohaWidgetBig". apply() writes the preferences asynchronously.
	     */
	    void applyCitySelection(boolean gpsOn, boolean checked, int index, boolean savePosition) {
	        gpsEnabled = gpsOn;
	        locationCheckBox.setChecked(checked);
	        if (gpsOn) {
	            cityNameText.setText(getResources().getString(R.string.vybertesimesto));
	        } else {
	            cityNameText.setText(((City) cities.get(index)).cityName);
	        }
	        prefsEditor = prefs.edit();
	        prefsEditor.putString("widgetAktualneBigDatabase", ((City) cities.get(index)).cityId);
	        prefsEditor.putString("widgetAktualneBigLat", ((City) cities.get(index)).lat + "");
	        prefsEditor.putString("widgetAktualneBigLon", ((City) cities.get(index)).lon + "");
	        prefsEditor.putString("widgetAktualneBigUrl", ((City) cities.get(index)).downloadLink);
	        prefsEditor.putString("widgetAktualneBigName", ((City) cities.get(index)).cityName);
	        prefsEditor.putInt("widgetAktualneBigDataPos1", dataPos1);
	        prefsEditor.putInt("widgetAktualneBigDataPos2", dataPos2);
	        prefsEditor.putBoolean("aktualnaPolohaWidgetBig", savePosition);
	        prefsEditor.apply();
	    }

	    /**
	     * Opaque white text on black with alpha 0x88, about 53% opacity. Writes both colours to
	     * preferences, sets the preview's text and background, and puts the data positions back to
	     * 2 and 0. The preview views must already be bound.
	     */
	    final void resetDefaults() {
	        textColor = 0xffffffff;
	        bgColor = 0x88000000;
	        prefsEditor = prefs.edit();
	        prefsEditor.putInt("farba_pozadia_aktualne_big", bgColor);
	        prefsEditor.putInt("farba_textu_aktualne_big", textColor);
	        prefsEditor.apply();
	        dataPos1 = 2;
	        dataPos2 = 0;
	        temperatureText.setTextColor(textColor);
	        weatherStateText.setTextColor(textColor);
	        bgLayout.setBackgroundColor(bgColor);
	        applyColors();
	    }

	    /**
	     * The unlocked flag from BaseActivity chooses between the full and the free resource
	     * arrays. Each array is indexed in parallel, so entry i of every array describes the same
	     * city.
	     */
	    private void loadCities() {
	        cities = new ArrayList();
	        String[] names;
	        String[] ids;
	        String[] locations;
	        String[] images;
	        String[] urls;
	        String[] states;
	        String[] stateInts;
	        if (unlocked) {
	            names = getResources().getStringArray(R.array.aktualne_city_name);
	            ids = getResources().getStringArray(R.array.aktualne_city_id);
	            locations = getResources().getStringArray(R.array.aktualne_location);
	            images = getResources().getStringArray(R.array.aktualne_city_img);
	            urls = getResources().getStringArray(R.array.aktualne_city_url);
	            states = getResources().getStringArray(R.array.aktualne_city_state);
	            stateInts = getResources().getStringArray(R.array.aktualne_city_state_int);
	        } else {
	            names = getResources().getStringArray(R.array.aktualne_city_free_name);
	            ids = getResources().getStringArray(R.array.aktualne_city_free_id);
	            locations = getResources().getStringArray(R.array.aktualne_free_location);
	            images = getResources().getStringArray(R.array.aktualne_city_free_img);
	            urls = getResources().getStringArray(R.array.aktualne_city_free_url);
	            states = getResources().getStringArray(R.array.aktualne_city_free_state);
	            stateInts = getResources().getStringArray(R.array.aktualne_city_free_state_int);
	        }
	        for (int i = 0; i < names.length; i++) {
	            City city = new City(names[i], ids[i]);
	            String[] latLon = locations[i].split(",");
	            city.lat = Double.parseDouble(latLon[0]);
	            city.lon = Double.parseDouble(latLon[1]);
	            // getIdentifier returns 0 when no drawable has this name.
	            city.imgId = getResources().getIdentifier(images[i], "drawable", getPackageName());
	            city.downloadLink = urls[i];
	            city.state = states[i];
	            // Only the string "1" enables the background; any other number disables it, and a
	            // non-number throws.
	            city.canDisplayBg = Integer.parseInt(stateInts[i]) == 1;
	            cities.add(city);
	        }
	        // cityIndex is 0 at this point, so the label shows the first city.
	        cityNameText.setText(((City) cities.get(cityIndex)).cityName);
	    }

	    // Finds the city closest to the last known or manually entered position
	    private void findNearestCityIndex() {
	        Location a = new Location("bod A");
	        // A "gpsPosInt" of 0 means the last stored position is used. Any other value means the
	        // manual coordinates, which are stored as strings with "0" as the fallback.
	        if (prefs.getInt("gpsPosInt", 0) == 0) {
	            a.setLatitude(myLatitude);
	            a.setLongitude(myLongitude);
	        } else {
	            a.setLatitude(Float.parseFloat(prefs.getString("manualPosLatitude", "0")));
	            a.setLongitude(Float.parseFloat(prefs.getString("manualPosLongitude", "0")));
	        }
	        Location b = new Location("bod B");
	        double nearestDistance = 50000.0;
	        // Uses the same rounding and tie rule as findNearestRegion, with the later city
	        // winning on equal kilometres. If cities is empty, nearestCityIndex keeps its previous
	        // value.
	        for (int i = 0; i < cities.size(); i++) {
	            b.setLatitude(((City) cities.get(i)).lat);
	            b.setLongitude(((City) cities.get(i)).lon);
	            double distance = Math.round(a.distanceTo(b) / 1000.0);
	            if (distance <= nearestDistance) {
	                nearestCityIndex = i;
	                nearestDistance = distance;
	            }
	        }
	    }
	
	LinearLayout citySelectLayout, textColorLayout, bgColorLayout, restartLayout, finishLayout, bgLayout, data1Layout, data2Layout, customizeLayout;
	RelativeLayout locationLayout;
	private TextView cityNameText, data1Text, data2Text;
	private CheckBox locationCheckBox;
	private View textColorView, bgColorView;
	private LinearLayout bgTypeLayout;
	TextView weatherStateText, temperatureText;
	/**
	 * Filled by loadSettings and read by findNearestCityIndex, so loadSettings must run first.
	 */
	private float myLatitude, myLongitude;

}
