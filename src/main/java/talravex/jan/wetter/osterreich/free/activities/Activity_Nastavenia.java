/*
 * Runs the app's settings screen. On creation it reads saved values from SecurePreferences into
 * fields, inflates the preference hierarchy from R.xml.preferences, finds each preference by key,
 * copies the saved values into checkboxes and summaries, and then attaches a separate listener
 * object to each preference. Every listener is built with this activity, so it can reach the
 * package-private fields and helpers such as saveBoolean, showToast, startActivityWithAnimation,
 * the dialog builders and the two nearest-location finders. A city search reports back through
 * onStateChanged, which lists the matches in a dialog. Leaving by back or by the home arrow sets
 * result code 100 for the caller.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.securepreferences.SecurePreferences;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.SubtitledListAdapter;
import talravex.jan.wetter.osterreich.free.callbacks.OnStateChangeListener;
import talravex.jan.wetter.osterreich.free.models.City;
import talravex.jan.wetter.osterreich.free.models.RegiopocasieItem;
import talravex.jan.wetter.osterreich.free.notification.WeatherNotification;
import talravex.jan.wetter.osterreich.free.notification.WeatherNotifier;
import talravex.jan.wetter.osterreich.free.services.MyService;
import talravex.jan.wetter.osterreich.free.task.GeocodeTask;
import talravex.jan.wetter.osterreich.free.widgets.WidgetUpdater;
import talravex.jan.wetter.osterreich.free.wallpapers.WallpaperUpdater;

/**
 * The activity is the callback target for OnStateChangeListener, so a GeocodeTask held in
 * geocodeTask can hand its finished results to onStateChanged.
 */
public class Activity_Nastavenia extends SherlockPreferenceActivity implements OnStateChangeListener{
	public ImageLoader imageLoader = ImageLoader.getInstance();

	/****************************Aq√ļzne mesto**********************************/
	ProgressDialog progressDialog;
	/**************************************************************************/

	/*****************************Premenne*************************************/
	boolean autostart;
	boolean swypeBar;
	boolean notifEnabled;
	boolean autoUpdate;
	boolean updateCityImage;
	boolean updateLocationBg;
	boolean closeApp;
	boolean regioCity;
	boolean animation;
	boolean viewpagerAnimation;
	boolean liveWallpaper;
	boolean updateUnlock;
	WeatherNotification weatherNotification;
	WeatherNotifier weatherNotifier;
	/**
	 * Static so the static applyDialogTheme can read it. loadPreferences sets it, and the last
	 * loaded value stays shared by every instance of this class.
	 */
	static boolean fullScreen;
	int updateInterval;
	private boolean unlocked;
	private String gpsName;
	/**
	 * aktualneLocations, aktualneUrls, aktualneCityIds and aktualneStates are parallel resource
	 * arrays, so index i means the same city in each. Each location entry is a "lat,lon" string
	 * that findNearestAktualneIndex splits and parses.
	 */
	private String[] aktualneLocations;
	String[] aktualneUrls;
	String[] aktualneCityIds;
	String[] aktualneStates;
	/**
	 * Raw list that loadLocationData fills only with RegiopocasieItem objects, so readers cast
	 * each element on get.
	 */
	ArrayList regioList;
	/**
	 * Byte count read from "dataSizeFloat". updateDataSizeSummary scales it to B, kB or MB for
	 * display.
	 */
	float dataSize;
	boolean notifExpand;
	boolean quickView1;
	boolean quickView2;
	boolean collectStats;
	String feedbackEmail;
	String feedbackModel;
	String feedbackText;
	boolean valid;
	GeocodeTask geocodeTask;
	CityType cityType;
	boolean dispInd;
	boolean firstLoad = true;
	/**************************************************************************/

	/*****************************Premenne*************************************/
	private PreferenceCategory infoCategory;
	private PreferenceScreen quickViewScreen;
	/**
	 * Created in loadPreferences before super.onCreate. Every read and write on this screen goes
	 * through it.
	 */
	protected SecurePreferences prefs;
	protected SecurePreferences.Editor editor;
	private WidgetUpdater widgetUpdater;

	private Preference otherAppsPref;
	private Preference licensePref;
	Preference rightSidePref;
	Preference leftSidePref;
	private Preference authorPref;
	Preference gpsPositionPref;
	private Preference contentPref;
	private Preference facebookPref;
	private Preference googlePref;
	private Preference errorPref;
	private Preference clearImagesPref;
	private Preference clearDatabasePref;
	private Preference clearCachePref;
	private Preference clearWidgetsPref;

	private Preference dataSizePref;
	private Preference intervalPref;
	private Preference versionPref;
	private Preference notifFirstPref;
	private Preference notifSecondPref;
	private Preference notifThirdPref;
	private Preference notifThemePref;
	private Preference notifBarPref;
	private Preference quickViewPref;
	private Preference notifCityPref;
	private Preference notifExpandThemePref;
	private Preference notifExpandBarPref;
	private Preference notifExpandCityPref;
	private Preference notifExpandFirstPref;
	private Preference notifExpandSecondPref;
	private Preference notifExpandThirdPref;
	private Preference notifExpandFourPref;
	private Preference notifExpandFivePref;
	private Preference gpsBgPref;
	/**
	 * Built once in initPendingIntent and left here so listeners can reuse the same service
	 * intent.
	 */
	PendingIntent pendingIntent;

