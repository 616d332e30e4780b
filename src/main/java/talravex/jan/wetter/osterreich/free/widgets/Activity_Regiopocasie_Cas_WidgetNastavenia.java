/*
 * Configuration screen for one home-screen widget that shows a place, the time and date, and a
 * three-day forecast. onCreate prepares preferences and the progress dialog, then binds views and
 * reads the widget id. It draws a preview with sample values over the wallpaper and builds the
 * selectable place list, saved places first and bundled places after. Each option row gets a
 * listener that receives this activity, and those listeners use shared fields such as
 * selectedCity, the colors and prefs. startWeatherUpdate starts two async downloads for the
 * selected place, onToggle counts their completions until both are done, and onDestroy cancels any
 * task that is still pending or running.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.activities.BaseActivity;
import talravex.jan.wetter.osterreich.free.adapters.LocationListAdapter;
import talravex.jan.wetter.osterreich.free.callbacks.OnResultListener;
import talravex.jan.wetter.osterreich.free.callbacks.OnVisibilityListener;
import talravex.jan.wetter.osterreich.free.models.City;
import talravex.jan.wetter.osterreich.free.models.RegiopocasieItem;
import talravex.jan.wetter.osterreich.free.task.ImageDownloadTask;
import talravex.jan.wetter.osterreich.free.task.WeatherFetchTask;

public class Activity_Regiopocasie_Cas_WidgetNastavenia extends BaseActivity implements OnVisibilityListener, OnResultListener {

    /**
     * textColor and bgColor are ARGB ints: opaque white text on a half-transparent black
     * background. widgetId 0 equals AppWidgetManager.INVALID_APPWIDGET_ID, so 0 means no widget
     * was identified.
     */
    int dataIndex, textSize1, textSize2, textSize3, textSize4, textSize5, textSize6, widgetId = 0, selectedCity = 0, textColor = 0xffffffff, bgColor = 0x88000000;
    boolean textVisible1, textVisible2, textVisible3, textVisible4, textVisible5;
    private LinearLayout citySelectLayout, ltUpdate, finishLayout, restartLayout, customizeLayout, data1Layout, textColorLayout, bgColorLayout, bgTypeLayout;
    /**
     * Raw list of RegiopocasieItem objects, so every read casts; positions match itemId because
     * saved places are added from id 0 and bundled places continue from the saved count.
     */
    ArrayList cities;
    ProgressDialog progressDialog;
    LocationListAdapter cityAdapter;
    ListView cityListView;
    private WeatherFetchTask weatherTask;
    private ImageDownloadTask forecastTask;
    /**
     * savedOrientation2 holds the fixed orientation restored on unlock when auto-rotate is off;
     * finishedCount and expectedCount track how many of the two downloads have reported back.
     */
    private int savedOrientation2, finishedCount, expectedCount;
    /**
     * Set true only in onToggle once every expected download has finished; loadCities resets it
     * because a new place list invalidates fetched data.
     */
    protected boolean dataReady = false;
    //Prvky aktivity
    TextView cityText, updateText, cityWidgetText, updateWidgetText, temp1Text, temp2Text, temp3Text, timeText, dateText, time1Text, time2Text, time3Text;
    private View textColorView, bgColorView;
    boolean stateFlag = false;
    ImageView updateStateImage, mainImage;
    private ImageView weather1Image, weather2Image, weather3Image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting as cancelled means a widget host that opened this screen gets no success result
        // if the user leaves without saving.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_widget_nastavenia_regio_cas);
        // Preferences must be ready before loadCities and resetColors read or write them, and
        // findViews must run before any method that touches the preview views.
        initPreferences();
        initProgressDialog();
        findViews();
        loadWallpaperBackground();
        setClickListeners();
        loadCities();
        // resetColors also writes the default colors back to preferences and sets dataIndex to 0,
        // so each opening starts from white on translucent black.
        resetColors();
        applyColors();
        fillSampleWeather();
        // Read after resetColors, so the stored data choice replaces the 0 that resetColors just
        // set.
        dataIndex = prefs.getInt("widgetRegioCasData1", 0);
        textSize1 = prefs.getInt("widgetRegioCasTextSize1", 100);
        textSize2 = prefs.getInt("widgetRegioCasTextSize2", 100);
        textSize3 = prefs.getInt("widgetRegioCasTextSize3", 100);
        textSize4 = prefs.getInt("widgetRegioCasTextSize4", 100);
        textSize5 = prefs.getInt("widgetRegioCasTextSize5", 100);
        textSize6 = prefs.getInt("widgetRegioCasTextSize6", 100);
        textVisible1 = prefs.getBoolean("widgetRegioCasTextVis1", true);
        textVisible2 = prefs.getBoolean("widgetRegioCasTextVis2", true);
        textVisible3 = prefs.getBoolean("widgetRegioCasTextVis3", true);
        textVisible4 = prefs.getBoolean("widgetRegioCasTextVis4", true);
        textVisible5 = prefs.getBoolean("widgetRegioCasTextVis5", true);
    }

    /**
     * Fixed sample values so the preview shows how the widget looks before any real data is
     * fetched; 0x00B0 is the degree sign, giving text such as "12°C".
     */
    private void fillSampleWeather() {
        cityWidgetText.setText("Wien");
        time1Text.setText("FREITAG");
        time2Text.setText("SAMSTAG");
        time3Text.setText("SONNTAG");
        temp1Text.setText("12" + (char) 0x00B0 + "C");
        temp2Text.setText("16" + (char) 0x00B0 + "C");
        temp3Text.setText("19" + (char) 0x00B0 + "C");
        timeText.setText("12:15");
        dateText.setText("12. Dezember 2015");
        weather1Image.setImageResource(R.drawable.d_clear);
        weather2Image.setImageResource(R.drawable.d_mist);
        weather3Image.setImageResource(R.drawable.d_heavy_snow);
    }

    //Nastavenie obrazku z tapety
    private void loadWallpaperBackground() {
        ImageView wallpaper = (ImageView) findViewById(R.id.imgWallpaper);
        WallpaperManager wm = WallpaperManager.getInstance(this);
        // Reading the wallpaper can throw, for example without permission, so any exception hides
        // the image view instead of crashing the screen.
        try {
            Drawable drawable = wm.getDrawable();
            wallpaper.setImageDrawable(drawable);
        } catch (Exception e) {
            wallpaper.setVisibility(View.GONE);
        }
    }

    //Vytvorenie dialogoveho okna
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.udajesaaktualizuju));
        progressDialog.setTitle(getResources().getString(R.string.aktualizacia_text));
        // Whether the user can dismiss the dialog comes from a boolean resource rather than being
        // fixed in code.
        progressDialog.setCancelable(getResources().getBoolean(R.bool.zrusit_dialog));
    }

    //Blokovanie rotacie obrazovky
    @Override
    public void setRotationLocked(boolean locked) {
        if (locked) {
            // Turns the current configuration into a fixed activity orientation so it can be
            // requested now and restored later.
            savedOrientation2 = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            // ACCELEROMETER_ROTATION is 1 when the system auto-rotate setting is on and defaults
            // to 0 if it cannot be read.
            int i = android.provider.Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0);
            if (i == 1) {
                // With auto-rotate on, the sensor decides again; otherwise the orientation saved
                // by the last lock is requested.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(savedOrientation2);
            }
        }
    }

    //Nastavenie farieb
    final void applyColors() {
        // Only the two small swatches in the option rows are colored here; the preview texts and
        // background are colored separately in resetColors.
        textColorView.setBackgroundColor(textColor);
        bgColorView.setBackgroundColor(bgColor);
    }

    //Nastavenie prvkov z layout-u
    private void findViews() {
        //Nastavenie miesta
        citySelectLayout = (LinearLayout) findViewById(R.id.ltCitySelect);
        cityText = (TextView) findViewById(R.id.txtCity);
        //Aktualizovanie udajov
        updateStateImage = (ImageView) findViewById(R.id.imgUpdateState);
        ltUpdate = (LinearLayout) findViewById(R.id.ltUpdate);
        updateText = (TextView) findViewById(R.id.txtUpdate);
        textColorLayout = (LinearLayout) findViewById(R.id.ltTextColor);
        textColorView = findViewById(R.id.viewText);
        bgColorLayout = (LinearLayout) findViewById(R.id.ltBgColor);
        bgColorView = findViewById(R.id.viewBg);
        //Mozne nastavenia
        bgTypeLayout = (LinearLayout) findViewById(R.id.ltBgType);
        restartLayout = (LinearLayout) findViewById(R.id.ltRestart);
        finishLayout = (LinearLayout) findViewById(R.id.ltFinish);
        data1Layout = (LinearLayout) findViewById(R.id.ltData1);
        customizeLayout = (LinearLayout) findViewById(R.id.ltCustomize);
        mainImage = (ImageView) findViewById(R.id.ltMain);
        //Widget pocasia
        cityWidgetText = (TextView) findViewById(R.id.txtCityWidget);
        updateWidgetText = (TextView) findViewById(R.id.txtUpdateWidget);
        temp1Text = (TextView) findViewById(R.id.txtTemp1);
        temp2Text = (TextView) findViewById(R.id.txtTemp2);
        temp3Text = (TextView) findViewById(R.id.txtTemp3);
        timeText = (TextView) findViewById(R.id.txtTime);
        dateText = (TextView) findViewById(R.id.txtDate);
        time1Text = (TextView) findViewById(R.id.txtTime1);
        time2Text = (TextView) findViewById(R.id.txtTime2);
        time3Text = (TextView) findViewById(R.id.txtTime3);
        weather1Image = (ImageView) findViewById(R.id.imgWeather1);
        weather2Image = (ImageView) findViewById(R.id.imgWeather2);
        weather3Image = (ImageView) findViewById(R.id.imgWeather3);
        //Ziskanie ID widgetu
        Bundle extras = getIntent().getExtras();
        // The app's own "settWidgetId" extra wins; the standard widget id extra is read only when
        // that one is missing or 0.
        if (extras != null) {
            // ID widgetu
            widgetId = extras.getInt("settWidgetId", 0);
            if (widgetId == 0) {
                widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
            }
        }
        // Zisti ci je platne ID widgetu
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // finish() only schedules closing, so the rest of onCreate still runs afterwards.
            finish();
        }
    }

    //Nastavenie kliknutia na klavesy
    private void setClickListeners() {
        // Each listener gets the activity so its dialog can read and change this screen's fields
        // and preferences.
        bgTypeLayout.setOnClickListener(new RegioCasBgTypeDialogClickListener(this));
        textColorLayout.setOnClickListener(new ColorPickerDialogClickListener(this));
        data1Layout.setOnClickListener(new RegioCasDataTypeClickListener(this));
        customizeLayout.setOnClickListener(new RegioCasTextDialogListener(this));
        bgColorLayout.setOnClickListener(new BgColorPickerClickListener(this));
        restartLayout.setOnClickListener(new SettingsClickListener2(this));
        ltUpdate.setOnClickListener(new UpdateDataClickListener(this));
        citySelectLayout.setOnClickListener(new CityPickerClickListener(this));
        finishLayout.setOnClickListener(new SaveWidgetClickListener(this));
    }

    //Ukladanie velkosti textu widgetu
    void saveTextSize(int size, String pref, TextView textNumber, String textKey) {
        // The label shows the key and the percentage, e.g. textKey "Zeit" with size 120 gives
        // "Zeit 120%"; commit writes synchronously before returning.
        textNumber.setText(textKey + " " + size + "%");
        prefsEditor = prefs.edit();
        prefsEditor.putInt(pref, size);
        prefsEditor.commit();
    }

    //Ukladanie hodnoty do preferencii
    void saveCheckBoxPref(CheckBox checkBox, String key, boolean value) {
        // The checkbox and the stored flag are set from the same value, so the UI and preferences
        // stay in step.
        checkBox.setChecked(value);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    //Resetovanie pociatocnych farieb widgetu
    final void resetColors() {
        textColor = 0xffffffff;
        bgColor = 0x88000000;
        prefsEditor = prefs.edit();
        prefsEditor.putInt("widgetRegioCasColorBg", bgColor);
        prefsEditor.putInt("widgetRegioCasColorTxt", textColor);
        // apply writes asynchronously, unlike the commit calls used for text sizes and checkboxes.
        prefsEditor.apply();
        cityWidgetText.setTextColor(textColor);
        updateWidgetText.setTextColor(textColor);
        time1Text.setTextColor(textColor);
        time2Text.setTextColor(textColor);
        time3Text.setTextColor(textColor);
        timeText.setTextColor(textColor);
        dateText.setTextColor(textColor);
        temp1Text.setTextColor(textColor);
        temp2Text.setTextColor(textColor);
        temp3Text.setTextColor(textColor);
        // The background color goes on the preview's main image, so the alpha lets the wallpaper
        // behind it show through.
        mainImage.setBackgroundColor(bgColor);
        applyColors();
        dataIndex = 0;
    }

    //Ziskanie zoznamu miest
    private void loadCities() {
        cities = new ArrayList();
        RegiopocasieItem city;
        String[] cityName;
        String[] cityDatabaseName;
        String[] cityImgURL;
        String[] cityImgName;
        String[] cityCoordinates;
        // These five resource arrays are read in parallel by index, so each must have at least as
        // many entries as regio_cities.
        cityName = getResources().getStringArray(R.array.regio_cities);
        cityDatabaseName = getResources().getStringArray(R.array.regio_databasename);
        cityImgURL = getResources().getStringArray(R.array.regio_imgurl);
        cityImgName = getResources().getStringArray(R.array.regio_imgname);
        cityCoordinates = getResources().getStringArray(R.array.regio_location);

        //Nacitanie ulozenych miest
        addSavedCities();
        int cityCount = cities.size();

        for (int i = 0; i < cityName.length; i++) {
            city = new RegiopocasieItem();
            // Bundled ids continue after the saved ones, e.g. with two saved places the first
            // bundled place gets itemId 2.
            city.itemId = cityCount + i;
            // getIdentifier returns 0 when no drawable has that name, leaving the item without an
            // image resource.
            city.imageRes = getResources().getIdentifier(
                    cityImgName[i], "drawable", getPackageName());
            city.name = cityName[i];
            city.nameList = cityName[i];
            city.databaseName = cityDatabaseName[i];
            city.imageUrl = cityImgURL[i];
            // Rozdelenie a ulozenie lat/lon na jednotlive zlozky
            String[] latLon = cityCoordinates[i].split(",");
            city.latitude = latLon[0];
            city.longitude = latLon[1];
            // Vlozenie mesta do poľa miest
            cities.add(city);
        }
        dataReady = false;
        // The first list entry becomes the selected place after each rebuild.
        selectedCity = 0;
    }

    //Pridavanie ulozenych miest
    private void addSavedCities() {
        RegiopocasieItem savedCity;
        int id = 0;

        //Predvolené miesto
        if (prefs.getInt("gpsPosInt", 0) == 0) {
            // A place counts as set only when its stored latitude is not "0"; a missing key also
            // returns "0", so unset slots are skipped.
            if (!prefs.getString("lat3", "0").equalsIgnoreCase("0")) {
                savedCity = new RegiopocasieItem();
                savedCity.itemId = id;
                savedCity.imageRes = getResources().getIdentifier(
                        prefs.getString("imgname3", "-"), "drawable", getPackageName());
                savedCity.name = prefs.getString("nazov3", "Unbekannt");
                savedCity.nameList = "-";
                savedCity.databaseName = prefs.getString("databazovyNazov3", "-");
                savedCity.imageUrl = prefs.getString("imgurl3", "-");
                savedCity.latitude = prefs.getString("lat3", "0");
                savedCity.longitude = prefs.getString("lon3", "0");
                cities.add(savedCity);
                id++;
            }
            //Manuálne miesto
        } else {
            if (!prefs.getString("manualPosLatitude", "0").equalsIgnoreCase("0")) {
                savedCity = new RegiopocasieItem();
                savedCity.itemId = id;
                savedCity.imageRes = getResources().getIdentifier(
                        prefs.getString("manualImgname", "-"), "drawable", getPackageName());
                savedCity.name = prefs.getString("manualName", "Unbekannt");
                savedCity.nameList = "-";
                savedCity.databaseName = prefs.getString("manualDatabase", "-");
                savedCity.imageUrl = prefs.getString("manualImgurl", "-");
                savedCity.latitude = prefs.getString("manualPosLatitude", "0");
                savedCity.longitude = prefs.getString("manualPosLongitude", "0");
                cities.add(savedCity);
                id++;
            }
        }
        //Ak je nastavene prve ulozene miesto
        if (!prefs.getString("lat1", "0").equalsIgnoreCase("0")) {
            savedCity = new RegiopocasieItem();
            savedCity.itemId = id;
            savedCity.imageRes = getResources().getIdentifier(
                    prefs.getString("imgname1", "-"), "drawable", getPackageName());
            savedCity.name = prefs.getString("nazov1", "Unbekannt");
            savedCity.nameList = "-";
            savedCity.databaseName = prefs.getString("databazovyNazov1", "-");
            savedCity.imageUrl = prefs.getString("imgurl1", "-");
            savedCity.latitude = prefs.getString("lat1", "0");
            savedCity.longitude = prefs.getString("lon1", "0");
            cities.add(savedCity);
            id++;
        }
        //Ak je nastavene druhe ulozene miesto
        if (!prefs.getString("lat2", "0").equalsIgnoreCase("0")) {
            savedCity = new RegiopocasieItem();
            savedCity.itemId = id;
            // id is incremented before the fields are filled here, which gives the same result as
            // the other blocks because itemId was already assigned.
            id++;
            savedCity.imageRes = getResources().getIdentifier(
                    prefs.getString("imgname2", "-"), "drawable", getPackageName());
            savedCity.name = prefs.getString("nazov2", "Unbekannt");
            savedCity.nameList = "-";
            savedCity.databaseName = prefs.getString("databazovyNazov2", "-");
            savedCity.imageUrl = prefs.getString("imgurl2", "-");
            savedCity.latitude = prefs.getString("lat2", "0");
            savedCity.longitude = prefs.getString("lon2", "0");
            cities.add(savedCity);
        }
    }

    //Start sťahovania udajov
    final void startWeatherUpdate() {
        // selectedCity must be a valid index into cities; an empty list would throw here before
        // any task starts.
        City city = new City(
                ((RegiopocasieItem) cities.get(selectedCity)).name,
                ((RegiopocasieItem) cities.get(selectedCity)).latitude,
                ((RegiopocasieItem) cities.get(selectedCity)).longitude,
                ((RegiopocasieItem) cities.get(selectedCity)).databaseName, "",
                ((RegiopocasieItem) cities.get(selectedCity)).imageUrl);
        // The counters are reset before both tasks start so completions from an earlier update
        // cannot count toward this one.
        finishedCount = 0;
        expectedCount = 2;

        // Vytvorenie najnovsich udajov
        weatherTask = new WeatherFetchTask(this, city);
        // The activity is registered with both tasks, as listener and owner, so it can be told
        // when each one finishes.
        weatherTask.listener = this;
        weatherTask.execute("");

        //Stiahnutie obrazku z rradarom
        forecastTask = new ImageDownloadTask(this, city);
        forecastTask.owner = this;
        forecastTask.execute("");
    }

    //Kontrola co po kazdom dokonceni sťahovania
    @Override
    public void onToggle(boolean teplota) {
        // The flag argument is not used; every call counts as one finished download, and >= keeps
        // extra calls harmless after the goal is met.
        finishedCount++;
        if (finishedCount >= expectedCount) {
            // Restores normal rotation, then marks the update as done in the option row before
            // closing the progress dialog.
            setRotationLocked(false);
            updateStateImage.setImageResource(R.drawable.text_correct);
            updateText.setText(getResources().getString(R.string.widget_update_data_no));
            dataReady = true;
            progressDialog.cancel();
        }
    }

    //Co sa ma vykonat pri ukončeni aplikacie
    @Override
    public void onDestroy() {
        if (weatherTask != null) {
            AsyncTask.Status status = weatherTask.getStatus();
            // Only pending or running tasks are cancelled, with interruption, so downloads stop
            // once the screen is destroyed.
            if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING) {
                weatherTask.cancel(true);
            }
        }
        if (forecastTask != null) {
            AsyncTask.Status status = forecastTask.getStatus();
            if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING) {
                forecastTask.cancel(true);
            }
        }
        super.onDestroy();
    }
}
