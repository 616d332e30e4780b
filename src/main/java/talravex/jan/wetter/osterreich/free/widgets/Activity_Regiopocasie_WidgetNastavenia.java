/*
 * Configuration screen for a regional weather home-screen widget. onCreate binds the preview and
 * option rows, fills the preview with sample text and default colors, and builds the selectable
 * city list from saved locations followed by resource-defined regions. It then restores the
 * data-type, text-size and visibility choices from preferences. Click listeners on the option rows
 * receive this activity and work on its package-visible fields and helpers such as saveTextSize,
 * saveVisibility and resetColors. startDataLoad starts three background tasks with this activity
 * as their listener, and onToggle counts the finish calls until all three are in. onDestroy
 * cancels any of those tasks still pending or running.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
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
import talravex.jan.wetter.osterreich.free.callbacks.OnToggleListener;
import talravex.jan.wetter.osterreich.free.callbacks.OnVisibilityListener;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherDbHelper;
import talravex.jan.wetter.osterreich.free.models.City;
import talravex.jan.wetter.osterreich.free.models.RegiopocasieItem;
import talravex.jan.wetter.osterreich.free.task.ImageDownloadTask;
import talravex.jan.wetter.osterreich.free.task.WeatherFetchTask;
import talravex.jan.wetter.osterreich.free.task.WeatherLoader;

/**
 * Acts as the listener for the background tasks started in startDataLoad, whose completion is
 * tracked through onToggle.
 */