	/********************************Check Box Preferences*****************************/
	CheckBoxPreference closeAppBox;
	CheckBoxPreference animationBox;
	CheckBoxPreference viewpagerAnimBox;
	CheckBoxPreference updateLocationBox;
	CheckBoxPreference swypeBarBox;
	CheckBoxPreference regioCityBox;
	CheckBoxPreference notifBox;
	CheckBoxPreference autostartBox;
	CheckBoxPreference autoUpdateBox;
	CheckBoxPreference updateUnlockBox;
	CheckBoxPreference cityImageBox;
	CheckBoxPreference fullscreenBox;
	CheckBoxPreference notifExpandBox;
	CheckBoxPreference collectDataBox;
	CheckBoxPreference dispIndBox;
	CheckBoxPreference quickView1Box;
	CheckBoxPreference quickView2Box;
	CheckBoxPreference liveWallpaperBox;


	/**
	 * The order of steps matters. loadPreferences runs before super.onCreate so the full-screen
	 * flag is set on the window before any content exists, and so prefs is ready. The preference
	 * fields can only be found after addPreferencesFromResource inflates the hierarchy.
	 * updatePreferenceStates and bindListeners dereference those fields, so both must run after
	 * bindPreferences.
	 */
	@Override
	/*******************************Spustenie************************************/
	public void onCreate(Bundle savedInstanceState) {
		/*******************************Nacitanie hodnot*****************************/
		loadPreferences();
		/****************************************************************************/

		super.onCreate(savedInstanceState);
		// findPreference returns null for any key this resource lacks, so every lookup in
		// bindPreferences depends on the keys declared here.
		this.addPreferencesFromResource(R.xml.preferences);

		widgetUpdater = new WidgetUpdater(this);
		bindPreferences();

		initPendingIntent();

		// Must run before any listener can call findNearestAktualneIndex or findNearestRegioIndex,
		// because both read the arrays and the list filled here.
		loadLocationData();

		/**************************************Nastavenie hodnot*********************************/
		updatePreferenceStates();

		setupActionBar();
		// Shows the dataSize value that loadPreferences read.
		updateDataSizeSummary();
		/****************************************************************************************/

		/*********************************Nastavenie listenerov*********************************/
		bindListeners();
		/***************************************************************************************/
	}

