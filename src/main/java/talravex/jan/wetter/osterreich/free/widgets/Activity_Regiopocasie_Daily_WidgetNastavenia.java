/*
 * Lets the user set up a daily regional weather home-screen widget and shows a live preview of it
 * over the device wallpaper. onCreate reads the widget id, fills the preview with fixed sample
 * forecast values, and builds a city list from saved locations followed by regional entries from
 * resource arrays. Colours are reset to their defaults and written to prefs on each launch.
 * startUpdate downloads data for the chosen city with two background tasks, and onToggle counts
 * their completions before it unlocks rotation and closes the progress dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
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

/**
 * Serves as the callback target for both background tasks through onToggle and for screen rotation
 * locking through setRotationLocked.
 */
public class Activity_Regiopocasie_Daily_WidgetNastavenia extends BaseActivity implements OnVisibilityListener, OnResultListener {


    int widgetId = 0;
    /**
     * ARGB value: alpha 0x88 over black gives a semi-transparent dark background, and textColor is
     * opaque white.
     */
    int bgColor = 0x88000000;
    int textColor = 0xFFffffff;
    /**
     * Index into cities of the location that startUpdate fetches; loadCities resets it to 0, the
     * first saved location if there is one.
     */
    int selectedCity = 0;
    /**
     * Raw list holding only RegiopocasieItem objects, so readers such as startUpdate cast each
     * element.
     */
    ArrayList cities;
    /**
     * Becomes true only after both update tasks have reported back in onToggle, and goes back to
     * false whenever loadCities rebuilds the list.
     */
    protected boolean citiesLoaded = false;
    boolean updateRequested = false;

    private LinearLayout cityLayout;
    private LinearLayout updateLayout;
    private LinearLayout data1Layout;
    private LinearLayout bgColorLayout;
    private LinearLayout bgTypeLayout;
    private LinearLayout textColorLayout;
    private LinearLayout restartLayout;
    private LinearLayout finishLayout;
    private LinearLayout customizeLayout;
    private View bgColorView;
    private View textColorView;
    ImageView updateStateImage;
    ImageView mainImage;

    private TextView cityWidgetText;
    TextView updateWidgetText;
    TextView temp1Text;
    TextView temp2Text;
    TextView temp3Text;
    TextView temp4Text;
    TextView temp5Text;
    TextView time1Text;
    TextView time2Text;
    TextView time3Text;
    TextView time4Text;
    TextView time5Text;

    TextView cityText;
    TextView updateText;

    private ImageView weatherImage1;
    private ImageView weatherImage2;
    private ImageView weatherImage3;
    private ImageView weatherImage4;
    private ImageView weatherImage5;

    LocationListAdapter cityAdapter;
    ListView cityListView;

    private WeatherFetchTask weatherTask;
    private ImageDownloadTask forecastTask;

    /**
     * completedTasks counts onToggle calls for the current update; expectedTasks is the number of
     * tasks startUpdate started.
     */
    private int completedTasks;
    private int expectedTasks;

    int dataSource2;
    int textSize1;
    int textSize2;
    int textSize3;
    int textSize4;
    boolean textVisible1;
    boolean textVisible2;
    boolean textVisible3;

    ProgressDialog progressDialog;
    /**
     * Orientation recorded when rotation was last locked; it stays UNSPECIFIED until the first
     * lock.
     */
    private int savedOrientation3 = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so leaving the screen without saving reports the configuration
        // as cancelled to the widget host.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_widget_nastavenia_regio_daily);
        initPreferences();
        initProgressDialog();
        // Views must be looked up before resetColors and fillSampleData set text and colours on
        // them. If findViews calls finish(), onCreate does not return, so the remaining setup
        // still runs.
        findViews();
        loadWallpaper();
        setClickListeners();
        loadCities();
        resetColors();
        applyColors();
        fillSampleData();

        // Read after resetColors, so the stored value replaces the 0 that resetColors sets.
        dataSource2 = prefs.getInt("widgetRegioDailyData1", 0);