public class Activity_Regiopocasie_WidgetNastavenia extends BaseActivity implements OnToggleListener,
		OnVisibilityListener, OnResultListener
{


	private LinearLayout data1Layout, data2Layout, citySelectLayout, bgColorLayout, finishLayout, textColorLayout,
			restartLayout, customizeLayout, bgTypeLayout;
	TextView cityText, tempText, updateText, weatherStateText, time2Text, temp2Text, time3Text, temp3Text, time4Text,
			temp4Text, time5Text, temp5Text, updateTimeText;
	private TextView cityWidgetText;
	ImageView mainImage, updateStateImage;
	private ImageView weatherImage, weather2Image, weather3Image, weather4Image, weather5Image;
	private View textColorView, bgColorView;
	private LinearLayout updateLayout;
	ArrayList<RegiopocasieItem> cities;
	LocationListAdapter cityAdapter;
	private ImageDownloadTask locationTask;
	private WeatherFetchTask cityDataTask;
	private WeatherLoader weatherDataTask;
	String[] cityNames, cityIds, cityLocations, cityUrls;
	/**
	 * startDataLoad resets finishedTaskCount to 0 and sets totalTaskCount to 3; onToggle compares
	 * the two to decide when loading is over.
	 */
	private int finishedTaskCount, totalTaskCount;
	SQLiteDatabase database;
	/**
	 * widgetId stays 0 when no id arrives in the intent extras, and that makes bindViews finish
	 * the activity. cityIndex selects the entry of cities to load. bgColor 0x88000000 is black
	 * with alpha 0x88, about half transparent.
	 */
	int widgetId = 0, cityIndex = 0, textColor = Color.WHITE, bgColor = 0x88000000;
	/**
	 * Cleared by loadCityList and set only in onToggle, once every task has reported back.
	 */
	protected boolean dataLoaded = false;
	boolean updateRequested = false;
	City cityInfo;
	CurrentWeatherDbHelper settingsStore;
	int data1Type, data2Type, textSize1, textSize2, textSize3, textSize4, textSize5, textSize6, textSize7;
	boolean textVisible1, textVisible2, textVisible3, textVisible4, textVisible5, textVisible6;
	ProgressDialog progressDialog;
	ListView cityListView;
	private int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// RESULT_CANCELED is set first so that any exit before saving, including the finish() in
		// bindViews, reports cancel.
		this.setResult(RESULT_CANCELED);

		setContentView(R.layout.activity_widget_nastavenia_regio);

		// nacitam shared preferences
		initPreferences();

		initProgressDialog();

		// Every step below uses view fields that bindViews assigns, so it must come first. When
		// bindViews calls finish(), the rest of onCreate still runs, because finish only schedules
		// the activity to close.
		bindViews();

		setWallpaperBackground();

		setClickListeners();

		loadCityList();

		// resetColors also writes the default colors into preferences and sets data1Type and
		// data2Type to 2 and 0. The reads below then replace those two with the stored choices,
		// whose defaults are the same values.
		resetColors();

		applyColors();

		fillPlaceholders();

		// nastavim data z preferences
		data1Type = prefs.getInt("widgetRegioData1", 2);
		data2Type = prefs.getInt("widgetRegioData2", 0);

		// Each size is stored as the number that saveTextSize shows with a percent sign, and
		// defaults to 100.
		textSize1 = prefs.getInt("widgetRegioTextSize1", 100);
		textSize2 = prefs.getInt("widgetRegioTextSize2", 100);
		textSize3 = prefs.getInt("widgetRegioTextSize3", 100);
		textSize4 = prefs.getInt("widgetRegioTextSize4", 100);
		textSize5 = prefs.getInt("widgetRegioTextSize5", 100);
		textSize6 = prefs.getInt("widgetRegioTextSize6", 100);
		textSize7 = prefs.getInt("widgetRegioTextSize7", 100);

		textVisible1 = prefs.getBoolean("widgetRegioTextVis1", true);
		textVisible2 = prefs.getBoolean("widgetRegioTextVis2", true);
		textVisible3 = prefs.getBoolean("widgetRegioTextVis3", true);
		textVisible4 = prefs.getBoolean("widgetRegioTextVis4", true);
		textVisible5 = prefs.getBoolean("widgetRegioTextVis5", true);
		textVisible6 = prefs.getBoolean("widgetRegioTextVis6", true);
	}


	/**
	 * Puts fixed sample values into the preview so it looks like a filled widget before any real
	 * data is fetched. Nothing here is saved.
	 */
	private void fillPlaceholders()
	{

		tempText.setText("14°C");
		cityWidgetText.setText("Wien");
		weatherStateText.setText("Sonnig");
		time2Text.setText("FREITAG");
		time3Text.setText("SAMSTAG");
		time4Text.setText("SONNTAG");
		time5Text.setText("MONTAG");
		temp2Text.setText("13°C");
		temp3Text.setText("16°C");
		temp4Text.setText("13°C");
		temp5Text.setText("15°C");
		weatherImage.setImageResource(R.drawable.d_clear);
		weather2Image.setImageResource(R.drawable.d_cloudy);
		weather3Image.setImageResource(R.drawable.d_cloudy);
		weather4Image.setImageResource(R.drawable.d_fair);
		weather5Image.setImageResource(R.drawable.d_mist);

	}


	private void setWallpaperBackground()
	{

		/**
		* Zisti aktualny wallpaper a nastavi ho do pozadia aktivity. Ak nie je mozne zistit wallpaper (napr. live wallpaper),
		* skryje obrazok.
		*/

		ImageView wallpaperImage = (ImageView) findViewById(R.id.imgWallpaper);
		WallpaperManager manager = WallpaperManager.getInstance(this);

		// Any exception from reading the wallpaper is caught, so a failure only hides the backdrop
		// instead of aborting onCreate.
		try
		{
			wallpaperImage.setImageDrawable(manager.getDrawable());
		} catch (Exception e)
		{
			wallpaperImage.setVisibility(View.GONE);
		}

	}


	private void initProgressDialog()
	{
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.udajesaaktualizuju));
		progressDialog.setTitle(getResources().getString(R.string.aktualizacia_text));
		// The dialog can be dismissed by the user only if the boolean resource allows it.
		progressDialog.setCancelable(getResources().getBoolean(R.bool.zrusit_dialog));


		// nastavim databazove nazvy miest
		cityNames = getResources().getStringArray(R.array.aktualne_city_name);
		cityIds = getResources().getStringArray(R.array.aktualne_city_id);
		cityLocations = getResources().getStringArray(R.array.aktualne_location);
		cityUrls = getResources().getStringArray(R.array.aktualne_city_url);

	}


	/**
	* Zamkne/odomkne orientaciu displeja, podla aktualnej orientacie
	*/
	@Override
	public void setRotationLocked(boolean status)
	{
		if (status)
		{
			// The current orientation is saved so that unlocking can restore it when auto-rotate
			// is off. The field holds SCREEN_ORIENTATION_UNSPECIFIED until the first lock.
			originalOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
					? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

			// Configuration.orientation only tells portrait from landscape, so a reversed screen
			// is locked in its normal counterpart.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else
		{
			// The setting is 1 when auto-rotate is on. It defaults to 0 when absent, which falls
			// through to restoring originalOrientation.
			int rotationMode = android.provider.Settings.System.getInt(getContentResolver(),
																		android.provider.Settings.System.ACCELEROMETER_ROTATION,
																		0);
			if (rotationMode == 1)
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else
			{
				this.setRequestedOrientation(originalOrientation);
			}
		}
	}


	/**
	 * Repaints only the two color swatches; the preview texts and background are colored
	 * elsewhere, as in resetColors.
	 */
	final void applyColors()
	{
		textColorView.setBackgroundColor(textColor);
		bgColorView.setBackgroundColor(bgColor);
	}


	private void bindViews()
	{
		citySelectLayout = (LinearLayout) findViewById(R.id.ltCitySelect);
		cityText = (TextView) findViewById(R.id.txtCity);
		updateStateImage = (ImageView) findViewById(R.id.imgUpdateState);
		updateLayout = (LinearLayout) findViewById(R.id.ltUpdate);
		updateText = (TextView) findViewById(R.id.txtUpdate);
		textColorLayout = (LinearLayout) findViewById(R.id.ltTextColor);
		textColorView = (View) findViewById(R.id.viewText);
		bgColorLayout = (LinearLayout) findViewById(R.id.ltBgColor);
		bgColorView = (View) findViewById(R.id.viewBg);
		bgTypeLayout = (LinearLayout) findViewById(R.id.ltBgType);
		restartLayout = (LinearLayout) findViewById(R.id.ltRestart);
		finishLayout = (LinearLayout) findViewById(R.id.ltFinish);
		data1Layout = (LinearLayout) findViewById(R.id.ltData1);
		data2Layout = (LinearLayout) findViewById(R.id.ltData2);
		customizeLayout = (LinearLayout) findViewById(R.id.ltCustomize);

		mainImage = (ImageView) findViewById(R.id.ltMain);
		tempText = (TextView) findViewById(R.id.txtTemp);
		cityWidgetText = (TextView) findViewById(R.id.txtCityWidget);
		weatherStateText = (TextView) findViewById(R.id.txtWeatherState);
		weatherImage = (ImageView) findViewById(R.id.imgWeather);
		updateTimeText = (TextView) findViewById(R.id.txtUpdateTimeWidget);
		time2Text = (TextView) findViewById(R.id.txtTime2);
		temp2Text = (TextView) findViewById(R.id.txtTemp2);
		weather2Image = (ImageView) findViewById(R.id.imgWeather2);
		time3Text = (TextView) findViewById(R.id.txtTime3);
		temp3Text = (TextView) findViewById(R.id.txtTemp3);
		weather3Image = (ImageView) findViewById(R.id.imgWeather3);
		time4Text = (TextView) findViewById(R.id.txtTime4);
		temp4Text = (TextView) findViewById(R.id.txtTemp4);
		weather4Image = (ImageView) findViewById(R.id.imgWeather4);
		time5Text = (TextView) findViewById(R.id.txtTime5);
		temp5Text = (TextView) findViewById(R.id.txtTemp5);
		weather5Image = (ImageView) findViewById(R.id.imgWeather5);


		// zistim widget ID
		final Bundle extras = getIntent().getExtras();
		// settWidgetId takes priority. appWidgetId, the key behind
		// AppWidgetManager.EXTRA_APPWIDGET_ID, is read only when the first key is missing or 0.
		if (extras != null)
		{
			widgetId = extras.getInt("settWidgetId", 0);

			// ak nie je nastavene, skusim appWidgetId
			if (widgetId == 0)
			{
				widgetId = extras.getInt("appWidgetId", 0);
			}
		}

		// ak ID widgetu je 0, tak ukoncim widget
		if (widgetId == 0)
		{
			finish(); // ukoncim ak neobsahuje ID widgetu
		}
	}


	/**
	* Nastavi OnClick Listener na objekt
	*/
	private void setClickListeners()
	{
		// Each listener is given this activity so it can read and change its fields. The layouts
		// must already be bound, or these calls throw a NullPointerException.
		bgTypeLayout.setOnClickListener(new WidgetBgTypeClickListener(this));
		textColorLayout.setOnClickListener(new WidgetColorPickerClickListener(this));
		customizeLayout.setOnClickListener(new RegioWidgetOptionsClickListener(this));
		bgColorLayout.setOnClickListener(new ColorPickerOpenClick(this));
		restartLayout.setOnClickListener(new WidgetSettingsActionClick(this));
		data1Layout.setOnClickListener(new DataTypeDialogClick(this));
		data2Layout.setOnClickListener(new RegioListDialogClick(this));
		updateLayout.setOnClickListener(new UpdateDataClick2(this));
		citySelectLayout.setOnClickListener(new CityListDialogClick(this));
		finishLayout.setOnClickListener(new RegioWidgetSaveClickListener(this));
	} // end setClickListeners


	/**
	 * Writes the label as the text, a space, the size and a percent sign, so size 80 with text
	 * "Size" shows "Size 80%". It then stores the size under key with commit, which writes
	 * synchronously before returning.
	 */
	void saveTextSize(int size, String key, TextView label, String text)
	{
		label.setText(text + " " + size + "%");
		prefsEditor = prefs.edit();
		prefsEditor.putInt(key, size);
		prefsEditor.commit();
	}


	/**
	 * Keeps the checkbox and the stored flag in step; commit writes the preference before
	 * returning.
	 */
	void saveVisibility(CheckBox chb, String key, boolean visibility)
	{
		chb.setChecked(visibility);
		prefsEditor = prefs.edit();
		prefsEditor.putBoolean(key, visibility);
		prefsEditor.commit();
	} // end saveVisibility


	public boolean hasMatchingRow(String table, String field, String value)
	{
		boolean exists = false;
		String query;

		try
		{
			// hodnota sa predava ako parameter dotazu
			query = "SELECT * FROM " + table + " WHERE " + field + " = ?;";
			// Only value is bound and must match whole. Table and field become part of the SQL
			// text.
			Cursor c = database.rawQuery(query, new String[]{value});
			// Any exception while running the query, such as an unknown table or column, is
			// swallowed and leaves exists false. A false result can therefore mean either no match
			// or a failed query.
			exists = (c.getCount() != 0);
			c.close();
		} catch (Exception e)
		{} // end catch

		return exists;
	} // end hasMatchingRow


	final int findNearestCity(String latitude, String longitude)
	{
		/**
		* -metoda zisti najblizsie mesto k zadanej polohe a vrati index
		*/


		double lat1, lon1, lat2, lon2;
		// Stays 0 when the location array is empty, so the first city is the fallback.
		int index = 0;


		// deklaruje 2 objekty bodov
		Location a = new Location("bod A");
		lat1 = Double.parseDouble(latitude);
		lon1 = Double.parseDouble(longitude);

		a.setLatitude(lat1);
		a.setLongitude(lon1);

		Location b = new Location("bod B");
		// 50000 km is more than any distance between two points on Earth, so the first entry
		// always passes the first comparison.
		double shortestDistance = 50000, currentDistance;

		String[] locations = getResources().getStringArray(R.array.aktualne_location);
		String[] names = getResources().getStringArray(R.array.aktualne_city_id);
		String[] loc;

		for (int i = 0; i < locations.length; i++)
		{
			// Each entry must be "lat,lon" in decimal degrees. A malformed entry throws from
			// parseDouble or the array index and ends the search.
			loc = locations[i].split(",");

			lat2 = Double.parseDouble(loc[0]);
			lon2 = Double.parseDouble(loc[1]);

			b.setLatitude(lat2);
			b.setLongitude(lon2);

			// prepocet na vzdialenost v kilometroch
			currentDistance = Math.round(a.distanceTo(b) / 1000.0);

			// Because the test is <=, ties go to the later entry: rounded distances 12, 5, 5
			// return index 2.
			if (currentDistance <= shortestDistance)
			{
				shortestDistance = currentDistance;
				index = i;
			}
		} // end for


		return index;
	} // end findNearestCity


	final void resetColors()
	{
		textColor = Color.WHITE;
		bgColor = 0x88000000;

		prefsEditor = prefs.edit();
		prefsEditor.putInt("widgetRegioColorBg", bgColor);
		prefsEditor.putInt("widgetRegioColorTxt", textColor);
		// apply saves in the background, unlike the commit calls in saveTextSize and
		// saveVisibility.
		prefsEditor.apply();

		cityWidgetText.setTextColor(textColor);
		weatherStateText.setTextColor(textColor);
		updateTimeText.setTextColor(textColor);
		time2Text.setTextColor(textColor);
		time3Text.setTextColor(textColor);
		time4Text.setTextColor(textColor);
		time5Text.setTextColor(textColor);
		tempText.setTextColor(textColor);
		temp2Text.setTextColor(textColor);
		temp3Text.setTextColor(textColor);
		temp4Text.setTextColor(textColor);
		temp5Text.setTextColor(textColor);

		// Only the preview's main image takes the background color; the text views above take the
		// text color.
		mainImage.setBackgroundColor(bgColor);

		applyColors();
		// Also returns both data choices to their defaults, the same values onCreate uses when
		// nothing is stored.
		data1Type = 2;
		data2Type = 0;
	}


	private void loadCityList()
	{

		// ulozim do premennych globalne veci
		cities = new ArrayList<RegiopocasieItem>();

		RegiopocasieItem rp;
		String[] names = getResources().getStringArray(R.array.regio_cities);
		String[] databasenames = getResources().getStringArray(R.array.regio_databasename);
		String[] imgurls = getResources().getStringArray(R.array.regio_imgurl);
		String[] imgnames = getResources().getStringArray(R.array.regio_imgname);
		String[] locations = getResources().getStringArray(R.array.regio_location);
		String[] latlon;
		int startIndex;

		// najprv pridam ulozene mesta
		addSavedCities();
		// Saved locations take the first positions and the resource regions are numbered after
		// them. With two saved cities, the first region gets itemId 2.
		startIndex = cities.size();

		for (int i = 0; i < names.length; i++)
		{
			// vytvorim polozku
			rp = new RegiopocasieItem();
			rp.itemId = startIndex + i;
			// getIdentifier returns 0 when no drawable has that name.
			rp.imageRes = getResources().getIdentifier(imgnames[i], "drawable", this.getPackageName());
			rp.name = names[i];
			rp.nameList = names[i];
			rp.databaseName = databasenames[i];
			rp.imageUrl = imgurls[i];

			// rozdelim polohu
			latlon = locations[i].split(",");
			rp.latitude = latlon[0];
			rp.longitude = latlon[1];

			// vlozim do zoznamu
			cities.add(rp);
		}

		// Rebuilding the list moves the selection back to the first entry and marks data as not
		// loaded, so a fresh load is needed.
		dataLoaded = false;
		cityIndex = 0;
	} // end loadcitylist


	private void addSavedCities()
	{
		// zistim pozicie - GPS alebo manualna
		RegiopocasieItem rp;
		// A stored gpsPosInt of 0 selects the GPS slot, whose keys end in 3. Any other value
		// selects the manually chosen position.
		int cityPosition = prefs.getInt("gpsPosInt", 0);
		int cityCount = 0;

		// dam do listu GPS, ak je aktualna
		// AK JE GPS POSITION
		if (cityPosition == 0)
		{
			// ak je GPS pozicia
			if (!prefs.getString("lat3", "0").equalsIgnoreCase("0"))
			{
				rp = new RegiopocasieItem();
				// itemId 0 here equals cityCount, which is still 0 at this point.
				rp.itemId = 0;
				rp.imageRes = getResources().getIdentifier(prefs.getString("imgname3", "-"),
															"drawable",
															this.getPackageName());
				rp.name = prefs.getString("nazov3", "Unbekannt");
				// Saved entries get "-" as their list name, while resource regions reuse their
				// display name.
				rp.nameList = "-";
				rp.databaseName = prefs.getString("databazovyNazov3", "-");
				rp.imageUrl = prefs.getString("imgurl3", "-");
				rp.latitude = prefs.getString("lat3", "0");
				rp.longitude = prefs.getString("lon3", "0");

				cities.add(rp);
				cityCount++;
			}
		} else
		{
			// AK JE MANUALNA POZICIA POLOHY
			if (!prefs.getString("manualPosLatitude", "0").equalsIgnoreCase("0"))
			{
				rp = new RegiopocasieItem();
				rp.itemId = 0;
				rp.imageRes = getResources().getIdentifier(prefs.getString("manualImgname", "-"),
															"drawable",
															this.getPackageName());
				rp.name = prefs.getString("manualName", "Unbekannt");
				rp.nameList = "-";
				rp.databaseName = prefs.getString("manualDatabase", "-");
				rp.imageUrl = prefs.getString("manualImgurl", "-");
				rp.latitude = prefs.getString("manualPosLatitude", "0");
				rp.longitude = prefs.getString("manualPosLongitude", "0");

				cities.add(rp);
				cityCount++;
			}

		}


		// zistim, ci do zoznamu pridat prve mesto
		if (!prefs.getString("lat1", "0").equalsIgnoreCase("0"))
		{
			rp = new RegiopocasieItem();
			// cityCount is 1 if the GPS or manual entry was added above, otherwise 0, so the ids
			// stay consecutive.
			rp.itemId = cityCount;
			rp.imageRes = getResources().getIdentifier(prefs.getString("imgname1", "-"),
														"drawable",
														this.getPackageName());
			rp.name = prefs.getString("nazov1", "Unbekannt");
			rp.nameList = "-";
			rp.databaseName = prefs.getString("databazovyNazov1", "-");
			rp.imageUrl = prefs.getString("imgurl1", "-");
			rp.latitude = prefs.getString("lat1", "0");
			rp.longitude = prefs.getString("lon1", "0");

			cities.add(rp);
			cityCount++;


		}


		// pridam druhe
		if (!prefs.getString("lat2", "0").equalsIgnoreCase("0"))
		{

			rp = new RegiopocasieItem();
			// The post-increment assigns the count before adding one. With the GPS slot and slot 1
			// both present, this entry gets itemId 2.
			rp.itemId = cityCount++;
			rp.imageRes = getResources().getIdentifier(prefs.getString("imgname2", "-"),
														"drawable",
														this.getPackageName());
			rp.name = prefs.getString("nazov2", "Unbekannt");
			rp.nameList = "-";
			rp.databaseName = prefs.getString("databazovyNazov2", "-");
			rp.imageUrl = prefs.getString("imgurl2", "-");
			rp.latitude = prefs.getString("lat2", "0");
			rp.longitude = prefs.getString("lon2", "0");

			cities.add(rp);
		}
	} // end addSavedCities


	/**
	 * Requires a non-empty cities list and a cityIndex inside it; otherwise cities.get throws
	 * IndexOutOfBoundsException.
	 */
	final void startDataLoad()
	{
		// zaciatok sťahovania dát
		City city = new City(cities.get(cityIndex).name,
							cities.get(cityIndex).latitude,
							cities.get(cityIndex).longitude,
							cities.get(cityIndex).databaseName,
							"",
							cities.get(cityIndex).imageUrl);


		// nastavim pocet uloh a pocitadlo na 0
		finishedTaskCount = 0;
		// Must equal the number of tasks launched below, since onToggle compares its counter with
		// this total.
		totalTaskCount = 3;

		// vytvorim ulohy
		cityDataTask = new WeatherFetchTask(this, city);

		weatherDataTask = new WeatherLoader(this, cityInfo);

		locationTask = new ImageDownloadTask(this, city);

		// nastavim callback na spracovanie ulohy
		cityDataTask.listener = this;
		weatherDataTask.callback = this;
		locationTask.owner = this;

		// spustim ulohy
		cityDataTask.execute("");

		weatherDataTask.execute("");

		locationTask.execute("");
	}


	@Override
	public void onToggle(boolean isOn)
	{
		// The isOn argument is not used; each call simply counts as one finished task.
		finishedTaskCount++;

		// ak je pocet dokoncenych uloh rovny poctu uloh, vsetky ulohy su hotove
		if (finishedTaskCount >= totalTaskCount)
		{
			// po skonceni aplikujem spat otocenie displeja
			setRotationLocked(false);

			updateStateImage.setImageResource(R.drawable.text_correct);
			updateText.setText(getResources().getString(R.string.widget_update_data_no));

			dataLoaded = true;

			// zatvorenie dialogu
			progressDialog.cancel();
		}
	} // end onToggle


	@Override
	public void onDestroy()
	{

		// ak bola spustena nejaka uloha, tak ju ukoncim
		if (cityDataTask != null)
		{
			AsyncTask.Status status = cityDataTask.getStatus();
			if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING)
			{
				cityDataTask.cancel(true);
			}
		}

		if (locationTask != null)
		{
			AsyncTask.Status status = locationTask.getStatus();
			if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING)
			{
				locationTask.cancel(true);
			}
		}

		if (weatherDataTask != null)
		{
			AsyncTask.Status status = weatherDataTask.getStatus();
			if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING)
			{
				weatherDataTask.cancel(true);
			}
		}

		// super.onDestroy runs last, after all task cancellation is done.
		super.onDestroy();
	}


} // end class
