/*
 * Shows current weather for a fixed set of free cities and, grouped by state, for premium cities.
 * City lists are built from parallel string-array resources. Cached weather rows are read from a
 * SQLite cache and split: rows for free city ids go to duplicateCities for the pull-to-refresh
 * list, and all others go into cityById for the expandable premium list. Refreshes run a
 * WeatherLoader whose completion comes back through onToggle, and loadingPremium tells that
 * callback whether a pull refresh or a state load has finished. onCreateView fixes the order: city
 * maps are built before the cache is read, and views are set up before the pager.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mopub.mobileads.MoPubView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.BaseFragment;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.AbroadExpandableAdapter;
import talravex.jan.wetter.osterreich.free.adapters.CurrentWeatherAdapter;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherCityDb;
import talravex.jan.wetter.osterreich.free.callbacks.OnToggleListener;
import talravex.jan.wetter.osterreich.free.models.City;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;
import talravex.jan.wetter.osterreich.free.task.WeatherLoader;
import talravex.jan.wetter.osterreich.free.widgets.WidgetUpdater;

public class AktualneFragment extends BaseFragment implements OnToggleListener {

    
    /**
     * Shown while loadState fetches a state's premium cities, and dismissed by onToggle in its
     * premium branch.
     */
    private ProgressDialog progressDialog;
    /**
     * Full list of state names, indexed by the stateId passed to loadState and handed to the
     * premium adapter; the local of the same name in loadCityData does not touch it.
     */
    private String[] premiumStates;
    protected Cursor cursor;
    protected CurrentWeatherCityDb cacheHelper;
    
    private int selectedState;
    /**
     * Tells onToggle which load just finished: true after loadState starts a premium load, false
     * after refreshData starts a free refresh.
     */
    private boolean loadingPremium = false;
    
    private CurrentWeatherAdapter cityListAdapter;
    Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    
    LayoutInflater layoutInflater;
    TextView dailyTab, hourlyTab;
    ViewPager viewPager;
    int currentTab, pagerPosition = -1;
    
    WeatherLoader loadTask;
    LinearLayout contentLayout;
    
    private ArrayList freeCities, freeCityLocations, filteredPremiumCities;
    ArrayList premiumCities;
    /**
     * freeCityById maps each free city id to its City and decides where cached rows go; cityById
     * holds the cached weather of non-free cities by city id and is handed to the premium adapter.
     */
    private HashMap freeCityById, cityById;
    
    /**
     * Cached weather rows whose city id belongs to a free city, shown in the free list next to
     * freeCities.
     */
    ArrayList duplicateCities;
    
    AbroadExpandableAdapter premiumAdapter;

    RelativeLayout noInternetLayout;
    Button retryButton;
    
    /* Views */
    PullToRefreshListView pullToRefreshList;
    ExpandableListView expandableList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Order matters: loadCityData fills freeCityById and bindViews creates duplicateCities,
    	// and both must happen before loadCachedWeather uses them. Reading the cache earlier
    	// throws inside its try block and leaves the lists empty.
    	rootView = (View) inflater.inflate(R.layout.fragment_aktualne, container, false);
    	initBaseData();
        initInflater();
        loadCityData();
        setupTitle(getActivity().getResources().getString(R.string.menu_aktualne_pocasie));
        setupAds();
        bindViews();
        initAnimations();
        initBaseViews();
        loadCachedWeather();
        setupPager();
        return rootView;
    }

    private void initInflater()
    {
        layoutInflater = getActivity().getLayoutInflater();
    }
    
    /**
     * Builds City objects from parallel resource arrays, so all arrays of a group must have the
     * same length and order: index i links name, id, location, image, download URL and state. A
     * shorter companion array or a malformed location throws here and is not caught.
     */
    private void loadCityData() {
    	
    	/* Free cities */
    	final String[] freeCityNames = getResources().getStringArray(R.array.aktualne_city_free_name);
    	final String[] freeCityIds = getResources().getStringArray(R.array.aktualne_city_free_id);
    	final String[] freeCityLocations = getResources().getStringArray(R.array.aktualne_free_location);
    	final String[] freeCityImgs = getResources().getStringArray(R.array.aktualne_city_free_img);
    	final String[] freeCityUrls = getResources().getStringArray(R.array.aktualne_city_free_url);
    	final String[] freeStates = getResources().getStringArray(R.array.aktualne_city_free_state);
    	
    	/* Init data structures */
    	freeCities = new ArrayList();
    	this.freeCityLocations = new ArrayList();
    	freeCityById = new HashMap();
    	cityById = new HashMap();
    	
    	/* Parse and set up cities */
    	for (int i = 0; i < freeCityNames.length; i++) {
    		City city = new City(freeCityNames[i], freeCityIds[i]);
    		
    		// Location is "lat,lon"; for example "48.2,16.37" gives lat 48.2 and lon 16.37. A
    		// value without a comma throws ArrayIndexOutOfBoundsException.
    		String[] locationSplit = freeCityLocations[i].split(",");
    		
    		city.lat = Double.parseDouble(locationSplit[0]);
    		city.lon = Double.parseDouble(locationSplit[1]);
    		// getIdentifier yields 0 when no drawable with that name exists.
    		city.imgId = getResources().getIdentifier(freeCityImgs[i], "drawable",getActivity().getPackageName());
    		city.downloadLink = freeCityUrls[i];
    		city.state = freeStates[i];
    		
    		this.freeCities.add(city);
    		// A repeated id keeps only the last City in the map, while both entries stay in
    		// freeCities.
    		this.freeCityById.put(freeCityIds[i], city);
    	}
    	
    	/* Premium cities */
    	premiumStates = getResources().getStringArray(R.array.aktualne_city_premium_state_complete);
    	String[] premiumCityNames = getResources().getStringArray(R.array.aktualne_city_premium_name);
    	final String[] premiumCityIds = getResources().getStringArray(R.array.aktualne_city_premium_id);
    	String[] premiumCityLocations = getResources().getStringArray(R.array.aktualne_premium_location);
    	String[] premiumCityImgs = getResources().getStringArray(R.array.aktualne_city_premium_img);
    	String[] premiumCityUrls = getResources().getStringArray(R.array.aktualne_city_premium_url);
    	String[] premiumStates = getResources().getStringArray(R.array.aktualne_city_premium_state);
    	
    	/* Init data structures */
    	premiumCities = new ArrayList();
    	
    	/* Parse and set up cities */
    	for (int i = 0; i < premiumCityNames.length; i++) {
    		City city = new City(premiumCityNames[i], premiumCityIds[i]);
    		
    		String[] locationSplit = premiumCityLocations[i].split(",");
    		
    		city.lat = Double.parseDouble(locationSplit[0]);
    		city.lon = Double.parseDouble(locationSplit[1]);
    		city.imgId = getResources().getIdentifier(premiumCityImgs[i], "drawable",getActivity().getPackageName());
    		city.downloadLink = premiumCityUrls[i];
    		city.state = premiumStates[i];
    		
    		this.premiumCities.add(city);
    	}
    }
    
    /**
     * The pager adapter and the page listener both hold this fragment.
     */
    private void setupPager() {
    	WeatherPagerAdapter adapter = new WeatherPagerAdapter(this);
    	viewPager.setAdapter(adapter);
    	viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }
    
    /**
     * Sets the pull, refreshing and release texts of the list's loading layout, and loads the font
     * file from assets on each call.
     */
    final void configurePullLabels() {
    	Typeface typeface = Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/Roboto-Medium.ttf");
        ILoadingLayout listLabels = pullToRefreshList.getLoadingLayoutProxy();
		listLabels.setPullLabel(getActivity().getResources().getString(R.string.rychly_prehlad_pullref_title));
		listLabels.setRefreshingLabel(getActivity().getResources().getString(R.string.rychly_prehlad_pullref_title_2));
		listLabels.setReleaseLabel(getActivity().getResources().getString(R.string.rychly_prehlad_pullref_release));
		listLabels.setTextTypeface(typeface);
    }
    
    /**
     * Starts a WeatherLoader over the free cities and their locations, with this fragment as
     * callback; clearing loadingPremium first makes onToggle take the pull-refresh branch.
     * Offline, it posts PullRefreshRunnable after one second and shows a snackbar only while the
     * fragment still has an activity.
     */
    final void refreshData() {
    	if (isNetworkAvailable()) {
        	loadingPremium = false;
        	loadTask = new WeatherLoader(getActivity(), freeCities, freeCityLocations);
    		loadTask.callback = this;
    		loadTask.execute("");
        } else {
        	new Handler().postDelayed(new PullRefreshRunnable(this), 1000);   	
        	
        	if (getActivity() != null) {
        		showSnackbar(getActivity().getResources().getString(R.string.pripojtesakinternetu));
        	}
        }
    }
    
    final void initAnimations() {
        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        // The fade-out that onToggle starts hands its end to FadeOutListener.
        fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
    }

    private void bindViews()
    {
        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
        dailyTab = (TextView)rootView.findViewById(R.id.txtPagerDaily);
        hourlyTab = (TextView)rootView.findViewById(R.id.txtPagerHourly);
        // Created here, not in loadCityData, so bindViews must run before loadCachedWeather clears
        // and fills it.
        duplicateCities = new ArrayList();
    }

    /**
     * cancel(true) stops a pending or running load so its result does not arrive after the
     * fragment has stopped. The ad view is destroyed with the view, and errors from removing the
     * refresh callback are ignored.
     */
    @Override
    public void onStop()
    {
        if (loadTask != null) {
            AsyncTask.Status status = loadTask.getStatus();
            if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }
        }

        // refreshHandler and refreshRunnable are the pair set by startRefreshTimer; removing them
        // keeps a queued refresh from running after stop.
        if (refreshHandler != null && refreshRunnable != null) {
			try {
				refreshHandler.removeCallbacks(refreshRunnable);
			} catch (Exception e) {
			}
		}

        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        if (adView != null)
        {
            adView.destroy();
        }

        super.onDestroyView();
    }
    
    /**
     * Reads every row of the cache table and rebuilds duplicateCities and cityById from scratch.
     * The database and table names are static on CurrentWeatherCityDb, so they are set before the
     * helper is built and stay set for every later user of that class. Any exception ends the read
     * silently and keeps the rows gathered so far. The finally block closes the cursor and the
     * helper, ignoring any failure on close.
     */
    protected void loadCachedWeather()
    {
        try
        {
            duplicateCities.clear();
            cityById.clear();
            CurrentWeatherCityDb.databaseName = "db_aktualne.db";
            CurrentWeatherCityDb.tableName = "aktualne";
            cacheHelper = new CurrentWeatherCityDb(getActivity());
            cacheHelper.reopen();
            cursor = cacheHelper.queryAll();

            // Walks the cursor until it passes the last row; an empty table leaves both
            // collections empty.
            while (!cursor.isAfterLast())
            {
                CurrentWeather weather = new CurrentWeather();
                weather.id =  cursor.getString(cursor.getColumnIndex("_id"));
                weather.cityId = cursor.getString(cursor.getColumnIndex("cityid"));
                weather.cityName = cursor.getString(cursor.getColumnIndex("cityname"));
                weather.timestamp = cursor.getString(cursor.getColumnIndex("dt"));
                weather.description = cursor.getString(cursor.getColumnIndex("description"));
                weather.temp = cursor.getString(cursor.getColumnIndex("temp"));
                weather.windchill = cursor.getString(cursor.getColumnIndex("windchill"));
                weather.sunrise = cursor.getString(cursor.getColumnIndex("sunrise"));
                weather.sunset = cursor.getString(cursor.getColumnIndex("sunset"));
                weather.imgDay = cursor.getString(cursor.getColumnIndex("icon_d"));
                weather.imgNight = cursor.getString(cursor.getColumnIndex("icon_n"));
                // The day flag, derived from the timestamp, sunrise and sunset, chooses between
                // the day and night icon names for imgWeather.
                weather.isDay = isDaytimeAt(weather.timestamp, weather.sunrise, weather.sunset);
                weather.imgWeather = getIconResource(weather.isDay, false, weather.imgDay, weather.imgNight);

                // Rows for free city ids go to duplicateCities, where a repeated id adds another
                // entry; all others go to cityById, where a repeated id keeps the last row.
                if (!freeCityById.containsKey(weather.cityId)) {
                    cityById.put(weather.cityId, weather);
                } else {
                    duplicateCities.add(weather);
                }

                cursor.moveToNext();
            }

        } catch (Exception e) { }
        finally
        {
            try
            {
                if (cursor != null)
                    cursor.close();
            } catch (Exception ee)
            {
            }
            try
            {
                if (cacheHelper != null)
                    cacheHelper.close();
            } catch (Exception ee)
            {
            }
        }
    }
    
    /**
     * Builds the free list from duplicateCities and freeCities and wires its refresh and
     * item-click listeners. Any exception is ignored, so nothing past the failing step gets set.
     */
    final void setupListAdapter() {
    	try {
    		cityListAdapter = new CurrentWeatherAdapter(getActivity(), R.layout.list_aktualne, duplicateCities, freeCities);
    		pullToRefreshList.setAdapter(cityListAdapter);
    		
    		pullToRefreshList.setOnRefreshListener(new PullRefreshListener2(this));
    		pullToRefreshList.setOnItemClickListener(new ItemClickListener(this));
    	} catch (Exception e) { }	
    }
    
    /**
     * The cache is read first so both adapters are built over fresh collections.
     */
    public void reloadAll() {
    	loadCachedWeather();
    	setupListAdapter();
    	setupPremiumList();
    }

	/**
	 * Called by WeatherLoader when a load ends. In the premium branch the cache is reread, which
	 * clears and refills the same cityById map given to premiumAdapter. The adapter is then
	 * notified, the chosen state's group is expanded and the dialog is closed.
	 */
	@Override
	public void onToggle(boolean on) {
		
		if (loadingPremium) {
			showSnackbar(getActivity().getResources().getString(R.string.aktualizaciaprebehlauspesne));
			
			loadCachedWeather();
			premiumAdapter.notifyDataSetChanged();
			expandableList.expandGroup(selectedState);
				
			progressDialog.dismiss();
		} else {
			// Free branch: stops the pull indicator, fades the list out and runs WidgetUpdater.
			pullToRefreshList.onRefreshComplete();
			pullToRefreshList.startAnimation(fadeOutAnimation);
	        WidgetUpdater updater = new WidgetUpdater(getActivity());
			updater.update();
		}
	}
	
	private void setupAds() {
		adContainer = (LinearLayout)rootView.findViewById(R.id.ltAdView);
        adView = (MoPubView)rootView.findViewById(R.id.adView);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        
        // Ads load only while unlocked is false; otherwise the view is hidden and no request is
        // made.
        if (!unlocked) {
        	adView.setVisibility(View.VISIBLE);
        	adView.loadAd();
        } else {
        	adView.setVisibility(View.GONE);
        }
	}

	private void setupTitle(String is)
    {
        titleText = (TextView)rootView.findViewById(R.id.txtTitle);
        titleText.setText(is);
        setupDrawer();
    }
	
	private void setupDrawer() {
		drawerButton = (ImageView)rootView.findViewById(R.id.imgDrawer);
        drawerButton.setOnClickListener(new ButtonClickListener(this));
	}
	
	/**
	 * Loads weather for the premium cities of one state. stateId indexes premiumStates, so a value
	 * outside its range throws. The match with each city's state ignores case, so stateId 2 picks
	 * every city whose state equals premiumStates[2] in any casing.
	 */
	public void loadState(int stateId) {
		
		if (isNetworkAvailable()) {
			selectedState = stateId;
	        String selectedState = premiumStates[stateId];
	        
	        filteredPremiumCities = new ArrayList();
	        filteredPremiumCities.clear();
	        
	        for (City city : (ArrayList<City>) premiumCities) {	
	        	if (selectedState.equalsIgnoreCase(city.state)) {
	        		filteredPremiumCities.add(city);
	        	}
	        }
	        
	        // The dialog can be cancelled with the back key but not by touching outside it; its
	        // cancel listener is attached once the task is running.
	        progressDialog = new ProgressDialog(getActivity());
	        progressDialog.setMessage(getResources().getString(R.string.search_desc));
	        progressDialog.setTitle(getResources().getString(R.string.search_title));
	        progressDialog.setCancelable(true);
	        progressDialog.setCanceledOnTouchOutside(false);
	    	progressDialog.show();
	        
	        // Set before execute so that onToggle takes the premium branch when this task
	        // finishes.
	        loadingPremium = true;
	    	loadTask = new WeatherLoader(getActivity(), filteredPremiumCities);
	    	loadTask.setCalibrate(false);
	    	loadTask.callback = this;
	    	loadTask.execute("");
	    	progressDialog.setOnCancelListener(new CancelListener(this));
        } else {
        	// Offline: selectedState and loadingPremium stay as they were, ScrollRefreshRunnable
        	// runs after one second and a snackbar is shown.
        	new Handler().postDelayed(new ScrollRefreshRunnable(this), 1000);   	
        	
        	showSnackbar(getActivity().getResources().getString(R.string.pripojtesakinternetu));
        }
	}
	
	/**
	 * Keeps the handler and runnable in fields so onStop can remove the pending call;
	 * SetRefreshingRunnable2 runs after 2.5 seconds.
	 */
	final void startRefreshTimer() {
		refreshHandler = new Handler();
		refreshRunnable = new SetRefreshingRunnable2(this);
		refreshHandler.postDelayed(refreshRunnable, 2500);
	}
	
	/**
	 * Says whether the time saved under pref is three hours old or more. A missing pref falls back
	 * to a default far in the past and so counts as stale, while text that does not parse as
	 * "dd.MM.yyyy, HH:mm" counts as fresh. A value saved 2 h 59 min ago gives 10,740,000 ms, which
	 * is under 10,800,000, so the result is false.
	 */
	final boolean isStale(String pref) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
		Date date = new Date();
        String timeStamp = preferences.getString(pref, "01.01.2000, 00:00");

        try {

        	Date savedDate = sdf.parse(timeStamp);
        	
        	// stale after three hours
        	if (date.getTime() - savedDate.getTime() >= 10800000) {
        		return true;
        	} else {
        		return false;
        	}
        	
        } catch (Exception e) { }
		
		return false;
	}
	
	/**
	 * Unlocked users see the premium list; others see noInternetLayout instead, with its retry
	 * button bound to ToolbarClickListener.
	 */
	final void updateEmptyState() {
		if (unlocked) {
			noInternetLayout.setVisibility(View.GONE);
			expandableList.setVisibility(View.VISIBLE);
		} else {
			noInternetLayout.setVisibility(View.VISIBLE);
			expandableList.setVisibility(View.GONE);
			retryButton.setOnClickListener(new ToolbarClickListener(this));
		}
	}
	
	/**
	 * Does nothing when index equals currentTab. Index 0 highlights the daily tab and any other
	 * index the hourly one, then the pager moves to that page; currentTab itself is not changed
	 * here.
	 */
	void selectTab(int index) {

		if (currentTab != index) {

			if (index == 0) {
				dailyTab.setBackgroundColor(getResources().getColor(R.color.pager_bg));
				hourlyTab.setBackgroundResource(R.drawable.pager_nonselected);
			} else {
				dailyTab.setBackgroundResource(R.drawable.pager_nonselected);
				hourlyTab.setBackgroundColor(getResources().getColor(R.color.pager_bg));
			}

			viewPager.setCurrentItem(index);
		}
	}

    /**
     * Builds the premium list from all premium cities, the state names and cityById, removes group
     * and child indicators and dividers, and attaches the expand and child-click listeners.
     */
    final void setupPremiumList() {

        premiumAdapter = new AbroadExpandableAdapter(getActivity(), premiumCities, premiumStates, cityById);
        expandableList.setGroupIndicator(null);
        expandableList.setChildIndicator(null);
        expandableList.setChildDivider(getActivity().getResources().getDrawable(android.R.color.transparent));
        expandableList.setDivider(getActivity().getResources().getDrawable(android.R.color.transparent));
        expandableList.setDividerHeight(0);
        expandableList.setAdapter(premiumAdapter);
        expandableList.setOnGroupExpandListener(new GroupExpandListener(this));
        expandableList.setOnChildClickListener(new ChildClickListener(this));
    }
}