	/**
	 * Every listener gets a reference to this activity. If a key is missing from the XML, its
	 * field is null, and the matching set call here throws NullPointerException and aborts
	 * onCreate.
	 */
	private void bindListeners(){
		//Otvaranie okna s autorom
		authorPref.setOnPreferenceClickListener(new SettingsItemClickListener(Activity_Nastavenia.this));

		//Odomknutie obsahu
		contentPref.setOnPreferenceClickListener(new UnlockContentClickListener(Activity_Nastavenia.this));

		//Zmena hodnoty checkboxu pri spustani
		autostartBox.setOnPreferenceChangeListener(new AutostartChangeListener(Activity_Nastavenia.this));

		//Schovat lista
		swypeBarBox.setOnPreferenceChangeListener(new SwypeBarChangeListener(Activity_Nastavenia.this));

		//Zbieranie dat
		collectDataBox.setOnPreferenceChangeListener(new CollectStatsChangeListener(Activity_Nastavenia.this));

		//Regional city
		regioCityBox.setOnPreferenceChangeListener(new RegioCityChangeListener(Activity_Nastavenia.this));

		//Quick View
		quickView1Box.setOnPreferenceChangeListener(new QuickViewCity1Listener(Activity_Nastavenia.this));
		quickView2Box.setOnPreferenceChangeListener(new QuickViewCity2Listener(Activity_Nastavenia.this));

		//Zapnutie notifikacie
		notifBox.setOnPreferenceChangeListener(new NotificationPreferenceListener(Activity_Nastavenia.this));

		//Zapnutie automatickej aktualizacie
		autoUpdateBox.setOnPreferenceChangeListener(new AutoUpdateToggleListener(Activity_Nastavenia.this));

		//Switch Unlock & update after start
		updateUnlockBox.setOnPreferenceChangeListener(new UnlockToggleListener(Activity_Nastavenia.this));

		//Zmena pozadia
		cityImageBox.setOnPreferenceChangeListener(new CityImagePrefListener(Activity_Nastavenia.this));
		updateLocationBox.setOnPreferenceChangeListener(new LocationBgPrefListener(Activity_Nastavenia.this));

		//Zmena fullscreenu
		fullscreenBox.setOnPreferenceChangeListener(new FullScreenPrefListener(Activity_Nastavenia.this));

		//Zmena animacie
		animationBox.setOnPreferenceChangeListener(new AnimationPrefListener(Activity_Nastavenia.this));

		//Zmena animacie v miestach
		viewpagerAnimBox.setOnPreferenceChangeListener(new ViewpagerAnimationPrefListener(Activity_Nastavenia.this));

		//Zatvorenie po opusteni
		closeAppBox.setOnPreferenceChangeListener(new CloseAppPrefListener(Activity_Nastavenia.this));

		//Zobrazit indikator notifikacie
		dispIndBox.setOnPreferenceChangeListener(new DispIndPrefListener(Activity_Nastavenia.this));

		//Zmena mesta v Swype Bare
		leftSidePref.setOnPreferenceClickListener(new PrimaryCityClickListener(Activity_Nastavenia.this));

		//Zmena mesta v Swype Bare
		rightSidePref.setOnPreferenceClickListener(new SecondaryCityClickListener(Activity_Nastavenia.this));

		//Zmena intervalu updatu
		intervalPref.setOnPreferenceClickListener(new IntervalDialogClickListener(Activity_Nastavenia.this));

		/***********************************Licencne udaje ************************************/
		licensePref.setOnPreferenceClickListener(new RestartClickListener(Activity_Nastavenia.this));
		/**************************************************************************************/

		/**************************************Velkost dat *********************************/
		dataSizePref.setOnPreferenceClickListener(new DataSizeClickListener(Activity_Nastavenia.this));
		/***********************************************************************************/

		/******************************************** Dalsie aplikacie *********************************/
		otherAppsPref.setOnPreferenceClickListener(new DeveloperPageClickListener(Activity_Nastavenia.this));
		/************************************************************************************************/

		/********************************************Hodnotenie aplikacie*******************************/
		facebookPref.setOnPreferenceClickListener(new FacebookPageClickListener(Activity_Nastavenia.this));
		googlePref.setOnPreferenceClickListener(new GooglePlusPageClickListener(Activity_Nastavenia.this));
		/***********************************************************************************************/

		//Clear images
		clearImagesPref.setOnPreferenceClickListener(new ClearImagesDialogListener(Activity_Nastavenia.this));

		//Clear database
		clearDatabasePref.setOnPreferenceClickListener(new ClearDatabaseDialogListener(Activity_Nastavenia.this));

		//Clear cache
		clearCachePref.setOnPreferenceClickListener(new ClearCacheDialogListener(Activity_Nastavenia.this));

		//Clear widgets data
		clearWidgetsPref.setOnPreferenceClickListener(new ClearWidgetsDialogListener(Activity_Nastavenia.this));

		/*******************************************Report error dialog*********************************/
		errorPref.setOnPreferenceClickListener(new RefreshClickListener(Activity_Nastavenia.this));
		/**********************************************************************************************/

		/************************************GPS Position*********************************************/
		gpsPositionPref.setOnPreferenceClickListener(new GpsPositionDialogListener(Activity_Nastavenia.this));
		/*********************************************************************************************/

		notifFirstPref.setOnPreferenceClickListener(new NotifFirstDialogListener(Activity_Nastavenia.this));
		notifSecondPref.setOnPreferenceClickListener(new NotifSecondDialogListener(Activity_Nastavenia.this));
		notifThirdPref.setOnPreferenceClickListener(new NotifThirdDialogListener(this));
		notifThemePref.setOnPreferenceClickListener(new ThemePrefClickListener(Activity_Nastavenia.this));
		notifBarPref.setOnPreferenceClickListener(new BarPrefClickListener(Activity_Nastavenia.this));
		notifCityPref.setOnPreferenceClickListener(new CityPrefClickListener(Activity_Nastavenia.this));
		quickViewPref.setOnPreferenceClickListener(new GpsListPrefClickListener(this));

		notifExpandBox.setOnPreferenceChangeListener(new NotifExpandChangeListener(Activity_Nastavenia.this));

		notifExpandFirstPref.setOnPreferenceClickListener(new ExpandInfo1PrefClickListener(Activity_Nastavenia.this));
		notifExpandSecondPref.setOnPreferenceClickListener(new ExpandInfo2PrefClickListener(Activity_Nastavenia.this));
		notifExpandThirdPref.setOnPreferenceClickListener(new ExpandInfo3PrefClickListener(this));
		notifExpandFourPref.setOnPreferenceClickListener(new ExpandInfo4PrefClickListener(Activity_Nastavenia.this));
		notifExpandFivePref.setOnPreferenceClickListener(new ExpandInfo5PrefClickListener(Activity_Nastavenia.this));

		notifExpandThemePref.setOnPreferenceClickListener(new NotifThemePreferenceClick(this));
		notifExpandBarPref.setOnPreferenceClickListener(new NotifBarPreferenceClick(this));
		notifExpandCityPref.setOnPreferenceClickListener(new NotifCityPreferenceClick(this));

		gpsBgPref.setOnPreferenceClickListener(new QuickViewPreferenceClick(this));

		liveWallpaperBox.setOnPreferenceChangeListener(new LiveWallpaperChangeListener(this));
	}