        // Text sizes are percentages with a default of 100, matching the "label N%" text that
        // saveTextSize shows.
        textSize1 = prefs.getInt("widgetRegioDailyTextSize1", 100);
        textSize2 = prefs.getInt("widgetRegioDailyTextSize2", 100);
        textSize3 = prefs.getInt("widgetRegioDailyTextSize3", 100);
        textSize4 = prefs.getInt("widgetRegioDailyTextSize4", 100);

        textVisible1 = prefs.getBoolean("widgetRegioDailyTextVis1", true);
        textVisible2 = prefs.getBoolean("widgetRegioDailyTextVis2", true);
        textVisible3 = prefs.getBoolean("widgetRegioDailyTextVis3", true);

    }
    /**
     * Fills the preview with fixed placeholder values so the widget layout can be judged before
     * any real data is loaded.
     */
    private void fillSampleData() {
        cityWidgetText.setText("Wien");

        time1Text.setText("00:00");
        time2Text.setText("03:00");
        time3Text.setText("06:00");
        time4Text.setText("09:00");
        time5Text.setText("12:00");

        temp1Text.setText("12°C");
        temp2Text.setText("16°C");
        temp3Text.setText("19°C");
        temp4Text.setText("-2°C");
        temp5Text.setText("9°C");

        weatherImage1.setImageResource(R.drawable.d_clear);
        weatherImage2.setImageResource(R.drawable.d_mist);
        weatherImage3.setImageResource(R.drawable.d_heavy_snow);
        weatherImage4.setImageResource(R.drawable.d_hail);
        weatherImage5.setImageResource(R.drawable.d_thunderstorms);


    }

    private void loadWallpaper() {
        ImageView wallpaperView = (ImageView) findViewById(R.id.imgWallpaper);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        // Any exception while reading the wallpaper hides the preview background instead of
        // letting onCreate fail.
        try {
            Drawable drawWallpaper = wallpaperManager.getDrawable();
            wallpaperView.setImageDrawable(drawWallpaper);
        } catch (Exception e) {
            wallpaperView.setVisibility(View.GONE);;
        }

    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.udajesaaktualizuju));
        progressDialog.setTitle(getResources().getString(R.string.aktualizacia_text));
        // Whether the dialog can be dismissed comes from a boolean resource rather than being
        // fixed in code.
        progressDialog.setCancelable(getResources().getBoolean(R.bool.zrusit_dialog));
    }


    @Override
    public void setRotationLocked(boolean locked) {
        if (locked) {

            // Remembers the current orientation so that unlocking can restore it when system
            // auto-rotate is off.
            savedOrientation3 = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;


            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Im Querformat -> Bildschirm im Querformat fixieren
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                // Im Hochformat -> Bildschirm im Hochformat fixieren
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } else {

            // The value 1 means system auto-rotate is on, so the sensor controls orientation
            // again. Otherwise the orientation saved at lock time is reapplied, which is
            // UNSPECIFIED if no lock happened first.
            if (android.provider.Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                // Wenn Bildschirmdrehung aktiviert ist, freigeben
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                // Wenn Bildschirmdrehung deaktiviert ist, Bildschirm im aktuellen Zustand beibehalten

                setRequestedOrientation(savedOrientation3);
            }

        }
    }

    /**
     * Colours only the two swatch views in the settings list; the preview widget views are
     * coloured in resetColors.
     */
    final void applyColors() {
        textColorView.setBackgroundColor(textColor);
        bgColorView.setBackgroundColor(bgColor);
    }

    private void findViews() {
        cityLayout = (LinearLayout) findViewById(R.id.ltCitySelect);
        cityText = (TextView) findViewById(R.id.txtCity);
        updateStateImage =(ImageView) findViewById(R.id.imgUpdateState);
        updateLayout = (LinearLayout) findViewById(R.id.ltUpdate);
        updateText = (TextView) findViewById(R.id.txtUpdate);
        textColorLayout = (LinearLayout) findViewById(R.id.ltTextColor);
        textColorView = (View) findViewById(R.id.viewText);
        bgColorLayout = (LinearLayout) findViewById(R.id.ltBgColor);
        bgColorView = (View) findViewById(R.id.viewBg);
        bgTypeLayout = (LinearLayout) findViewById(R.id.ltBgType);
        restartLayout = (LinearLayout) findViewById(R.id.ltRestart);
        finishLayout = (LinearLayout) findViewById(R.id.ltFinish);
        customizeLayout = (LinearLayout) findViewById(R.id.ltCustomize);
        data1Layout = (LinearLayout) findViewById(R.id.ltData1);
        mainImage = (ImageView) findViewById(R.id.ltMain);


        cityWidgetText = (TextView) findViewById(R.id.txtCityWidget);
        updateWidgetText = (TextView) findViewById(R.id.txtUpdateWidget);

        temp1Text = (TextView) findViewById(R.id.txtTemp1);
        temp2Text = (TextView) findViewById(R.id.txtTemp2);
        temp3Text = (TextView) findViewById(R.id.txtTemp3);
        temp4Text = (TextView) findViewById(R.id.txtTemp4);
        temp5Text = (TextView) findViewById(R.id.txtTemp5);

        time1Text = (TextView) findViewById(R.id.txtTime1);
        time2Text = (TextView) findViewById(R.id.txtTime2);
        time3Text = (TextView) findViewById(R.id.txtTime3);
        time4Text = (TextView) findViewById(R.id.txtTime4);
        time5Text = (TextView) findViewById(R.id.txtTime5);

        weatherImage1 = (ImageView) findViewById(R.id.imgWeather1);
        weatherImage2 = (ImageView) findViewById(R.id.imgWeather2);
        weatherImage3 = (ImageView) findViewById(R.id.imgWeather3);
        weatherImage4 = (ImageView) findViewById(R.id.imgWeather4);
        weatherImage5 = (ImageView) findViewById(R.id.imgWeather5);

        // The app's own "settWidgetId" extra is checked first, and the standard widget id extra is
        // only a fallback.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt("settWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
        }
        // widgetId starts at 0, which is INVALID_APPWIDGET_ID, so an intent without extras also
        // ends here and finishes the activity.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // If they gave us an intent without the widget id, just bail.
            finish();
        }

    }

    /**
     * Every listener receives this activity so that it can reach the shared fields and helpers.
     */
    private void setClickListeners() {
        this.bgTypeLayout.setOnClickListener(new BgTypeClickListener(this));
        this.textColorLayout.setOnClickListener(new TxtColorPickerClickListener(this));
        this.customizeLayout.setOnClickListener(new DailySettingsClick(this));
        this.data1Layout.setOnClickListener(new CityListClick(this));
        this.bgColorLayout.setOnClickListener(new BackgroundColorClick(this));
        this.restartLayout.setOnClickListener(new ActivityActionClick(this));
        this.updateLayout.setOnClickListener(new UpdateDataClick(this));
        this.cityLayout.setOnClickListener(new RegioLocationDialogClick(this));

        this.finishLayout.setOnClickListener(new SaveWidgetClick(this));
    }

    /**
     * Shows the label with the percentage, for example t "Text" and l 120 give "Text 120%". It
     * then writes l under key and commits synchronously.
     */
    void saveTextSize(int l, String key, TextView text, String t) {
        text.setText(t + " " + l + "%");
        prefsEditor = prefs.edit();
        prefsEditor.putInt(key, l);
        prefsEditor.commit();
    }

    /**
     * Keeps the check box and the stored flag in step and commits the flag synchronously.
     */
    void saveBooleanSetting(CheckBox check, String key, boolean visible) {
        check.setChecked(visible);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean(key, visible);
        prefsEditor.commit();
    }

    /**
     * Restores white text on semi-transparent black, stores both colours, and repaints every
     * preview text view, the background and the swatches.
     */
    final void resetColors() {

        textColor = Color.WHITE;
        bgColor = 0x88000000;


        prefsEditor = prefs.edit();
        prefsEditor.putInt("widgetRegioDailyColorBg", bgColor);

        prefsEditor.putInt("widgetRegioDailyColorTxt", textColor);
        // apply() writes in the background, unlike the synchronous commit() in saveTextSize and
        // saveBooleanSetting.
        prefsEditor.apply();
        cityWidgetText.setTextColor(textColor);
        updateWidgetText.setTextColor(textColor);

        time1Text.setTextColor(textColor);
        time2Text.setTextColor(textColor);
        time3Text.setTextColor(textColor);
        time4Text.setTextColor(textColor);
        time5Text.setTextColor(textColor);

        temp1Text.setTextColor(textColor);
        temp2Text.setTextColor(textColor);
        temp3Text.setTextColor(textColor);
        temp4Text.setTextColor(textColor);
        temp5Text.setTextColor(textColor);


        // The widget background colour is painted onto the main preview image view.
        mainImage.setBackgroundColor(bgColor);
        applyColors();



        dataSource2 = 0;

    }

    /**
     * Builds cities with the saved locations from buildCityList at the front, followed by one
     * entry per index of the regional resource arrays. Those arrays are read in parallel, so each
     * needs at least as many entries as regio_cities.
     */
    private void loadCities() {
        cities = new ArrayList();
        String[] nameArray = getResources().getStringArray(R.array.regio_cities);
        String[] dbArray = getResources().getStringArray(R.array.regio_databasename);
        String[] urlArray = getResources().getStringArray(R.array.regio_imgurl);
        String[] imgArray = getResources().getStringArray(R.array.regio_imgname);
        String[] locationArray = getResources().getStringArray(R.array.regio_location);

        // Saved locations come first, the regional cities follow them
        buildCityList();
        int totalCities = cities.size();
        for (int i = 0; i < nameArray.length; i++) {
            RegiopocasieItem item = new RegiopocasieItem();
            // Ids continue after the saved locations. For example, with two saved locations
            // holding ids 0 and 1, the first regional city gets id 2.
            item.itemId = totalCities + i;
            item.imageRes = getResources().getIdentifier(imgArray[i], "drawable", getPackageName());
            item.name = nameArray[i];
            item.nameList = nameArray[i];
            item.databaseName = dbArray[i];
            item.imageUrl = urlArray[i];
            // Each location entry is "latitude,longitude". The two parts are kept as strings, and
            // an entry without a comma would fail at location[1].
            String location[] = locationArray[i].split(",");
            item.latitude = location[0];
            item.longitude = location[1];
            cities.add(item);
        }
        // A new list invalidates any earlier update, and selection goes back to the first entry.
        citiesLoaded = false;
        selectedCity = 0;
    }

    /**
     * Adds up to three saved locations: one from either the GPS slot or the manual slot, then slot
     * 1, then slot 2. A slot is skipped when its stored latitude is "0", the default for an unset
     * key.
     */
    private void buildCityList() {
        int gpsnum = prefs.getInt("gpsPosInt", 0);
        int index = 0;
        // A gpsPosInt of 0 selects the slot-3 keys. Any other value selects the manual position
        // keys.
        if (gpsnum == 0) {
            String eastboy = prefs.getString("lat3", "0");
            if (!eastboy.equalsIgnoreCase("0")) {
                RegiopocasieItem item = new RegiopocasieItem();
                item.itemId = index;
                // getIdentifier returns 0 when no drawable has that name, such as the "-" default.
                item.imageRes = getResources().getIdentifier(prefs.getString("imgname3", "-"), "drawable", getPackageName());
                item.name = prefs.getString("nazov3", "Unbekannt");
                // Saved locations get "-" as their list name, while regional cities reuse their
                // display name.
                item.nameList = "-";
                item.databaseName = prefs.getString("databazovyNazov3", "-");
                item.imageUrl = prefs.getString("imgurl3", "-");
                item.latitude = prefs.getString("lat3", "0");
                item.longitude = prefs.getString("lon3", "0");
                cities.add(item);
                index++;
            }
        } else {
            String eastboy = prefs.getString("manualPosLatitude", "0");
            if (!eastboy.equalsIgnoreCase("0")) {
                RegiopocasieItem item = new RegiopocasieItem();
                item.itemId = index;
                item.imageRes = getResources().getIdentifier(prefs.getString("manualImgname", "-"), "drawable", getPackageName());
                item.name = prefs.getString("manualName", "Unbekannt");
                item.nameList = "-";
                item.databaseName = prefs.getString("manualDatabase", "-");
                item.imageUrl = prefs.getString("manualImgurl", "-");
                item.latitude = prefs.getString("manualPosLatitude", "0");
                item.longitude = prefs.getString("manualPosLongitude", "0");
                cities.add(item);
                index++;
            }
        }
        // Slot 1 is added after the GPS or manual entry, and index advances only when an entry is
        // actually added, so ids stay consecutive.
        String eastboy = prefs.getString("lat1", "0");
        if (!eastboy.equalsIgnoreCase("0")) {
            RegiopocasieItem item = new RegiopocasieItem();
            item.itemId = index;
            item.imageRes = getResources().getIdentifier(prefs.getString("imgname1", "-"), "drawable", getPackageName());
            item.name = prefs.getString("nazov1", "Unbekannt");
            item.nameList = "-";
            item.databaseName = prefs.getString("databazovyNazov1", "-");
            item.imageUrl = prefs.getString("imgurl1", "-");
            item.latitude = prefs.getString("lat1", "0");
            item.longitude = prefs.getString("lon1", "0");
            cities.add(item);
            index++;
        }
        eastboy = prefs.getString("lat2", "0");
        if (!eastboy.equalsIgnoreCase("0")) {
            RegiopocasieItem item = new RegiopocasieItem();
            item.itemId = index;
            // Incrementing before the fields are filled gives the same result as in the other
            // slots, because itemId has already been taken.
            index++;
            item.imageRes = getResources().getIdentifier(prefs.getString("imgname2", "-"), "drawable", getPackageName());
            item.name = prefs.getString("nazov2", "Unbekannt");
            item.nameList = "-";
            item.databaseName = prefs.getString("databazovyNazov2", "-");
            item.imageUrl = prefs.getString("imgurl2", "-");
            item.latitude = prefs.getString("lat2", "0");
            item.longitude = prefs.getString("lon2", "0");
            cities.add(item);

        }
    }
    /**
     * Builds a City from the selected entry and starts both download tasks. Completion is tracked
     * only through onToggle, so the counters must be reset before either task starts.
     */
    final void startUpdate() {

        // Arguments are name, latitude, longitude, database name, an empty string and image URL,
        // all taken from cities at selectedCity.
        City actCity = new City(((RegiopocasieItem) cities.get(selectedCity)).name, ((RegiopocasieItem) cities.get(selectedCity)).latitude, ((RegiopocasieItem) cities.get(selectedCity)).longitude, ((RegiopocasieItem) cities.get(selectedCity)).databaseName, "", ((RegiopocasieItem) cities.get(selectedCity)).imageUrl);

        // Both tasks report back through onToggle
        completedTasks=0;
        // Must match the number of tasks started below, or onToggle would finish too early or
        // never finish.
        expectedTasks = 2;
        weatherTask = new WeatherFetchTask(this, actCity);
        weatherTask.listener = this;
        weatherTask.execute("");
        forecastTask = new ImageDownloadTask(this, actCity);
        forecastTask.owner = this;
        forecastTask.execute("");
    }

    /**
     * The flag is not read, so a call counts toward completion whatever its value.
     */
    @Override
    public void onToggle(boolean tog) {
        completedTasks++;
        // With expectedTasks 2, the first call only raises the count to 1, and the second reaches
        // 2 and runs the finishing steps. Any further call would run them again.
        if (completedTasks >= expectedTasks) {
            setRotationLocked(false);
            updateStateImage.setImageResource(R.drawable.text_correct);
            updateText.setText((getResources().getString(R.string.widget_update_data_no)));
            citiesLoaded = true;
            progressDialog.cancel();
        }
    }
    /**
     * Stops any task still pending or running so it does not keep working for a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {

        if (weatherTask!=null)
        {
            AsyncTask.Status s = weatherTask.getStatus();
            if (s == AsyncTask.Status.PENDING || s== AsyncTask.Status.RUNNING){
                // cancel(true) may also interrupt the task's thread, and a cancelled AsyncTask
                // gets onCancelled instead of onPostExecute.
                weatherTask.cancel(true);
            }
        }

        if (forecastTask!=null)
        {
            AsyncTask.Status s = forecastTask.getStatus();
            if (s == AsyncTask.Status.PENDING || s== AsyncTask.Status.RUNNING){
                forecastTask.cancel(true);
            }
        }
        super.onDestroy();
    }

}
