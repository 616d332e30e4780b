/*
 * Shows one weather page per place (the device's or a manually chosen position, plus up to two
 * saved cities) with current conditions, sunrise and sunset, a horizontal hourly list and a
 * background picture, all read from local databases. onCreateView reads preferences into the
 * cities list, finds the views, builds the fade animations and starts location, using Play
 * Services fused location when available and the GPS provider otherwise. A location fix picks the
 * nearest station and region from bundled arrays and stores them under the slot-3 keys that
 * buildCityList reads for page 0. startLoading starts three background tasks with this fragment as
 * their listener, and onToggle counts the calls, updating widgets and starting the fade-out after
 * the third. updateViews fills the page from currentWeather and hourlyList, which reloadData reads
 * for selectedPage, and ends with the fade-in.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationRequest;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshViewPager;
import com.mopub.mobileads.MoPubView;
import com.securepreferences.SecurePreferences;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.BaseFragment;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.QuickOverviewAdapter;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherCityDb;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherPlainDb;
import talravex.jan.wetter.osterreich.free.models.City;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;
import talravex.jan.wetter.osterreich.free.models.DayViewHolder;
import talravex.jan.wetter.osterreich.free.models.HourlyForecast;
import talravex.jan.wetter.osterreich.free.task.CityLookupTask;
import talravex.jan.wetter.osterreich.free.task.ImageDownloadTask;
import talravex.jan.wetter.osterreich.free.task.WeatherFetchTask;
import talravex.jan.wetter.osterreich.free.task.WeatherLoader;
import talravex.jan.wetter.osterreich.free.callbacks.OnResultListener;
import talravex.jan.wetter.osterreich.free.callbacks.OnToggleListener;
import talravex.jan.wetter.osterreich.free.callbacks.OnVisibilityListener;
import talravex.jan.wetter.osterreich.free.widgets.WidgetUpdater;
import talravex.jan.wetter.osterreich.free.views.HorizontalGPSListView;

/**
 * Registered as the Play Services client's callbacks, the fused-location listener and the listener
 * of the three load tasks, so all their callbacks reach this one instance and share its fields.
 */
