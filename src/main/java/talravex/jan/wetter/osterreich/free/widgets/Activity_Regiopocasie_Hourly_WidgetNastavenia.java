/*
 * Configures an hourly regional weather home-screen widget and shows a live preview of it.
 * onCreate marks the result cancelled, binds the preview views, reads the widget id from the
 * launching intent, builds a city list from saved positions plus bundled resource arrays, writes
 * default colors and fills the preview with fixed sample values. Click listeners built in
 * setClickListeners get this activity, and the text-size and visibility helpers write each choice
 * to shared preferences at once. startUpdate starts two background tasks for the city at
 * cityIndex, onToggle counts their completions before unlocking rotation and closing the progress
 * dialog, and onDestroy cancels any task still pending or running.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class Activity_Regiopocasie_Hourly_WidgetNastavenia extends BaseActivity implements OnVisibilityListener, OnResultListener {

	/**
	 * Selectable locations in display order, with saved positions first and then the
	 * resource-defined cities; cityIndex points into this list.
	 */
	ArrayList<RegiopocasieItem> cities;
	ListView cityList;

	LocationListAdapter adapter;

	private LinearLayout bgTypeLayout, finishLayout;

	private ImageView weatherImage1, weatherImage2, weatherImage3, weatherImage4, weatherImage5;
	private View textColorView, bgColorView;
	private LinearLayout data1Layout,  updateLayout,citySelectLayout, restartLayout, customizeLayout, textColorLayout,  bgColorLayout;

	TextView cityText, updateText;

	ImageView updateStateImage;
	ImageView mainImage;
	private TextView cityWidgetText;
	TextView updateWidgetText, temp1, temp2, temp3, temp4, temp5, time1, time2, time3, time4, time5;
	int widgetId = 0;

	/**
	 * Index into cities used by startUpdate; loadCities resets it to 0, so the first entry is the
	 * default choice.
	 */
	int cityIndex = 0;
	/**
	 * Opaque white text over black with alpha 0x88 (136 of 255, about 53% opaque); resetDefaults
	 * restores these same two values.
	 */
	int textColor = 0xFFFFFFFF;
	int bgColor = 0x88000000;
	ProgressDialog progressDialog;

	int dataType;
	int textSize1, textSize2, textSize3, textSize4;
	boolean textVisible1, textVisible2, textVisible3;
	/**
	 * startUpdate sets both values, and onToggle compares them to tell when every started task has
	 * reported.
	 */
	private int completedTasks, taskCount;
	private WeatherFetchTask weatherTask;
	private ImageDownloadTask forecastTask;
	/**
	 * Set true only after both update tasks have reported; loadCities clears it again.
	 */
	protected boolean dataLoaded = false;
	/**
	 * Orientation captured when rotation is locked and requested again on unlock if system
	 * auto-rotate is off.
	 */
	private int savedOrientation4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before anything else so that leaving this screen without a later explicit result
		// reports the widget as not configured to the host.
		setResult(Activity.RESULT_CANCELED);
		setContentView(R.layout.activity_widget_nastavenia_regio_hourly);

		// Order matters: preferences must exist before loadCities and resetDefaults read or write
		// them, and bindViews must run before any step that touches preview views.
		initPreferences();
		setupProgressDialog();
		bindViews();
		setWallpaperBackground();
		setClickListeners();
		loadCities();
		// resetDefaults sets dataType to 0 and overwrites the saved color preferences; the reads
		// below run afterwards, so the saved data type and text settings win while colors go back
		// to defaults.
		resetDefaults();
		applyColors();
		showSampleData();

		// load previous settings

		dataType = prefs.getInt("widgetRegioHourlyData1", 0);

		textSize1 = prefs.getInt("widgetRegioHourlyTextSize1", 100);
		textSize2 = prefs.getInt("widgetRegioHourlyTextSize2", 100);
		textSize3 = prefs.getInt("widgetRegioHourlyTextSize3", 100);
		textSize4 = prefs.getInt("widgetRegioHourlyTextSize4", 100);

		textVisible1 = prefs.getBoolean("widgetRegioHourlyTextVis1", true);
		textVisible2 = prefs.getBoolean("widgetRegioHourlyTextVis2", true);
		textVisible3 = prefs.getBoolean("widgetRegioHourlyTextVis3", true);
	}

	boolean ready = false;

	// #############################################################
	// widget settings
	// #############################################################

	// sample data setup method
	private void showSampleData() {
		// Fixed placeholder values for the preview only: five slots three hours apart, each with
		// its own temperature and icon.
		cityWidgetText.setText("Wien");
		time1.setText("00:00");
		time2.setText("03:00");
		time3.setText("06:00");
		time4.setText("09:00");
		time5.setText("12:00");
		temp1.setText("12°C");
		temp2.setText("16°C");
		temp3.setText("19°C");
		temp4.setText("-2°C");
		temp5.setText("9°C");

		weatherImage1.setImageResource(R.drawable.d_clear);
		weatherImage2.setImageResource(R.drawable.d_mist);
		weatherImage3.setImageResource(R.drawable.d_heavy_snow);
		weatherImage4.setImageResource(R.drawable.d_hail);
		weatherImage5.setImageResource(R.drawable.d_thunderstorms);
	}

	private void setWallpaperBackground() {
		ImageView wallpaperView = (ImageView) findViewById(R.id.imgWallpaper);
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		// Any exception while reading the wallpaper hides this view, so the preview falls back to
		// the layout's own background.
		try {
			wallpaperView.setImageDrawable(wallpaperManager.getDrawable());
		} catch (Exception e) {
			wallpaperView.setVisibility(View.GONE);
		}
	}

	private void setupProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.udajesaaktualizuju));
		progressDialog.setTitle(getResources().getString(R.string.aktualizacia_text));
		// Whether the user can dismiss the dialog comes from a boolean resource rather than being
		// fixed in code.
		progressDialog.setCancelable(getResources().getBoolean(R.bool.zrusit_dialog));
	}

	@Override
	public void setRotationLocked(boolean locked) {
		if (locked) {
			// Landscape maps to SCREEN_ORIENTATION_LANDSCAPE; every other configuration value,
			// including undefined or square, maps to portrait.
			savedOrientation4 = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			// Reads the system auto-rotate setting, defaulting to 0 (off) when it is absent; 1
			// means rotation follows the sensor.
			boolean accelerometer = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
			if (accelerometer) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				setRequestedOrientation(savedOrientation4);
			}
		}
	}

	final void applyColors() {
		textColorView.setBackgroundColor(textColor);
		bgColorView.setBackgroundColor(bgColor);
	}

	private void bindViews() {
		citySelectLayout = findViewById(R.id.ltCitySelect);
		cityText = findViewById(R.id.txtCity);
		updateStateImage = findViewById(R.id.imgUpdateState);
		updateLayout = findViewById(R.id.ltUpdate);
		updateText = findViewById(R.id.txtUpdate);
		textColorLayout = findViewById(R.id.ltTextColor);
		textColorView = findViewById(R.id.viewText);
		bgColorLayout = findViewById(R.id.ltBgColor);
		bgColorView = findViewById(R.id.viewBg);
		bgTypeLayout = findViewById(R.id.ltBgType);
		restartLayout = findViewById(R.id.ltRestart);
		finishLayout = findViewById(R.id.ltFinish);
		data1Layout = findViewById(R.id.ltData1);
		customizeLayout = findViewById(R.id.ltCustomize);
		mainImage = findViewById(R.id.ltMain);
		cityWidgetText = findViewById(R.id.txtCityWidget);
		updateWidgetText = findViewById(R.id.txtUpdateWidget);
		temp1 = findViewById(R.id.txtTemp1);
		temp2 = findViewById(R.id.txtTemp2);
		temp3 = findViewById(R.id.txtTemp3);
		temp4 = findViewById(R.id.txtTemp4);
		temp5 = findViewById(R.id.txtTemp5);
		time1 = findViewById(R.id.txtTime1);
		time2 = findViewById(R.id.txtTime2);
		time3 = findViewById(R.id.txtTime3);
		time4 = findViewById(R.id.txtTime4);
		time5 = findViewById(R.id.txtTime5);
		weatherImage1 = findViewById(R.id.imgWeather1);
		weatherImage2 = findViewById(R.id.imgWeather2);
		weatherImage3 = findViewById(R.id.imgWeather3);
		weatherImage4 = findViewById(R.id.imgWeather4);
		weatherImage5 = findViewById(R.id.imgWeather5);

		// The custom key is checked first and the standard EXTRA_APPWIDGET_ID is the fallback;
		// with no extras at all widgetId keeps its initial 0, which equals INVALID_APPWIDGET_ID.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			widgetId = extras.getInt("settWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
			if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
				widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			}
		}

		// if widget ID not found, don't run anything
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// finish only schedules closing, so the rest of onCreate still runs and its later
			// steps must cope with an invalid id.
			finish();
		}
	}

	private void setClickListeners() {
		// Each listener receives this activity so its dialog can call back into it, for example
		// into saveTextSize or resetDefaults.
		bgTypeLayout.setOnClickListener(new HourlyBgTypeDialogClick(this));
		textColorLayout.setOnClickListener(new TextColorDialogOpener(this));
		customizeLayout.setOnClickListener(new TextSettingsDialogOpener(this));
		data1Layout.setOnClickListener(new DataTypeDialogOpener(this));
		bgColorLayout.setOnClickListener(new BgColorDialogOpener(this));
		restartLayout.setOnClickListener(new ActionClickListener(this));
		updateLayout.setOnClickListener(new UpdateClickListener(this));
		citySelectLayout.setOnClickListener(new LocationDialogOpener(this));
		finishLayout.setOnClickListener(new FinishClickListener(this));
	}

	/**
	 * Updates the label and saves at once; for example value 120 with suffix "Size" shows "Size
	 * 120%". commit writes synchronously.
	 */
	void saveTextSize(int value, String key, TextView label, String suffix) {
		label.setText(suffix + " " + value + "%");
		prefsEditor = prefs.edit();
		prefsEditor.putInt(key, value);
		prefsEditor.commit();
	}

	/**
	 * Keeps the checkbox in step with the stored flag, using the same synchronous commit as
	 * saveTextSize.
	 */
	void saveTextVisibility(CheckBox checkBox, String key, boolean visible) {
		checkBox.setChecked(visible);
		prefsEditor = prefs.edit();
		prefsEditor.putBoolean(key, visible);
		prefsEditor.commit();
	}

	final void resetDefaults() {
		textColor = 0xFFFFFFFF;
		bgColor = 0x88000000;

		// apply writes asynchronously, unlike the commit calls in the two helpers above.
		prefsEditor = prefs.edit();
		prefsEditor.putInt("widgetRegioHourlyColorBg", bgColor);
		prefsEditor.putInt("widgetRegioHourlyColorTxt", textColor);
		prefsEditor.apply();

		cityWidgetText.setTextColor(textColor);
		updateWidgetText.setTextColor(textColor);
		time1.setTextColor(textColor);
		time2.setTextColor(textColor);
		time3.setTextColor(textColor);
		time4.setTextColor(textColor);
		time5.setTextColor(textColor);
		temp1.setTextColor(textColor);
		temp2.setTextColor(textColor);
		temp3.setTextColor(textColor);
		temp4.setTextColor(textColor);
		temp5.setTextColor(textColor);
		// The preview's main image carries the widget background color, while applyColors below
		// updates only the two swatches.
		mainImage.setBackgroundColor(bgColor);
		applyColors();
		dataType = 0;
	}

	@SuppressWarnings("unchecked")
	private void loadCities() {

		cities = new ArrayList<>();
		// The five arrays are parallel and indexed by the same i, so each must be at least as long
		// as regio_cities or the loop throws ArrayIndexOutOfBoundsException.
		String[] cityArray = getResources().getStringArray(R.array.regio_cities);
		String[] databaseArray = getResources().getStringArray(R.array.regio_databasename);
		String[] imgURLArray = getResources().getStringArray(R.array.regio_imgurl);
		String[] imgNameArray = getResources().getStringArray(R.array.regio_imgname);
		String[] locationArray = getResources().getStringArray(R.array.regio_location);
		// Called first so the saved positions sit at the front of the list and take the lowest
		// ids.
		addSavedCities();

		// Bundled cities continue the numbering; for example two saved positions give the bundled
		// cities ids 2, 3 and so on.
		int o = cities.size();
		for (int i = 0; i < cityArray.length; i++) {
			RegiopocasieItem item = new RegiopocasieItem();
			item.itemId = o + i;
			item.imageRes = getResources().getIdentifier(imgNameArray[i], "drawable", getPackageName());
			item.name = cityArray[i];
			item.nameList = cityArray[i];
			item.databaseName = databaseArray[i];
			item.imageUrl = imgURLArray[i];
			// Each entry must look like "lat,lon", because an entry without a comma throws at
			// index 1; both parts stay strings, untrimmed.
			String[] locationSplit = locationArray[i].split(",");
			item.latitude = locationSplit[0];
			item.longitude = locationSplit[1];
			cities.add(item);
		}

		dataLoaded = false;
		cityIndex = 0;

	}

	@SuppressWarnings("unchecked")
	private void addSavedCities() {
		// gpsPosInt 0 selects the GPS slot (keys ending in 3) and any other value selects the
		// manual slot, so at most one of them is added.
		int gpsPosInt = prefs.getInt("gpsPosInt", 0);
		int i = 0;
		if (gpsPosInt == 0) { //current position
			String lat3 = prefs.getString("lat3", "0");
			// A stored latitude of "0", the default, marks an empty slot that is skipped.
			if (!lat3.equalsIgnoreCase("0")) {
				// getIdentifier returns 0 when no drawable has that name, as with the default "-".
				int imgName = getResources().getIdentifier(prefs.getString("imgname3", "-"), "drawable", getPackageName());
				String name = prefs.getString("nazov3", "Unbekannt");
				String databaseName = prefs.getString("databazovyNazov3", "-");
				String imgURL = prefs.getString("imgurl3", "-");
				String latitude = prefs.getString("lat3", "0");
				String longitude = prefs.getString("lon3", "0");
				RegiopocasieItem item = new RegiopocasieItem();
				item.itemId = i;
				item.imageRes = imgName;
				item.name = name;
				// Saved entries get "-" as list name, while bundled cities reuse their display
				// name.
				item.nameList = "-";
				item.databaseName = databaseName;
				item.imageUrl = imgURL;
				item.latitude = latitude;
				item.longitude = longitude;
				cities.add(item);
				i++;
			}
		} else { //manually added position
			String manualPosLatitude = prefs.getString("manualPosLatitude", "0");
			if (!manualPosLatitude.equalsIgnoreCase("0")) {
				int imgName = getResources().getIdentifier(prefs.getString("manualImgname", "-"), "drawable", getPackageName());
				String name = prefs.getString("manualName", "Unbekannt");
				String databaseName = prefs.getString("manualDatabase", "-");
				String imgURL = prefs.getString("manualImgurl", "-");
				String latitude = prefs.getString("manualPosLatitude", "0");
				String longitude = prefs.getString("manualPosLongitude", "0");
				RegiopocasieItem item = new RegiopocasieItem();
				item.itemId = i;
				item.imageRes = imgName;
				item.name = name;
				item.nameList = "-";
				item.databaseName = databaseName;
				item.imageUrl = imgURL;
				item.latitude = latitude;
				item.longitude = longitude;
				cities.add(item);
				i++;
			}
		}
		// Slots 1 and 2 are read whatever the GPS choice; with only slots 1 and 2 filled they get
		// ids 0 and 1.
		String lat1 = prefs.getString("lat1", "0");
		if (!lat1.equalsIgnoreCase("0")) {
			int imgName = getResources().getIdentifier(prefs.getString("imgname1", "-"), "drawable", getPackageName());
			String name = prefs.getString("nazov1", "Unbekannt");
			String databaseName = prefs.getString("databazovyNazov1", "-");
			String imgURL = prefs.getString("imgurl1", "-");
			String latitude = prefs.getString("lat1", "0");
			String longitude = prefs.getString("lon1", "0");
			RegiopocasieItem item = new RegiopocasieItem();
			item.itemId = i;
			item.imageRes = imgName;
			item.name = name;
			item.nameList = "-";
			item.databaseName = databaseName;
			item.imageUrl = imgURL;
			item.latitude = latitude;
			item.longitude = longitude;
			cities.add(item);
			i++;
		}
		String lat2 = prefs.getString("lat2", "0");
		if (!lat2.equalsIgnoreCase("0")) {
			int imgName = getResources().getIdentifier(prefs.getString("imgname2", "-"), "drawable", getPackageName());
			String name = prefs.getString("nazov2", "Unbekannt");
			String databaseName = prefs.getString("databazovyNazov2", "-");
			String imgURL = prefs.getString("imgurl2", "-");

			String latitude = prefs.getString("lat2", "0");
			String longitude = prefs.getString("lon2", "0");
			RegiopocasieItem item = new RegiopocasieItem();
			// Post-increment stores the current i before bumping it, giving the same numbering as
			// the other slots.
			item.itemId = i++;
			item.imageRes = imgName;
			item.name = name;
			item.nameList = "-";
			item.databaseName = databaseName;
			item.imageUrl = imgURL;
			item.latitude = latitude;
			item.longitude = longitude;
			cities.add(item);
		}
	}

	final void startUpdate() {
		// Builds the request from the selected item, passing an empty string as the fifth
		// argument; an empty cities list makes get throw here.
		City city = new City(((RegiopocasieItem) cities.get(cityIndex)).name, ((RegiopocasieItem) cities.get(cityIndex)).latitude,
				((RegiopocasieItem) cities.get(cityIndex)).longitude, ((RegiopocasieItem) cities.get(cityIndex)).databaseName, "",
				((RegiopocasieItem) cities.get(cityIndex)).imageUrl);
		// Counters are reset before the tasks start so completions from an earlier run are not
		// counted toward this one.
		completedTasks = 0;
		taskCount = 2;
		weatherTask = new WeatherFetchTask(this, city);
		// Each task gets this activity as its callback target, as listener and as owner.
		weatherTask.listener = this;
		weatherTask.execute("");

		forecastTask = new ImageDownloadTask(this, city);
		forecastTask.owner = this;
		forecastTask.execute("");
	}

	@Override
	public void onToggle(boolean isChecked) {

		// isChecked is ignored and each call counts one completion; with taskCount 2 the first
		// call only raises the count to 1, and the second reaches 2 and finishes the update.
		completedTasks++;
		if (completedTasks >= taskCount) {
			// Unlocking restores sensor rotation or the saved orientation, depending on the system
			// auto-rotate setting.
			setRotationLocked(false);
			updateStateImage.setImageResource(R.drawable.text_correct);
			updateText.setText(getResources().getString(R.string.widget_update_data_no));
			dataLoaded = true;
			progressDialog.cancel();
		}
	}

	@Override
	public void onDestroy() {
		// Pending or running tasks are cancelled with interruption, and under AsyncTask's contract
		// a cancelled task does not deliver onPostExecute.
		if (weatherTask != null){
			AsyncTask.Status status = weatherTask.getStatus();
			if(status== AsyncTask.Status.PENDING || status== AsyncTask.Status.RUNNING){
				weatherTask.cancel(true);
			}
		}
		if (forecastTask != null) {
			AsyncTask.Status status = forecastTask.getStatus();
			if(status== AsyncTask.Status.PENDING || status== AsyncTask.Status.RUNNING){
				forecastTask.cancel(true);
			}
		}
		super.onDestroy();
	}

}