	/**
	 * The choice follows the liveWallpaper field, not the checkbox, so callers must update that
	 * field first. When it is off, the current wallpaper is cleared and an IOException from clear
	 * is ignored.
	 */
	final void refreshWallpaper(){
		if(liveWallpaper){
			WallpaperUpdater mWallUpdater = new WallpaperUpdater(this);
			mWallUpdater.updateWallpaper();
		}else{      
			WallpaperManager wallManager = WallpaperManager.getInstance(this);
			try {
				wallManager.clear();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Deletes depth-first, children before their directory, because File.delete fails on a
	 * non-empty directory. The first child that cannot be deleted stops the walk and returns
	 * false, and the remaining entries stay in place. A plain file skips the loop and is deleted
	 * directly.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory != null){
			if (fileOrDirectory.isDirectory()){
				String[] children = fileOrDirectory.list();
				for (int counter = 0; counter < children.length; counter++)
				{
					if (!deleteRecursive(new File(fileOrDirectory, children[counter])))
						return false;
				}
			}
		}
		try{
			return fileOrDirectory.delete();
		}catch(Exception ex){
			return true;
		}
	}

	/**
	 * The buttons come from the inflated layout, not from the builder's button slots. The dialog
	 * is created and shown first, then both click listeners receive it so they can close it.
	 */
	final void showDataSizeDialog(){
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View promptView = layoutInflater.inflate(R.layout.dialog_datasize, null);

		Builder alertDialogBuilder = new Builder(this);
		alertDialogBuilder.setView(promptView);

		Button yes = (Button) promptView.findViewById(R.id.btnOk);
		Button no = (Button) promptView.findViewById(R.id.btnCancel);

		alertDialogBuilder.setCancelable(true);
		AlertDialog dialog = alertDialogBuilder.create();
		dialog.show();
		yes.setOnClickListener(new DataSizeResetClick(Activity_Nastavenia.this, dialog));
		no.setOnClickListener(new DialogCancelListener2(Activity_Nastavenia.this, dialog));
	}

	/**
	 * Three text watchers follow the email, model and description fields. The first and third
	 * share TextValidityWatcher, and the model field uses TextValidityWatcherAlt. The OK listener
	 * receives all three fields and the dialog.
	 */
	final void showReportErrorDialog(){
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View promptView = layoutInflater.inflate(R.layout.dialog_report_error, null);

		Builder alertDialogBuilder = new Builder(this);
		alertDialogBuilder.setView(promptView);

		Button btnOk = (Button) promptView.findViewById(R.id.btnOk);
		Button btnCancel = (Button) promptView.findViewById(R.id.btnCancel);

		final EditText etEmail = (EditText) promptView.findViewById(R.id.edittextEmail);
		final EditText etModel = (EditText) promptView.findViewById(R.id.edittextModel);
		final EditText etText = (EditText) promptView.findViewById(R.id.edittextDesc);

		// Cleared before the watchers are attached, so text from an earlier report does not carry
		// into this one.
		feedbackEmail = feedbackModel = feedbackText = "";

		etEmail.addTextChangedListener(new TextValidityWatcher(this, etEmail));
		etModel.addTextChangedListener(new TextValidityWatcherAlt(this, etModel));
		etText.addTextChangedListener(new TextValidityWatcher(this, etText));

		alertDialogBuilder.setCancelable(true);

		AlertDialog dialog = alertDialogBuilder.create();
		dialog.show();

		btnOk.setOnClickListener(new FeedbackEmailClick(this, etEmail, etModel, etText, dialog));

		btnCancel.setOnClickListener(new FeedbackCancelListener(this, dialog));
	}

	/**
	 * Each image opens its own link through a dedicated listener, and the single OK button closes
	 * the dialog.
	 */
	final void showLicenseDialog(){
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View promptView = layoutInflater.inflate(R.layout.dialog_license, null);

		Builder alertDialogBuilder = new Builder(this);
		alertDialogBuilder.setView(promptView);

		ImageView imgYr = (ImageView) promptView.findViewById(R.id.imgYr);
		ImageView imgImeteo = (ImageView) promptView.findViewById(R.id.imgImeteo);
		Button btnOk = (Button) promptView.findViewById(R.id.btnOk);

		alertDialogBuilder.setCancelable(true);

		AlertDialog dialog = alertDialogBuilder.create();
		dialog.show();

		imgYr.setOnClickListener(new YrNoLinkClick(this));

		imgImeteo.setOnClickListener(new ImeteoSkLinkClick(this));

		btnOk.setOnClickListener(new DialogCancelListener(this, dialog));
	}

	/**
	 * The apps and games rows and the email button each get the dialog, so each can close it after
	 * it acts.
	 */
	final void showAuthorDialog(){
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View promptView = layoutInflater.inflate(R.layout.dialog_author, null);

		Builder alertDialogBuilder = new Builder(this);
		alertDialogBuilder.setView(promptView);

		LinearLayout ltApps = (LinearLayout) promptView.findViewById(R.id.ltApps);
		LinearLayout ltGames = (LinearLayout) promptView.findViewById(R.id.ltGames);
		Button btnEmail = (Button) promptView.findViewById(R.id.btnEmail);
		Button btnOk = (Button) promptView.findViewById(R.id.btnOk);

		alertDialogBuilder.setCancelable(true);

		AlertDialog dialog = alertDialogBuilder.create();
		dialog.show();

		ltApps.setOnClickListener(new DeveloperAccountLinkClick(this, dialog));

		ltGames.setOnClickListener(new DeveloperStudioLinkClick(this, dialog));

		btnOk.setOnClickListener(new SupportCancelListener(this, dialog));

		btnEmail.setOnClickListener(new SupportEmailClick(this, dialog));

	}

	/**
	 * Reads the checkbox, not notifEnabled, so it uses the box's current state. Each call makes a
	 * fresh WeatherNotifier, loads weather, and only then updates the notification.
	 */
	final void startWeatherNotifier(){
		if(notifBox.isChecked()){
			weatherNotifier = new WeatherNotifier(this);
			weatherNotifier.loadWeather();
			weatherNotifier.updateNotification();
		}
	}

	/**
	 * Runs only on API 16 or later and only when the expanded-notification box is checked.
	 * Otherwise nothing happens.
	 */
	final void startWeatherNotification(){
		if(notifExpandBox.isChecked() && Build.VERSION.SDK_INT >= 16){
			weatherNotification = new WeatherNotification(this);
			weatherNotification.loadData();
			weatherNotification.refreshNotification();
		}
	}

	/**
	 * Lets the system choose a handler for ACTION_VIEW. If no activity can handle the URI,
	 * startActivity throws ActivityNotFoundException.
	 */
	final void openUrl(String url){
	    startActivityWithAnimation(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
	}

	/**************************Update summary dat*********************************/
	final void updateDataSizeSummary(){
		// Uses decimal units, not 1024. For example, 2500000 gives 2.5 and shows "2.5 MB", and
		// 1500 shows "1.5 kB". Exactly 1000000 is not greater than the threshold, so it falls to
		// the kB branch and shows "1000 kB".
		if(dataSize > 1000000){
			float megabytes = (float)(dataSize / (float)1000000);
			DecimalFormat numberFormat = new DecimalFormat("###.##");

			dataSizePref.setSummary(numberFormat.format(megabytes) + " MB");
		}else if(dataSize > 1000){
			float kilobytes = (float)(dataSize / (float)1000);
			DecimalFormat numberFormat = new DecimalFormat("###.####");

			dataSizePref.setSummary(numberFormat.format(kilobytes) + " kB");
		}else{
			// Float concatenation always prints a decimal, so 512 shows as "512.0 B" and 0 shows
			// as "0.0 B".
			dataSizePref.setSummary(dataSize + " B");
		}
	}
	/****************************************************************************/

	final void showSearchDialog(){
		// The OK listener receives the text field and the dialog, so it can read the query and
		// close the dialog. Cancel only gets the dialog.
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View promptView = layoutInflater.inflate(R.layout.dialog_search, null);

		Builder alertDialogBuilder = new Builder(this);
		alertDialogBuilder.setView(promptView);

		final EditText edittext = (EditText) promptView.findViewById(R.id.edittextSearch);
		Button btnOk = (Button) promptView.findViewById(R.id.btnOk);
		Button btnCancel = (Button) promptView.findViewById(R.id.btnCancel);

		alertDialogBuilder.setCancelable(true);

		AlertDialog dialog = alertDialogBuilder.create();
		dialog.show();

		btnOk.setOnClickListener(new CitySearchClickListener(this, edittext, dialog));

		btnCancel.setOnClickListener(new ShareCancelListener(this, dialog));
	}

	/**
	 * The boolean result is ignored, and matches are read from geocodeTask. If that field is still
	 * null, the NullPointerException is caught below and no dialog appears.
	 */
	@Override
	public void onStateChanged(final boolean result) { 
		try{
			// The progress dialog is closed first, whether or not any city was found.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			List<City> listCities = new ArrayList<City>();	

			// A null result leaves the empty list in place, so the size check below skips the
			// dialog.
			if(geocodeTask.getResults() != null){        	
				listCities = geocodeTask.getResults();
			}

			if(listCities != null && listCities.size() > 0){
				LayoutInflater layoutInflater = LayoutInflater.from(this);
				View promptView = layoutInflater.inflate(R.layout.dialog_list_custom, null);

				Builder alertDialogBuilder = new Builder(this);
				alertDialogBuilder.setView(promptView);	

				String[] cityNames = new String[listCities.size()];
				String[] latLong = new String[listCities.size()];
				for (int i = 0; i < listCities.size(); i++) {
					cityNames[i] = listCities.get(i).cityName;
					double lat = listCities.get(i).lat;
					double lon = listCities.get(i).lon;
					// Rounds to four decimal places for display only. For example, 48.208174
					// becomes 482081.74, rounds to 482082 and prints as 48.2082. The City objects
					// keep full precision.
					lat = Math.round(lat * 10000.0) / 10000.0;
					lon = Math.round(lon * 10000.0) / 10000.0;		
					String cityText = "(" + lat + ", " + lon + ")";
					latLong[i] = cityText;
				}
				TextView txtTitle = (TextView)promptView.findViewById(R.id.txtTitle);
				ListView list = (ListView)promptView.findViewById(R.id.list);

				alertDialogBuilder.setCancelable(true);

				AlertDialog dialog = alertDialogBuilder.create();
				dialog.show();

				txtTitle.setText(R.string.dialog_city_query_result);
				// cityNames and latLong are filled in the same order as listCities, so each row's
				// title and subtitle belong to the same match.
				list.setAdapter(new SubtitledListAdapter(Activity_Nastavenia.this, R.layout.item_dialog_simple_list, cityNames, latLong));

				// Row positions follow the order of listCities, and the listener gets the dialog
				// so it can close it after a pick.
				list.setOnItemClickListener(new CityItemClickListener2(this, dialog));
			}
		}
		catch(Exception ex){

		}
	}

	/**
	 * Copies the fields read by loadPreferences into the widgets, so it must run after both
	 * loadPreferences and bindPreferences.
	 */
	private void updatePreferenceStates(){
		autostartBox.setChecked(autostart);
		autoUpdateBox.setChecked(autoUpdate);
		updateUnlockBox.setChecked(updateUnlock);
		cityImageBox.setChecked(updateCityImage);
		updateLocationBox.setChecked(updateLocationBg);
		animationBox.setChecked(animation);
		viewpagerAnimBox.setChecked(viewpagerAnimation);
		swypeBarBox.setChecked(swypeBar);
		regioCityBox.setChecked(regioCity);
		notifBox.setChecked(notifEnabled);
		notifExpandBox.setChecked(notifExpand);
		closeAppBox.setChecked(closeApp);
		collectDataBox.setChecked(collectStats);
		quickView1Box.setChecked(quickView1);
		quickView2Box.setChecked(quickView2);

		gpsPositionPref.setSummary(gpsName);

		// "-" is shown when no city has been stored for that side.
		leftSidePref.setSummary(prefs.getString("nazov1","-"));
		rightSidePref.setSummary(prefs.getString("nazov2","-"));

		try {
			// The installed versionName is preferred. The string resource is the fallback if the
			// package lookup fails.
			versionPref.setSummary(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			versionPref.setSummary(getResources().getString(R.string.verzia));
		}

		// All paid notification, quick-view and expanded-notification options are enabled or
		// disabled together by the single "isUnlockedApp" flag.
		notifBarPref.setEnabled(unlocked);
		notifThemePref.setEnabled(unlocked);
		notifFirstPref.setEnabled(unlocked);
		notifSecondPref.setEnabled(unlocked);
		notifThirdPref.setEnabled(unlocked);
		quickViewPref.setEnabled(unlocked);
		notifCityPref.setEnabled(unlocked);
		quickView1Box.setEnabled(unlocked);
		quickView2Box.setEnabled(unlocked);

		notifExpandBarPref.setEnabled(unlocked);
		notifExpandThemePref.setEnabled(unlocked);

		notifExpandFirstPref.setEnabled(unlocked);
		notifExpandSecondPref.setEnabled(unlocked);
		notifExpandThirdPref.setEnabled(unlocked);
		notifExpandFourPref.setEnabled(unlocked);
		notifExpandFivePref.setEnabled(unlocked);
		notifExpandCityPref.setEnabled(unlocked);
	}

	/***********************Init pending intent********************************************/
	private void initPendingIntent(){
		// Request code 0 with no flags. The system hands back a matching PendingIntent when an
		// equal intent for MyService already exists.
		pendingIntent = PendingIntent.getService(this, 0, new Intent(this, MyService.class), 0);
	}
	/**************************************************************************************/

	private void bindPreferences(){
		// Each key must match a key in R.xml.preferences. A missing key yields null, and a key on
		// a preference of another type makes the cast throw ClassCastException.
		infoCategory = (PreferenceCategory) findPreference("cat_informacie");
		quickViewScreen = (PreferenceScreen) findPreference("screen_rychlyprehlad");

		autostartBox = (CheckBoxPreference) findPreference("check_pospusteni");
		autoUpdateBox = (CheckBoxPreference) findPreference("check_automatickaaktualizacia");
		fullscreenBox = (CheckBoxPreference) findPreference("check_celaobrazovka");
		animationBox = (CheckBoxPreference) findPreference("check_animation");
		viewpagerAnimBox = (CheckBoxPreference) findPreference("check_viewpager_animation");
		closeAppBox = (CheckBoxPreference) findPreference("check_close_app");
		updateUnlockBox = (CheckBoxPreference) findPreference("check_updateunlock");
		updateLocationBox = (CheckBoxPreference) findPreference("check_updatelocation");
		liveWallpaperBox = (CheckBoxPreference) findPreference("check_livewallpaper_simple_allow");

		dispIndBox = (CheckBoxPreference) findPreference("check_display_indicator");
		swypeBarBox = (CheckBoxPreference) findPreference("check_hideswypebar");
		regioCityBox = (CheckBoxPreference) findPreference("check_hideregiocity");
		notifBox = (CheckBoxPreference) findPreference("check_notifikacie");
		notifExpandBox = (CheckBoxPreference) findPreference("check_notifexpand");
		collectDataBox = (CheckBoxPreference) findPreference("check_collect_data");
		cityImageBox = (CheckBoxPreference) findPreference("check_cityimage");
		quickView1Box = (CheckBoxPreference) findPreference("check_rychlyprehlad_city1");
		quickView2Box = (CheckBoxPreference) findPreference("check_rychlyprehlad_city2");

		gpsBgPref = findPreference("pref_pozadie_gps");
		intervalPref = findPreference("pref_velkostintervaluobnovyudajov");
		notifThemePref = findPreference("pref_notif_theme");
		notifFirstPref = findPreference("pref_notif_first");
		notifSecondPref = findPreference("pref_notif_second");
		notifThirdPref = findPreference("pref_notif_third");
		notifBarPref = findPreference("pref_notif_bar");
		quickViewPref = findPreference("pref_rychlyprehlad");
		notifCityPref = findPreference("pref_notif_city");

		notifExpandThemePref = findPreference("pref_notifexpand_theme");
		notifExpandBarPref = findPreference("pref_notifexpand_bar");
		notifExpandCityPref = findPreference("pref_notifexpand_city");
		notifExpandFirstPref = findPreference("pref_notifexpand_first");
		notifExpandSecondPref = findPreference("pref_notifexpand_second");
		notifExpandThirdPref = findPreference("pref_notifexpand_third");
		notifExpandFourPref = findPreference("pref_notifexpand_four");
		notifExpandFivePref = findPreference("pref_notifexpand_five");

		gpsPositionPref = findPreference("pref_gps_position");
		contentPref = findPreference("pref_obsah");
		authorPref = (Preference) findPreference("pref_autor");
		leftSidePref = (Preference) findPreference("pref_lavastrana");
		rightSidePref = (Preference) findPreference("pref_pravastrana");
		otherAppsPref = (Preference) findPreference("pref_dalsieaplikacie");
		licensePref = (Preference) findPreference("pref_licencneudaje");
		facebookPref = (Preference) findPreference("pref_facebook");
		googlePref = (Preference) findPreference("pref_google");
		errorPref = (Preference) findPreference("pref_chyby");
		versionPref = (Preference) findPreference("pref_verzia");
		dataSizePref = (Preference) findPreference("pref_datasize");
		clearImagesPref = (Preference) findPreference("pref_clear_images");
		clearDatabasePref = (Preference) findPreference("pref_clear_database");
		clearCachePref = (Preference) findPreference("pref_clear_cache");
		clearWidgetsPref = (Preference) findPreference("pref_clear_widgets");
	}

	private void setupActionBar(){
		// Shows the up arrow. A tap on it arrives in onOptionsItemSelected as android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(this.getResources().getString(R.string.menu_nastavenie));
		getSupportActionBar().setIcon(R.drawable.menu_nastavenie);
	}

	void showToast(String Text) {
		// Concatenating with "" turns a null argument into the text "null" instead of throwing.
		Toast.makeText(this, "" + Text, Toast.LENGTH_SHORT).show();
	}

	void saveBoolean(String Key, boolean Value) {
		// Takes a fresh editor for every write and keeps it in the shared field.
		editor = prefs.edit();
		editor.putBoolean(Key, Value);
		editor.apply();
	}

	void startActivityWithAnimation(Intent mIntent){
		startActivity(mIntent);
		// overridePendingTransition has to follow startActivity directly to affect that
		// transition. It is skipped when animations are turned off.
		if(animation) overridePendingTransition(R.anim.fade_in , R.anim.fade_out);
	}

	/*******************************Find nearest index **************************************/
	int findNearestAktualneIndex(String CoordX, String CoordY) { //find in aktualne the nearest location to gps location
		// Compares the given coordinates, passed as strings, against every "lat,lon" entry in
		// aktualneLocations and returns the index of the closest one.
		Location gpsLocation = new Location("bod A");
		gpsLocation.setLatitude(Double.parseDouble(CoordX));
		gpsLocation.setLongitude(Double.parseDouble(CoordY));

		Location bodB = new Location("bod B");
		String[] location;
		// Caps the search at 50000 km. If no entry is that close, or the array is empty, index
		// stays 0.
		double actDistance = 50000; // maximum distance to nearest city
		double minDistance = actDistance;
		double pocet;    
		int index = 0;
		for(int i = 0; i < aktualneLocations.length; i++){
			location = aktualneLocations[i].split(",");
			bodB.setLatitude(Double.parseDouble(location[0]));
			bodB.setLongitude(Double.parseDouble(location[1]));
			actDistance = gpsLocation.distanceTo(bodB);
			// distanceTo returns metres, so dividing by 1000 gives kilometres. Rounding then
			// compares whole kilometres, so 12.4 km and 11.6 km both count as 12.
			actDistance = actDistance / 1000;
			pocet = Math.round(actDistance);
			// Because of <=, ties go to the later index. With rounded distances 12, 12 and 15,
			// index 1 wins.
			if(pocet <= minDistance) {
				minDistance = pocet;
				index = i;
			}
		}  
		return index;
	}
	/**
	 * Same search as findNearestAktualneIndex, but over regioList with float inputs. The same
	 * 50000 km cap, whole-kilometre rounding and tie-to-later rule apply.
	 */
	int findNearestRegioIndex(float CoordX, float CoordY) { //find in regio list the nearest location to gps location
		Location gpsLocation = new Location("bod A");
		gpsLocation.setLatitude(CoordX);
		gpsLocation.setLongitude(CoordY);

		Location bodB = new Location("bod B");
		double actDistance = 50000; // maximum distance to nearest city
		double minDistance = actDistance;
		double pocet;    
		int index = 0;
		for(int i = 0; i < regioList.size(); i++){
			bodB.setLatitude(Double.parseDouble(((RegiopocasieItem)regioList.get(i)).latitude));
			bodB.setLongitude(Double.parseDouble(((RegiopocasieItem)regioList.get(i)).longitude));
			actDistance = gpsLocation.distanceTo(bodB);
			actDistance = actDistance / 1000;
			pocet = Math.round(actDistance);
			if(pocet <= minDistance) {
				minDistance = pocet;
				index = i;
			}
		}  
		return index;
	}
	/*******************************************************************************************/

	/************************************Network checker****************************************/
	protected boolean isOnline(){
		// Returns true whenever getActiveNetworkInfo gives a non-null value, and false if it is
		// null or if any exception is thrown.
		ConnectivityManager cm = null; 
		try{
			cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo ni = cm.getActiveNetworkInfo(); 
			if (ni != null){ 
				return true; 
			}else { 
				return false; 
			}
		}catch(Exception ex){
			return false;
		}
	}
	/**************************************************************************************/

	/**************************Pressed back & Home button*************************************/
	@Override
	public void onBackPressed() {
		// Set before super.onBackPressed finishes the activity, so the caller receives code 100.
		setResult(100, new Intent());
		super.onBackPressed();
		// Applied after finishing, so the fade affects this screen's exit. It is skipped when
		// animations are off.
		if(animation) overridePendingTransition(R.anim.nothing , R.anim.fade_out);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		switch (item.getItemId()) { 
		case android.R.id.home: 
			// Uses the same code 100 as the back button, so the caller handles both exits alike.
			setResult(100, new Intent());
			this.finish(); 
			break; 
		} 
		return super.onOptionsItemSelected(item); 
	}

	/*******************************************************************************************/

	/**************************Read and Write Preference*************************************/
	private void loadLocationData() {
		// Builds one RegiopocasieItem per entry of regio_cities. The other four regio arrays must
		// be at least as long, or indexing throws ArrayIndexOutOfBoundsException.
		RegiopocasieItem pomocny;
		regioList = new ArrayList<RegiopocasieItem>();

		/******************************Epi city********************************/
		String[] names = getResources().getStringArray(R.array.regio_cities);
		String[] databaseNames = getResources().getStringArray(R.array.regio_databasename); 
		String[] imgURLs = getResources().getStringArray(R.array.regio_imgurl);
		String[] imgNames = getResources().getStringArray(R.array.regio_imgname);
		String locations[] = getResources().getStringArray(R.array.regio_location);
		for(int i = 0; i < names.length; i++){
			pomocny = new RegiopocasieItem();
			pomocny.itemId = i;
			// getIdentifier returns 0 when there is no drawable named imgNames[i].
			pomocny.imageRes = this.getResources().getIdentifier(imgNames[i], "drawable", this.getPackageName());
			pomocny.name = names[i];
			pomocny.databaseName = databaseNames[i];
			pomocny.imageUrl = imgURLs[i];
			pomocny.imageName = imgNames[i];
			// Keeps latitude and longitude as strings. findNearestRegioIndex parses them, so each
			// entry must have the form "lat,lon".
			String[] split = locations[i].split(",");
			pomocny.latitude = split[0];
			pomocny.longitude = split[1];
			regioList.add(pomocny);
		}

		/*******************************iMeteo********************************/
		aktualneCityIds = getResources().getStringArray(R.array.aktualne_city_id_location);
		aktualneUrls = getResources().getStringArray(R.array.aktualne_city_url_location);
		aktualneLocations = getResources().getStringArray(R.array.aktualne_location_location);
		aktualneStates = getResources().getStringArray(R.array.aktualne_city_state_int_location);
	}

	private void loadPreferences(){
		// The second argument of each get is the default used on first run. For example,
		// animations and autostart default to on, and notifications default to off.
		prefs = new SecurePreferences(this);
		swypeBar = prefs.getBoolean("swypeBarBoolean", false);
		regioCity = prefs.getBoolean("regioCityBoolean", true);
		notifEnabled = prefs.getBoolean("notifikacieBoolean", false);
		notifExpand = prefs.getBoolean("notifExpandBoolean", false);
		closeApp = prefs.getBoolean("closeAppBool", false);
		animation = prefs.getBoolean("animationBool", true);
		autostart = prefs.getBoolean("poSpusteni", true);
		autoUpdate = prefs.getBoolean("automatickaaktualizacia_iMeteo", true);
		updateUnlock = prefs.getBoolean("updateUnlock", true);
		updateCityImage = prefs.getBoolean("updateCityImage", true);
		updateLocationBg = prefs.getBoolean("updateLocationBgBool", true);
		unlocked = prefs.getBoolean("isUnlockedApp", false);
		fullScreen = prefs.getBoolean("celaobrazovka", false);
		viewpagerAnimation = prefs.getBoolean("animationViewpagerBool", false);
		liveWallpaper = prefs.getBoolean("liveWallpaperSimple", false);
		collectStats = prefs.getBoolean("collectStatsBool", true);
		dispInd = prefs.getBoolean("dispIndBool", true);

		quickView1 = prefs.getBoolean("rychlyprehladCity1", true);
		quickView2 = prefs.getBoolean("rychlyprehladCity2", true);


		updateInterval = prefs.getInt("velkostIntervaluObnovyUdajov", 3600000);
		// A "gpsPosInt" of 0 shows the stored "nazov3" name, and any other value shows
		// "manualName". Either one falls back to "----" when unset.
		gpsName = prefs.getInt("gpsPosInt",0) == 0 ? prefs.getString("nazov3", "----") : prefs.getString("manualName", "----");
		dataSize = prefs.getFloat("dataSizeFloat", 0);

		// Runs before super.onCreate in onCreate, so the window is already full-screen when
		// content is attached.
		if(fullScreen) getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Nested PreferenceScreens open in their own Dialog. This gives that dialog an up arrow and
	 * icon, and makes a tap on the home area dismiss it. Any exception is caught and the dialog is
	 * left unstyled.
	 */
	public static void applyDialogTheme(PreferenceScreen preferenceScreen) {
		try {
			Dialog dialog = preferenceScreen.getDialog();
			if (dialog != null) {
				// Dialog.getActionBar exists only from API 11.
				if (Build.VERSION.SDK_INT >= 11) { // Honeycomb
					ActionBar bar = dialog.getActionBar();
					if(bar != null) {
						bar.setDisplayHomeAsUpEnabled(true);
						bar.setIcon(R.drawable.menu_nastavenie);

						// Uses the static flag, so the nested dialog matches the activity's
						// full-screen setting.
						if(fullScreen) dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
						final View homeBtn = dialog.findViewById(android.R.id.home);
						if (homeBtn != null) {
							final DialogDismissListener dismissDialogClickListener = new DialogDismissListener(dialog);
							final ViewParent homeBtnContainer = homeBtn.getParent();

							// The clickable view around the home icon depends on the action bar
							// layout, so the listener goes on the LinearLayout grandparent, the
							// FrameLayout parent, or the icon itself, whichever applies first.
							if (homeBtnContainer instanceof FrameLayout) {
								final ViewGroup containerParent = (ViewGroup) homeBtnContainer.getParent();
								if (containerParent instanceof LinearLayout) {
									containerParent.setOnClickListener(dismissDialogClickListener);
								} else {
									((FrameLayout) homeBtnContainer).setOnClickListener(dismissDialogClickListener);
								}
							} 
							else {
								homeBtn.setOnClickListener(dismissDialogClickListener);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
		}
	}





	/**
	 * super opens the nested screen's dialog first, so applyDialogTheme can then find it through
	 * getDialog. The method returns false no matter what super returned.
	 */
	@Override

	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) { 
		super.onPreferenceTreeClick(preferenceScreen, preference);
		if (preference instanceof PreferenceScreen) {
			applyDialogTheme((PreferenceScreen)preference);
		}
		return false;
	}

	/**************************************************************************************/
}