public class QuickOverviewFragment extends BaseFragment implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener,
        OnToggleListener, OnVisibilityListener, OnResultListener {

    /**
     * Banner shown and loaded only while the app is locked; onDestroyView destroys it.
     */
    private MoPubView adView;

    /**
     * Decode settings for every background image: RGB_565 bitmaps, cached in memory, scaled with
     * ImageScaleType.EXACTLY.
     */
    private DisplayImageOptions displayOptions;


    /**
     * Each public view here is found in setupViews and faded by setupAnimations, so setupViews
     * must run first.
     */
    public TextView updateTimeText;
    public ImageView weatherImage;
    public TextView tempText;
    public TextView tempStateText;
    public TextView feelsLikeText;
    public TextView windText;
    public TextView humidityText;
    public TextView sunriseText;
    public TextView sunsetText;
    public HorizontalGPSListView gpsListView;

    public ImageView backgroundImage;
    /**
     * Overlay over the background, made visible in background modes 1 and 3.
     */
    public View semitransparentView;


    /**
     * Database and cursor of the latest current-weather query; loadCurrentWeather reassigns and
     * closes both on every call.
     */
    protected CurrentWeatherCityDb currentDb;
    protected Cursor currentCursor;

    /**
     * Database and cursor of the latest hourly query, handled like currentDb and currentCursor.
     */
    protected CurrentWeatherPlainDb hourlyDb;
    protected Cursor hourlyCursor;


    /**
     * Pull-to-refresh wrapper around the pager; updateViews switches its mode per page and
     * onToggle ends its refresh.
     */
    PullToRefreshViewPager refreshLayout;
    DayViewHolder[] forecastSlots;


    LayoutInflater inflater;

    /**
     * Built in setupAnimations; both sets animate the alpha of the same thirteen views.
     */
    com.nineoldandroids.animation.AnimatorSet fadeOutAnimator;
    private com.nineoldandroids.animation.AnimatorSet fadeInAnimator;



    /**
     * Hourly rows of the selected page, shared by reference with listAdapter. loadHourlyWeather
     * refills this same object and updateViews notifies the adapter, so the field must not be
     * replaced after setupListView.
     */
    ArrayList hourlyList;
    /** The places of the pages, in page order; buildCityList fills it. */
    ArrayList<City> cities;
    /** The device's position (GPS mode), the last fix until a new one arrives. */
    double latitude, longitude;

    /**
     * Null when the selected place has no row or its read failed, and updateViews then shows
     * placeholders.
     */
    private CurrentWeather currentWeather;
    /**
     * Its page count is fixed in setupViews from showCity1 and showCity2.
     */
    private CityPagerAdapter pagerAdapter;
    private QuickOverviewAdapter listAdapter;

    /**
     * Lock overlay shown on pages after the first while the app is locked.
     */
    private RelativeLayout lockLayout;


    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /* state variables */
    int selectedPage = 0;
    /**
     * Read from "gpsListDataPos" and handed to the hourly adapter.
     */
    private int listPosition;
    /**
     * Modes 0 and 1 use a stored photo when one exists, modes 2 and 3 the bundled drawable, and
     * modes 1 and 3 add the overlay; any other value gives the fixed background.
     */
    private int backgroundMode;
    /**
     * The page indicator is visible only when this is true and the app is unlocked.
     */
    private boolean showIndicator;
    /**
     * Together with showCity2 this decides both the page count and which saved cities
     * buildCityList adds.
     */
    private boolean showCity1;
    private boolean showCity2;

    /**
     * Number of onToggle calls to wait for; startLoading sets it to 3 and loadCounter to 0.
     */
    private int loadTarget;
    private int loadCounter;
    /**
     * Read from "poSpusteni" in onCreateView, true when the key is absent.
     */
    boolean firstStart;


    /**
     * Kept in fields so onStop can cancel whichever of them is still pending or running.
     */
    private WeatherLoader gpsLoadTask;
    private WeatherFetchTask cityLoadTask;
    private ImageDownloadTask hourlyLoadTask;

    Button okButton;


    /**
     * Stays null unless Play Services reported success in setupLocation.
     */
    private com.google.android.gms.common.api.GoogleApiClient apiClient;
    /**
     * setupLocation always sets locationManager; locationListener is set only on the GPS-provider
     * path.
     */
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * Used only when onConnected finds no last known location.
     */
    private LocationRequest locationRequest;


    /**
     * Created in onCreateView on the UI thread, so anything posted to it runs there.
     */
    Handler handler;

    /**
     * Builds a hide set (alpha to 0) and a show set (alpha to 1), each 250 ms over the same
     * thirteen views played together. The animators capture the view fields now, so every view
     * must already be found.
     */
    private void setupAnimations() {


        ArrayList hideAnimations = new ArrayList();
        ArrayList showAnimations = new ArrayList();

        hideAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(backgroundImage, "alpha", 0));
        hideAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(semitransparentView, "alpha", 0));
        hideAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(weatherImage, "alpha", 0));
        hideAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(tempText, "alpha", 0));
        hideAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(tempStateText, "alpha",0));
        hideAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(feelsLikeText, "alpha",0));
        hideAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(windText, "alpha", 0));
        hideAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(humidityText, "alpha",0));
        hideAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(updateTimeText, "alpha",0));
        hideAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(sunriseText, "alpha", 0));
        hideAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(sunsetText, "alpha", 0));
        hideAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(gpsListView, "alpha",0));
        hideAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(lockLayout, "alpha",0));


        showAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(backgroundImage, "alpha", 1));
        showAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(semitransparentView, "alpha", 1));
        showAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(weatherImage, "alpha", 1));
        showAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(tempText, "alpha", 1));
        showAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(tempStateText, "alpha",1));
        showAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(feelsLikeText, "alpha",1));
        showAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(windText, "alpha", 1));
        showAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(humidityText, "alpha",1));
        showAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(updateTimeText, "alpha", 1));
        showAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(sunriseText, "alpha", 1));
        showAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(sunsetText, "alpha", 1));
        showAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(gpsListView, "alpha", 1));
        showAnimations.add(com.nineoldandroids.animation.ObjectAnimator.ofFloat(lockLayout, "alpha", 1));

        fadeOutAnimator = new com.nineoldandroids.animation.AnimatorSet();
        // The ObjectAnimator array is passed where Animator[] is expected, which Java's array
        // covariance allows.
        fadeOutAnimator.playTogether((com.nineoldandroids.animation.Animator[]) hideAnimations.toArray(new com.nineoldandroids.animation.ObjectAnimator[hideAnimations.size()]));
        fadeOutAnimator.setDuration(250L);
        // Only fadeOutAnimator gets InitLoadListener. onToggle calls fadeOutAnimator.start() once all
        // loads are counted, and updateViews ends with fadeInAnimator.start().
        fadeOutAnimator.addListener(new InitLoadListener(this));

        fadeInAnimator = new com.nineoldandroids.animation.AnimatorSet();
        fadeInAnimator.playTogether((com.nineoldandroids.animation.Animator[]) showAnimations.toArray(new com.nineoldandroids.animation.ObjectAnimator[showAnimations.size()]));
        fadeInAnimator.setDuration(250L);
    }



    /**
     * Reads only the local databases, not the network, for whatever selectedPage holds, so
     * selectedPage must be set first.
     */
    final void reloadData() {
        loadCurrentWeather();
        loadHourlyWeather();
    }

    /**
     * Fills the page from currentWeather and hourlyList, sets the lock overlay and pull mode for
     * the selected page, rebuilds the city list, refreshes both adapters and starts the fade-in.
     */
    final void updateViews() {
        boolean validData = true;

        // update views
        if ((this.selectedPage != 0 && !unlocked) || currentWeather == null) {
            backgroundImage.setImageResource(R.drawable.background_aktivity);
            validData = false;
        } else {
            updateBackground(cities.get(selectedPage).databaseName, currentWeather.imgBg);
        }


        /* additional city slots are locked and cannot be refreshed without premium */
        if (this.selectedPage != 0) {
            lockLayout.setVisibility(unlocked ? View.GONE : View.VISIBLE);
            // A locked extra page disables pulling, so it cannot start a refresh.
            refreshLayout.setMode(unlocked ? com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START : com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
        } else {
            lockLayout.setVisibility(View.GONE);
            refreshLayout.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // Placeholders, and the hourly list is emptied so the list matches them.
        if (!validData) {
            weatherImage.setImageResource(R.drawable.obrazokvelkenezname);
            tempText.setText("--- \u00B0C");
            tempStateText.setText("---");
            feelsLikeText.setText("--- \u00B0C");
            windText.setText("--- m/s, --");
            humidityText.setText("-- %");
            updateTimeText.setText("-----------");
            sunriseText.setText("--:--");
            sunsetText.setText("--:--");
            hourlyList.clear();
        }  else if (currentWeather != null){
            weatherImage.setImageResource(currentWeather.imgWeather);
            tempText.setText(currentWeather.getTemp() + "\u00B0C");
            tempStateText.setText(currentWeather.description);
            feelsLikeText.setText(currentWeather.getWindchill() + "\u00B0C");
            windText.setText(currentWeather.getSpeed() + " m/s, " + currentWeather.getDir());
            humidityText.setText(currentWeather.getHumidity() + " %");

            // The timestamp is a string of Unix seconds, formatted in the device's locale and time
            // zone.
            String day = formatDate(currentWeather.timestamp,"EEEE, dd.MM.yyyy" );
            String time = formatDate(currentWeather.timestamp,"HH:mm" );

            // The weekday's first letter is upper-cased for locales that write it in lower case,
            // and " o " joins date and time.
            updateTimeText.setText(Character.toUpperCase(day.charAt(0)) + day.substring(1) + " o " + time);
            sunriseText.setText(currentWeather.sunrise);
            sunsetText.setText(currentWeather.sunset);
        }


        // rebuild city list and refresh hourly list
        this.buildCityList();
        listAdapter.notifyDataSetChanged();

        // update pagerAdapter
        pagerAdapter.notifyDataSetChanged();


        fadeInAnimator.start();
    }

    /**
     * Parses the seconds and multiplies by 1000: "60" gives 60,000 ms, one minute after the epoch,
     * shown as "00:01" in UTC and shifted by the device's zone. A non-numeric timestamp throws
     * NumberFormatException to the caller.
     */
    protected String formatDate(String timestamp, String format) {
        Date date = new Date(Long.parseLong(timestamp) * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat(format , Locale.getDefault());
        return sdf.format(date);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        displayOptions = new Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();
    }


    /**
     * Must run before setupListView, which hands hourlyList to the adapter.
     */
    private void initState() {

        inflater = getActivity().getLayoutInflater();

        forecastSlots = new DayViewHolder[3];

        // slots with offsets -1, 0 and 1
        for (int i = 0; i < forecastSlots.length; i++) {
            forecastSlots[i] = new DayViewHolder(i -1);
        }

        hourlyList = new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rychlyprehlad, container, false);

        checkPermissions();

        firstStart = preferences.getBoolean("poSpusteni", true);

        // The order is required: loadPreferences creates cities and reads latitude and longitude
        // for buildCityList, initState creates hourlyList, and setupViews finds the views that
        // setupAnimations and setupListView use.
        loadPreferences();
        buildCityList();
        initState();
        setupViews();
        initBaseViews();
        setupAdView();
        setupAnimations();
        initBaseData();
        setupListView();
        // without the permission the location starts once it is granted (onRequestPermissionsResult)
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            setupLocation();

        handler = new Handler();
        // The runnable gets this fragment and runs on a new thread, not on the UI thread.
        PostRefreshRunnable postRefreshRunnable = new PostRefreshRunnable(this);
        Thread thread = new Thread(postRefreshRunnable);
        thread.start();

        return rootView;
    }

    /**
     * Finds the ad container and banner, showing and loading the banner only while the app is
     * locked.
     */
    protected void setupAdView() {

        adContainer = (LinearLayout)rootView.findViewById(R.id.ltAdView);
        adView = (MoPubView)rootView.findViewById(R.id.adView);
        adView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");

        if (!unlocked)
        {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd();
        }
        else
            adView.setVisibility(View.GONE);
    }

    private void loadPreferences() {

        // Capacity 3, the largest number of pages.
        cities = new ArrayList(3);

        listPosition = preferences.getInt("gpsListDataPos", 0);
        backgroundMode = preferences.getInt("rychlyPrehladBgInt", 0);
        showIndicator = preferences.getBoolean("dispIndBool", true);
        showCity1 = preferences.getBoolean("rychlyprehladCity1", true);
        showCity2 = preferences.getBoolean("rychlyprehladCity2", true);
        // handleLocation stores these as decimal strings, so they parse back; any non-numeric
        // stored value throws NumberFormatException here.
        latitude = Double.parseDouble(preferences.getString("lat3", "0"));
        longitude = Double.parseDouble(preferences.getString("lon3", "0"));
    }

    /**
     * The adapter wraps hourlyList itself, so refills show after notifyDataSetChanged; item clicks
     * go to HourlyItemClickListener with this fragment.
     */
    private void setupListView() {
        listAdapter = new QuickOverviewAdapter(getActivity(), R.layout.list_rychlyprehlad, hourlyList, listPosition);
        gpsListView.setAdapter(listAdapter);
        gpsListView.setOnItemClickListener(new HourlyItemClickListener(this));
    }

    /**
     * Reads the selected place's current-weather row into currentWeather, also choosing its day or
     * night icon and background from sunrise and sunset.
     */
    private void loadCurrentWeather() {

        // Reset first, so a failed read leaves null, not the previous page's weather.
        currentWeather = null;

        try {

            // The names are static fields, so they are set on the class before the instance is
            // created.
            CurrentWeatherCityDb.databaseName = "db_aktualne.db";
            CurrentWeatherCityDb.tableName = "aktualne";
            currentDb = new CurrentWeatherCityDb(getActivity());
            currentDb.reopen();
            currentCursor = currentDb.queryByCityId(cities.get(selectedPage).cityId);

            // Reads from the cursor's current position to its end; each row replaces
            // currentWeather, so with several rows the last one wins and with none the value stays
            // null.
            while(!currentCursor.isAfterLast()) {
                currentWeather = new CurrentWeather();
                currentWeather.id = currentCursor.getString(currentCursor.getColumnIndex("_id"));
                currentWeather.cityId = currentCursor.getString(currentCursor.getColumnIndex("cityid"));
                currentWeather.cityName = currentCursor.getString(currentCursor.getColumnIndex("cityname"));
                currentWeather.timestamp = currentCursor.getString(currentCursor.getColumnIndex("dt"));
                currentWeather.description = currentCursor.getString(currentCursor.getColumnIndex("description"));
                currentWeather.pressure = currentCursor.getString(currentCursor.getColumnIndex("pressure"));
                currentWeather.temp = currentCursor.getString(currentCursor.getColumnIndex("temp"));
                currentWeather.humidity = currentCursor.getString(currentCursor.getColumnIndex("humidity"));
                currentWeather.windchill = currentCursor.getString(currentCursor.getColumnIndex("windchill"));
                currentWeather.dir = currentCursor.getString(currentCursor.getColumnIndex("dir"));
                currentWeather.speed = currentCursor.getString(currentCursor.getColumnIndex("speed"));
                currentWeather.sunrise = currentCursor.getString(currentCursor.getColumnIndex("sunrise"));
                currentWeather.sunset = currentCursor.getString(currentCursor.getColumnIndex("sunset"));
                currentWeather.imgDay = currentCursor.getString(currentCursor.getColumnIndex("icon_d"));
                currentWeather.imgNight = currentCursor.getString(currentCursor.getColumnIndex("icon_n"));
                currentWeather.imgBgDay = currentCursor.getString(currentCursor.getColumnIndex("icon_bg_d"));
                currentWeather.imgBgNight = currentCursor.getString(currentCursor.getColumnIndex("icon_bg_n"));
                // isDay is computed first because both icon choices below depend on it.
                currentWeather.isDay = isDaytimeAt(currentWeather.timestamp, currentWeather.sunrise, currentWeather.sunset);
                currentWeather.imgWeather = getIconResource(currentWeather.isDay, false, currentWeather.imgDay, currentWeather.imgNight);
                currentWeather.imgBg = getIconResource(currentWeather.isDay, true,  currentWeather.imgBgDay, currentWeather.imgBgNight);

                currentCursor.moveToNext();
            }

        } catch (Exception ex) {
            // Any exception, for example a missing column, leaves currentWeather null.
            currentWeather = null;
        } finally {
            // Each close has its own try, so a cursor that was never set (query failed on the
            // first load) still lets the database close.
            try {
                currentCursor.close();
            } catch (Exception ex) {

            }
            try {
                currentDb.close();
            } catch (Exception ex) {

            }
        }
    }


    /**
     * Refills hourlyList from the selected place's hourly database, choosing each row's day or
     * night icon by its start time.
     */
    private void loadHourlyWeather() {
        try {

            // Cleared first; if a read fails midway, the list keeps the rows read before the
            // exception.
            hourlyList.clear();

            // For a databaseName of "abc" this gives file "db_hourly_abc.db" and table
            // "hourly_abc".
            CurrentWeatherPlainDb.databaseName = "db_hourly_" + this.cities.get(selectedPage).databaseName + ".db";
            CurrentWeatherPlainDb.tableName = "hourly_" + this.cities.get(selectedPage).databaseName;

            hourlyDb = new CurrentWeatherPlainDb(getActivity());
            hourlyDb.reopen();
            hourlyCursor = hourlyDb.queryAll();

            while(!hourlyCursor.isAfterLast()) {
                HourlyForecast forecast = new HourlyForecast();

                forecast.id = hourlyCursor.getString(hourlyCursor.getColumnIndex("_id"));
                forecast.from = hourlyCursor.getString(hourlyCursor.getColumnIndex("fromdt"));
                forecast.to = hourlyCursor.getString(hourlyCursor.getColumnIndex("todt"));
                forecast.temperature = hourlyCursor.getString(hourlyCursor.getColumnIndex("temperature"));
                forecast.windchill = hourlyCursor.getString(hourlyCursor.getColumnIndex("windchill"));
                forecast.windDir = hourlyCursor.getString(hourlyCursor.getColumnIndex("winddir"));
                forecast.windShort = hourlyCursor.getString(hourlyCursor.getColumnIndex("windshort"));
                forecast.windSpeed = hourlyCursor.getString(hourlyCursor.getColumnIndex("windspeed"));
                forecast.humidity = hourlyCursor.getString(hourlyCursor.getColumnIndex("humidity"));
                forecast.pressure = hourlyCursor.getString(hourlyCursor.getColumnIndex("pressure"));
                forecast.precipitation = hourlyCursor.getString(hourlyCursor.getColumnIndex("precipitation"));
                forecast.dewPoint = hourlyCursor.getString(hourlyCursor.getColumnIndex("dewpoint"));
                forecast.isDay = isDayHour(forecast.from);
                // The icon column follows isDay: "img_day" in daytime hours, "img_night"
                // otherwise.
                forecast.icon = hourlyCursor.getString(hourlyCursor.getColumnIndex(forecast.isDay ? "img_day" : "img_night"));

                hourlyList.add(forecast);

                hourlyCursor.moveToNext();
            }

        } catch (Exception ex) {

        } finally {
            try {
                hourlyCursor.close();
            } catch (Exception ex) {

            }
            try {
                hourlyDb.close();
            } catch (Exception ex) {

            }
        }
    }


    /**
     * Chooses the location source: the fused provider through a Play Services client when
     * available, otherwise the GPS provider when it is enabled, otherwise only a message.
     */
    private void setupLocation() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // Fetched on every path because the fallback and onStop both use it.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);



        if (status == ConnectionResult.SUCCESS) {

            apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(com.google.android.gms.location.LocationServices.API)
                    .build();

            locationRequest = new LocationRequest();
            // Both intervals are 1000 ms; the request is used only when onConnected finds no last
            // location.
            locationRequest.setInterval(1000L);
            locationRequest.setFastestInterval(1000L);
            locationRequest.setPriority(100);

            if (apiClient != null)
                apiClient.connect();

        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationListener = new GpsLocationListener(this);
            // Minimum time 0 and minimum distance 0, so every update the provider sends is
            // delivered.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        } else {


            // Only statuses 1 and 16 get a message; any other status shows nothing.
            if (status == 1)
                showSnackbar(getActivity().getResources().getString(R.string.google_play_services_no_app));
            else if (status == 16)
                showSnackbar(getActivity().getResources().getString(R.string.google_play_services_disable_gps) + " " + getActivity().getResources().getString(R.string.google_play_services_detail));

        }
    }

    /**
     * A fix becomes the GPS place (the slot-3 preferences): the nearest station gives its current
     * weather, the nearest region its forecast database and photo. CityLookupTask then names the
     * place from the bundled city list and the page is shown again.
     */
    void handleLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();

        // Each index selects the same position in the arrays read from its group: station arrays
        // for current weather, region arrays for the forecast database and photo.
        int station = findNearestIndex(getResources().getStringArray(R.array.aktualne_location_location));
        int region = findNearestIndex(getResources().getStringArray(R.array.regio_location));

        SecurePreferences.Editor editor = preferences.edit();
        editor.putString("lat3", "" + latitude);
        editor.putString("lon3", "" + longitude);
        editor.putString("aktualne_cityid3", getResources().getStringArray(R.array.aktualne_city_id_location)[station]);
        editor.putString("aktualne_url3", getResources().getStringArray(R.array.aktualne_city_url_location)[station]);
        // True only when the station's entry parses to 1; a non-integer entry throws
        // NumberFormatException.
        editor.putBoolean("imgnameDisplay3", Integer.parseInt(getResources().getStringArray(R.array.aktualne_city_state_int_location)[station]) == 1);
        editor.putString("databazovyNazov3", getResources().getStringArray(R.array.regio_databasename)[region]);
        editor.putString("imgurl3", getResources().getStringArray(R.array.regio_imgurl)[region]);
        editor.putString("imgname3", getResources().getStringArray(R.array.regio_imgname)[region]);
        // commit writes synchronously, so a later buildCityList reads the new slot-3 values.
        editor.commit();

        CityLookupTask lookupTask = new CityLookupTask(getActivity(), latitude, longitude);
        lookupTask.owner = new CityLookupListener(this);
        lookupTask.execute("");
    }

    /**
     * Index of the "lat,lon" entry nearest to the current position, by whole kilometres; a later
     * entry wins a tie (the rule of the settings screen).
     */
    private int findNearestIndex(String[] locations) {
        // Only the index is returned; the caller reads the matching entry of its parallel arrays.
        Location here = new Location("bod A");
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        Location there = new Location("bod B");
        // The start of 50000 km exceeds any distance on Earth, so the first entry is always taken;
        // an empty array returns 0.
        double minDistance = 50000;
        int index = 0;
        for (int i = 0; i < locations.length; i++) {
            // Each entry must be "lat,lon"; one without a comma throws
            // ArrayIndexOutOfBoundsException.
            String[] split = locations[i].split(",");
            there.setLatitude(Double.parseDouble(split[0]));
            there.setLongitude(Double.parseDouble(split[1]));
            // distanceTo gives metres as a float, and dividing by 1000 and rounding gives whole
            // kilometres: 12.4 km and 11.6 km both become 12, so the later entry wins.
            double distance = Math.round(here.distanceTo(there) / 1000);
            if (distance <= minDistance) {
                minDistance = distance;
                index = i;
            }
        }
        return index;
    }

    /**
     * A failed connection is ignored: no location is taken and the GPS-provider path is not tried.
     */
    @Override
    public void onConnectionFailed(ConnectionResult arg0) {

    }

    @Override
    public void onConnected(Bundle arg0) {
        // A last known location is used at once. Only when none is available are updates requested
        // with locationRequest, and those arrive in onLocationChanged.
        Location curloc = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (curloc != null) {
            handleLocation(curloc);
            // One fix is enough, so the client disconnects, with any exception ignored.
            try { apiClient.disconnect(); }catch (Exception ex) { }
        } else if (locationRequest != null) {
            com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    @Override
    public void onLocationChanged(Location curloc) {
        if (curloc != null) {
            handleLocation(curloc);
            try { apiClient.disconnect(); }catch (Exception ex) { }
        }



    }

    @Override
    public void onConnectionSuspended(int arg0) {

    }

    /**
     * Only the first grant result is checked, and requestCode is not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            setupLocation();
    }

    @Override
    public void onDestroyView() {
        if (adView != null) {
            // The banner is destroyed before the base class tears the view down.
            adView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Cancels unfinished load tasks, removes the pending refresh callback and stops both location
     * sources.
     */
    @Override
    public void onStop() {

        if (gpsLoadTask != null) {
            AsyncTask.Status status = gpsLoadTask.getStatus();
            // cancel(true) may interrupt a running task; finished tasks are left alone.
            if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING)
                gpsLoadTask.cancel(true);
        }

        if (cityLoadTask != null) {
            AsyncTask.Status status = cityLoadTask.getStatus();
            if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING)
                cityLoadTask.cancel(true);
        }

        if (hourlyLoadTask != null) {
            AsyncTask.Status status = hourlyLoadTask.getStatus();
            if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING)
                hourlyLoadTask.cancel(true);
        }

        // refreshHandler and refreshRunnable are inherited fields; the callback is removed only
        // when both are set.
        if (refreshHandler != null && refreshRunnable != null) {
            try {
                refreshHandler.removeCallbacks(refreshRunnable);
            } catch (Exception ex) { }
        }

        // Each cleanup step has its own try, so one failure does not skip the rest. apiClient
        // stays null when Play Services was unavailable; apiClient.disconnect() then throws, and the
        // exception is caught.
        try {
            com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        } catch (Exception ex) { }

        try {
            apiClient.disconnect();
        } catch (Exception ex) { }

        try {
            // Only the GPS-provider path registers locationListener, so nothing is removed
            // otherwise.
            if (locationListener != null)
                locationManager.removeUpdates(locationListener);
        } catch (Exception ex) { }


        super.onStop();
    }

    /**
     * Loads the page background by backgroundMode: a stored day or night photo, the icon drawable,
     * or the fixed background.
     */
    private void updateBackground(String databaseName, int imageDrawable) {



        // Modes 0 and 1 need mounted external storage; without it neither branch matches and the
        // fixed background is used.
        if ((backgroundMode == 0 || backgroundMode == 1) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            try {
                // Reads currentWeather.isDay; any exception here falls back to the drawable.
                if (currentWeather.isDay) {

                    if (cities.get(selectedPage).canDisplayBg && hasLocalImage(databaseName + "_day.jpg")) {
                        String imgPath = "file://" + Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + databaseName + "_day.jpg";
                        imageLoader.displayImage(imgPath, backgroundImage, displayOptions);
                    } else
                        imageLoader.displayImage("drawable://" + imageDrawable, backgroundImage, displayOptions);
                } else {
                    if (cities.get(selectedPage).canDisplayBg && hasLocalImage(databaseName + "_night.jpg")) {
                        String imgPath = "file://" + Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + databaseName + "_night.jpg";
                        imageLoader.displayImage(imgPath, backgroundImage, displayOptions);
                    } else
                        imageLoader.displayImage("drawable://" + imageDrawable, backgroundImage, displayOptions);
                }
            } catch (Exception ex) {
                imageLoader.displayImage("drawable://" + imageDrawable, backgroundImage, displayOptions);
            }

            semitransparentView.setVisibility(backgroundMode == 1 ? View.VISIBLE : View.INVISIBLE);
        } else if (backgroundMode == 2 || backgroundMode == 3) {

            imageLoader.displayImage("drawable://" + imageDrawable, backgroundImage, displayOptions);
            semitransparentView.setVisibility(backgroundMode == 3 ? View.VISIBLE : View.INVISIBLE);

        } else {
            // In this branch the overlay keeps whatever visibility it had.
            backgroundImage.setImageResource(R.drawable.background_aktivity);
        }
    }

    /**
     * True only when the WetterDE folder exists and holds a regular file with this name.
     */
    private boolean hasLocalImage(String name) {
        boolean hasImage = false;
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "WetterDE");
        if (folder.exists() && folder.isDirectory()) {
            File image = new File(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + name);
            hasImage = image.exists() && image.isFile();
        }

        return hasImage;
    }

    /**
     * Creates the pager adapter, wires the pull-to-refresh labels and indicator, then finds the
     * page views.
     */
    private void setupViews() {

        // Both saved cities give 3 pages, neither gives 1 and exactly one gives 2, the same count
        // buildCityList produces.
        if (this.showCity1 && this.showCity2) {
            this.pagerAdapter = new CityPagerAdapter(this, 3);
        } else if (!this.showCity1 && !this.showCity2) {
            this.pagerAdapter = new CityPagerAdapter(this, 1);
        } else {
            this.pagerAdapter = new CityPagerAdapter(this, 2);

        }

        refreshLayout = (PullToRefreshViewPager) rootView.findViewById(R.id.viewpager);
        refreshLayout.setOnRefreshListener(new PullRefreshListener(this));

        Typeface tf = Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/Roboto-Medium.ttf");
        ILoadingLayout proxy = refreshLayout.getLoadingLayoutProxy();
        proxy.setPullLabel(getActivity().getResources().getString(R.string.rychly_prehlad_pullref_title));
        proxy.setRefreshingLabel(getActivity().getResources().getString(R.string.rychly_prehlad_pullref_title_2));
        proxy.setReleaseLabel(getActivity().getResources().getString(R.string.rychly_prehlad_pullref_release));
        proxy.setTextTypeface(tf);

        ViewPager pager = refreshLayout.getRefreshableView();
        pager.setAdapter(pagerAdapter);
        // selectedPage is still 0 here, so the pager opens on the first place.
        pager.setCurrentItem(selectedPage, false);

        // page indicator
        CirclePageIndicator indicator = (CirclePageIndicator)rootView.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setSnap(true);

        // The indicator shows only when showIndicator is set and the app is unlocked.
        if (showIndicator) {
            indicator.setVisibility(unlocked ? View.VISIBLE : View.INVISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
        // CirclePageIndicator takes the pager's page-change listener slot in setViewPager, so page
        // changes reach PagerChangeListener through the indicator.
        indicator.setOnPageChangeListener(new PagerChangeListener(this));

        backgroundImage = (ImageView)rootView.findViewById(R.id.imgBackground);
        semitransparentView = rootView.findViewById(R.id.imgSemitransparent);

        gpsListView = (HorizontalGPSListView) rootView.findViewById(R.id.listviewRychlyprehlad);
        updateTimeText = (TextView) rootView.findViewById(R.id.txtUpdateTime);
        weatherImage = (ImageView)rootView.findViewById(R.id.imgWeather);
        tempText = (TextView)rootView.findViewById(R.id.txtTemp);
        tempStateText = (TextView)rootView.findViewById(R.id.txtTempState);
        feelsLikeText = (TextView)rootView.findViewById(R.id.txtFeelslike);
        windText = (TextView)rootView.findViewById(R.id.txtWind);
        humidityText = (TextView)rootView.findViewById(R.id.txtHumidity);
        sunriseText = (TextView)rootView.findViewById(R.id.txtSunrise);
        sunsetText = (TextView)rootView.findViewById(R.id.txtSunset);

        okButton = (Button)rootView.findViewById(R.id.btnOk);
        lockLayout = (RelativeLayout)rootView.findViewById(R.id.ltLock);
    }


    /**
     * Counts one call per task report, successful or not; after the third it renames page 0 in GPS
     * mode, updates widgets, ends the pull refresh and starts the fade-out.
     */
    @Override
    public void onToggle(boolean successful) {

        loadCounter++;

        if (loadCounter >= loadTarget) {
            // gpsLoadTask must exist, so this runs only after startLoading; calibrate is set only
            // in GPS mode.
            if (gpsLoadTask.isCalibrate()) {
                this.cities.get(0).cityName = preferences.getString("nazov3", "Unbekannt");
            }


            WidgetUpdater updater = new WidgetUpdater(getActivity());
            updater.update();

            refreshLayout.onRefreshComplete();
            fadeOutAnimator.start();
        }
    }

    /**
     * Starts the three download tasks when a network is available, otherwise checks again after a
     * second and shows a message.
     */
    final void startLoading() {

            if (isNetworkAvailable()) {

                loadCounter = 0;
                // One onToggle call is expected from each of the three tasks.
                loadTarget = 3;



                // Unlocked, the tasks get every place; locked, only the first.
                if (unlocked) {
                    this.gpsLoadTask = new WeatherLoader(getActivity(), cities);
                    this.cityLoadTask = new WeatherFetchTask(getActivity(), cities);

                } else {
                    this.gpsLoadTask = new WeatherLoader(getActivity(), cities.get(0));
                    this.cityLoadTask = new WeatherFetchTask(getActivity(), cities.get(0));
                }
                // A copy, so removing the first entry leaves cities intact: unlocked with 3 places
                // in GPS mode and the flag off leaves 2 photos, and locked leaves none.
                ArrayList photos = new ArrayList(unlocked ? cities : cities.subList(0, 1));
                // the device's place (GPS mode) keeps its stored photo while "updateLocationBgBool" is off
                if (preferences.getInt("gpsPosInt", 0) == 0 && !preferences.getBoolean("updateLocationBgBool", true))
                    photos.remove(0);
                this.hourlyLoadTask = new ImageDownloadTask(getActivity(), photos);

                // GPS mode is gpsPosInt 0; onToggle reads this flag back to rename page 0.
                if (preferences.getInt("gpsPosInt", 0) == 0) {
                    this.gpsLoadTask.setCalibrate(true);
                } else {
                    this.gpsLoadTask.setCalibrate(false);
                }

                // Listeners are set before execute, so no report is missed.
                this.gpsLoadTask.callback = this;
                this.cityLoadTask.listener = this;
                this.hourlyLoadTask.owner = this;


                this.gpsLoadTask.execute("");
                this.cityLoadTask.execute("");
                this.hourlyLoadTask.execute("");

            } else  {

                // new Handler() binds to the calling thread's looper, and PullRefreshCheckRunnable
                // runs after 1000 ms.
                new Handler().postDelayed(new PullRefreshCheckRunnable(this), 1000);

                // Wrapped because getActivity can be null once the fragment is detached.
                try {
                    showSnackbar(getActivity().getResources().getString(R.string.pripojtesakinternetu));
                } catch (Exception ex) { }

            }



    }

    /**
     * Clears and refills cities from preferences: page 0 first, then the saved cities the flags
     * allow. cities must already exist, so loadPreferences runs first.
     */
    void buildCityList() {

        cities.clear();

        /* first city: GPS position or manually chosen position */
         int gpsPos = preferences.getInt("gpsPosInt", 0);


         // In GPS mode the coordinates come from the latitude and longitude fields, not from
         // preferences.
         if (gpsPos == 0)
             cities.add(new City(preferences.getString("nazov3", "Unbekannt"), "" + latitude, "" + longitude, preferences.getString("databazovyNazov3", "-"), preferences.getString("aktualne_cityid3", "-"), preferences.getString("imgurl3", "-"), preferences.getString("aktualne_url3", "-"), preferences.getBoolean("imgnameDisplay3", true)));
         else
             cities.add(new City(preferences.getString("manualName", "Unbekannt"), preferences.getString("manualPosLatitude", "0"), preferences.getString("manualPosLongitude", "0"), preferences.getString("manualDatabase", "-"), preferences.getString("manualAktualneCityId", "-"), preferences.getString("manualImgurl", "-"), preferences.getString("manualAktualneUrl", "-"), preferences.getBoolean("manualImgDisplayurl", true)));


        // The second page is city 1, or city 2 when only city 2 is shown; while locked, name and
        // latitude are "-----" and "0", but the other values still come from preferences.
        if (showCity1) {
            cities.add(new City(unlocked ? preferences.getString("nazov1", "Unbekannt") : "-----",  unlocked ? preferences.getString("lat1",        "0") : "0", preferences.getString("lon1", "0"), preferences.getString("databazovyNazov1", "-"), preferences.getString("aktualne_cityid1", "-"), preferences.getString("imgurl1","-"), preferences.getString("aktualne_url1", "-"), preferences.getBoolean("imgnameDisplay1", true)));
        }
        else if (showCity2)
        {
            cities.add(new City(unlocked ? preferences.getString("nazov2", "Unbekannt") : "-----",  unlocked ? preferences.getString("lat2",        "0") : "0", preferences.getString("lon2", "0"), preferences.getString("databazovyNazov2", "-"), preferences.getString("aktualne_cityid2", "-"), preferences.getString("imgurl2","-"), preferences.getString("aktualne_url2", "-"), preferences.getBoolean("imgnameDisplay2", true)));
        }

        // Only with both flags set is city 2 added as the third page, giving [page 0, city 1, city
        // 2].
        if (showCity1 && showCity2)
        {
            cities.add(new City(unlocked ? preferences.getString("nazov2", "Unbekannt") : "-----",  unlocked ? preferences.getString("lat2",        "0") : "0", preferences.getString("lon2", "0"), preferences.getString("databazovyNazov2", "-"), preferences.getString("aktualne_cityid2", "-"), preferences.getString("imgurl2","-"), preferences.getString("aktualne_url2", "-"), preferences.getBoolean("imgnameDisplay2", true)));
        }
    }
}
