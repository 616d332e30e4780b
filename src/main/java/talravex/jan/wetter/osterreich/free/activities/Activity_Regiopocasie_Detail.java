/*
 * Shows the detailed forecast for one region, whose name, database key, coordinates and image URL
 * arrive as intent extras. onCreate fills two shared lists, dailyItems and hourlyItems, from
 * per-region SQLite tables and computes min/max ranges for each metric. createChart then draws one
 * achartengine chart into graphLayout, picked by a chart index (0 to 6) and the inherited
 * currentPage (0 daily, otherwise hourly). A background picture from external storage is chosen by
 * time of day, and its result flag is handed to both list adapters. loadData runs two async tasks;
 * onToggle counts their completions, ends the pull-to-refresh state and starts the fade-out set.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mopub.mobileads.MoPubView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.DailyForecastAdapter;
import talravex.jan.wetter.osterreich.free.adapters.HourlyForecastAdapter;
import talravex.jan.wetter.osterreich.free.callbacks.OnResultListener;
import talravex.jan.wetter.osterreich.free.callbacks.OnVisibilityListener;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherCityDb;
import talravex.jan.wetter.osterreich.free.models.City;
import talravex.jan.wetter.osterreich.free.models.DailyForecast;
import talravex.jan.wetter.osterreich.free.models.HourlyForecast;
import talravex.jan.wetter.osterreich.free.task.ImageDownloadTask;
import talravex.jan.wetter.osterreich.free.task.WeatherFetchTask;

public class Activity_Regiopocasie_Detail extends BaseActivity implements OnVisibilityListener, OnResultListener {

    /**
     * Made visible by onCreate when either forecast list is null or empty after loading, and
     * hidden otherwise.
     */
    LinearLayout helpLayout;
    /**
     * graphLayout receives the chart; createChart empties it and adds the new chart view on each
     * successful build.
     */
    private LinearLayout graphLayout, pagerLayout;
    private FrameLayout reloadLayout;
    ViewPager viewPager;
    /**
     * The bottom panel; restorePanelState shows or hides it according to the inherited unlocked
     * flag, and onBackPressed collapses it before leaving.
     */
    SlidingUpPanelLayout slidingLayout;
    Spinner spinnerGraph;

    TextView dailyTab, hourlyTab;

    /**
     * Copied from the launching intent by readIntentExtras. regioData is the key used in the
     * database and table names and in the background image file names; the others go into the City
     * passed to the load tasks.
     */
    String regioName, regioData, regioLat, regioLon, regioImgUrl;

    /**
     * Raw lists of DailyForecast and HourlyForecast rows, created once in initResources and
     * cleared and refilled by each load; chart and limit code casts their elements to those types.
     */
    ArrayList hourlyItems, dailyItems;

    /**
     * These four chart objects are recreated on every createChart call, so each chart starts from
     * a blank renderer and dataset.
     */
    private XYMultipleSeriesRenderer chartRenderer;
    private GraphicalView chartView;
    private XYMultipleSeriesDataset chartData;
    private XYSeriesRenderer seriesRenderer;

    /**
     * True only when loadBackgroundImage actually displayed a day or night picture; every other
     * path sets it false. It is read when the list adapters are built, so loadBackgroundImage must
     * run first.
     */
    private boolean backgroundImage2Approved;
    private ImageView backgroundImage4;

    /**
     * loadData sets this to 2 and resets loadedCount to 0; onToggle adds one per call and finishes
     * the refresh once loadedCount reaches the expected count.
     */
    private int expectedLoadCount;
    private int loadedCount;
    /**
     * Set true when loadData starts network loading and false by onToggle once both expected
     * completions have arrived.
     */
    boolean isLoading = false;


    /**
     * Alpha animators for the two list views, built by createFadeAnimators and wrapped in
     * fadeOutSet and fadeInSet.
     */
    private ArrayList fadeOutAnimators;
    private ArrayList fadeInAnimators;
    private AnimatorSet fadeOutSet;
    AnimatorSet fadeInSet;

    /**
     * Formats for the precipitation bar labels: weekday abbreviation and day.month, both in the
     * default locale.
     */
    private SimpleDateFormat weekdayFormat;
    private SimpleDateFormat dayMonthFormat;

    /**
     * The two tasks started by loadData; onDestroy cancels either one that is still pending or
     * running.
     */
    private ImageDownloadTask hourlyLoadTask;
    private WeatherFetchTask dailyLoadTask;
    private DisplayImageOptions imgOptions;
    /**
     * Shared ImageLoader singleton used only to show the background picture from a file URI.
     */
    protected ImageLoader imageLoader2 = ImageLoader.getInstance();
    /**
     * Colours and pixel sizes read from resources in initResources; all chart setup methods depend
     * on them being filled first.
     */
    private int colorBlueLight, colorBlueLighter, colorRed, colorGraphBackground, colorGraphText, colorCurrent;
    private int imgAxisTitleSize, imgTextSize, imgSmallTextSize, imgGraphCircleSize, imgGraphPointSize, imgGraphSmallTextSize, imgGraphWidth;

    // value ranges of the daily charts
    private float dailyTempMin, dailyTempMax;
    /**
     * Each pair holds sentinels 15000 and -5000 while a limits pass runs, so the first parsable
     * value replaces both; they stay at their defaults if the list is empty, since the limit
     * methods are then skipped.
     */
    private float dailyWindChillMin, dailyWindChillMax;
    private float dailyWindSpeedMin, dailyWindSpeedMax;
    private float dailyPressureMin, dailyPressureMax;
    private float dailyPrecipitationMin, dailyPrecipitationMax;
    private float dailyDewPointMin, dailyDewPointMax;
    private float dailyHumidityMin, dailyHumidityMax;

    // value ranges of the hourly charts
    private float hourlyTempMin, hourlyTempMax;
    private float hourlyWindChillMin, hourlyWindChillMax;
    private float hourlyWindSpeedMin, hourlyWindSpeedMax;
    private float hourlyPressureMin, hourlyPressureMax;
    private float hourlyPrecipitationMin, hourlyPrecipitationMax;
    private float hourlyDewPointMin, hourlyDewPointMax;
    private float hourlyHumidityMin, hourlyHumidityMax;

    /**
     * Built in setupDailyList and setupHourlyList over the shared item lists.
     */
    DailyForecastAdapter dailyAdapter;
    HourlyForecastAdapter hourlyAdapter;

    boolean showAds = true;
    /**
     * Both list views must be set before onToggle, loadData or createFadeAnimators run, since
     * those call them without null checks.
     */
    PullToRefreshListView hourlyListView, dailyListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regiopocasie_detail);

        // Sets up the inherited prefs that restorePanelState reads.
        initPreferences();
        // Looks up every view field used later; every later step depends on these lookups.
        bindViews();
        initResources();
        // regioData must be read here, before restorePanelState passes it to loadBackgroundImage
        // and before the loads build database names from it.
        readIntentExtras();
        // Runs before restorePanelState, whose loadBackgroundImage parses the inherited dayTime
        // and nightTime strings.
        initDayNightCalendars();
        setupAdView();
        // Also decides backgroundImage2Approved, which the list adapters take later.
        restorePanelState();
        setupTitle(regioName);

        // Daily is loaded before hourly; both write the same static database name fields on
        // CurrentWeatherCityDb, so the hourly names are the ones left set afterwards.
        loadDailyData();
        loadHourlyData();

        setupListeners();
        setupPager();
        // Builds the temperature chart for whatever page currentPage names at this point.
        createChart(0);

        // The help view appears if either list came back empty; a failed load leaves its list
        // empty because each load clears it first and then swallows errors.
        if (dailyItems == null || dailyItems.isEmpty() || hourlyItems == null || hourlyItems.isEmpty()) {
            helpLayout.setVisibility(View.VISIBLE);

        } else {
            helpLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Attaches the listener objects, each given this activity, to the panel, reload area, both
     * tabs and the chart spinner.
     */
    private void setupListeners() {
        slidingLayout.setPanelSlideListener(new SlidingPanelListener(this));
        reloadLayout.setOnClickListener(new RegioActionClickListener(this));
        dailyTab.setOnClickListener(new RegioFirstTabClickListener(this));
        hourlyTab.setOnClickListener(new RegioSecondTabClickListener(this));
        spinnerGraph.setOnItemSelectedListener(new RegioSpinnerSelectListener(this));
    }

    /**
     * Flips the bottom panel between expanded and collapsed; onBackPressed uses it to close an
     * open panel.
     */
    final void toggleSlidingPanel() {
        if (slidingLayout.isPanelExpanded()) {
            slidingLayout.collapsePanel();
        } else {
            slidingLayout.expandPanel();
        }
    }

    /**
     * Does nothing when page already equals currentPage. Otherwise the chosen tab gets the plain
     * pager colour, the other the non-selected drawable, and the pager moves; currentPage itself
     * is not written here.
     */
    void selectPager(int page) {
        if (currentPage != page) {
            if (page == 0) {
                dailyTab.setBackgroundColor(getResources().getColor(R.color.pager_bg));
                hourlyTab.setBackgroundResource(R.drawable.pager_nonselected);
            } else {
                dailyTab.setBackgroundResource(R.drawable.pager_nonselected);
                hourlyTab.setBackgroundColor(getResources().getColor(R.color.pager_bg));
            }
            viewPager.setCurrentItem(page);
        }
    }

    /**
     * Shifts every sibling of the content view in the window's view tree by offset pixels, hiding
     * them once the offset reaches the action bar height. Example with a 56 px bar: offset -20
     * moves them up 20 px, offset -56 or lower sets them GONE.
     */
    public void moveContentByOffset(float offset) {
        int toolbarHeight = getSupportActionBar().getHeight();
        ViewGroup contentParent = (ViewGroup) findViewById(android.R.id.content).getParent();
        int childCount = contentParent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = contentParent.getChildAt(i);

            // The content view itself is skipped, so only the surrounding views such as the bar
            // area move.
            if (child.getId() != android.R.id.content) {
                // Any hidden child is made visible again on the next call with a smaller shift.
                if (offset <= -toolbarHeight) {
                    child.setVisibility(View.GONE);

                } else {
                    child.setVisibility(View.VISIBLE);

                    // View.setTranslationY exists from API 11; older versions go through the
                    // AnimatorProxy wrapper instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        child.setTranslationY(offset);

                    } else {
                        AnimatorProxy.wrap(child).setTranslationY(offset);

                    }
                }
            }
        }
    }

    /**
     * Applies stored preferences to the tab strip and background, and the unlocked flag to the
     * bottom panel.
     */
    private void restorePanelState() {
        // With the default false the tab strip stays visible; a true value hides it.
        if (prefs.getBoolean("swypeBarBoolean", false)) {
            pagerLayout.setVisibility(View.GONE);

        } else {
            pagerLayout.setVisibility(View.VISIBLE);

        }

        // Defaults to true, so the background picture is tried unless the preference was turned
        // off; when skipped, backgroundImage2Approved keeps its default false.
        if (prefs.getBoolean("regioCityBoolean", true)) {
            loadBackgroundImage(regioData);
        }

        // The panel is shown only for unlocked users, the reverse of the ad view in setupAdView.
        if (unlocked) {
            slidingLayout.showPanel();
        } else {
            slidingLayout.hidePanel();
        }
    }

    /**
     * The pager adapter and page listener both get this activity, so they can reach its lists and
     * methods.
     */
    private void setupPager() {
        RegioDetailPagerAdapter adapter = new RegioDetailPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new RegioPageChangeListener(this));
    }

    /**
     * Must run before the loads, since it creates the two lists that loadDailyData and
     * loadHourlyData clear and fill.
     */
    private void initResources() {
        // Disk caching lets the background picture be served from the image loader cache on later
        // displays.
        imgOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
        inflater = getLayoutInflater();

        hourlyItems = new ArrayList();
        dailyItems = new ArrayList();

        weekdayFormat = new SimpleDateFormat("EEE");
        dayMonthFormat = new SimpleDateFormat("dd.MM");


        // graph sizes from resources
        imgGraphCircleSize = getResources().getDimensionPixelSize(R.dimen.graph_point_circle);
        imgGraphPointSize = getResources().getDimensionPixelSize(R.dimen.graph_point);
        imgGraphSmallTextSize = getResources().getDimensionPixelSize(R.dimen.graph_labels);
        imgGraphWidth = getResources().getDimensionPixelSize(R.dimen.graph_line);
        imgAxisTitleSize = getResources().getDimensionPixelSize(R.dimen.graph_axis_table);
        imgTextSize = getResources().getDimensionPixelSize(R.dimen.graph_chart_title);
        imgSmallTextSize = getResources().getDimensionPixelSize(R.dimen.graph_chart_value);

        // graph colors from resources
        colorRed = getResources().getColor(R.color.graph_red_2);
        colorBlueLight = getResources().getColor(R.color.graph_blue_light_2);
        colorBlueLighter = getResources().getColor(R.color.graph_blue_lighter_2);
        colorCurrent = getResources().getColor(R.color.graph_current);
        colorGraphBackground = getResources().getColor(R.color.graph_bg_2);
        colorGraphText = getResources().getColor(R.color.graph_txt_2);
    }

    /**
     * getStringExtra yields null for any extra the intent lacks, and these fields then stay null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        regioName = intent.getStringExtra("regioIntentName");
        regioData = intent.getStringExtra("regioIntentDatabase");
        regioLat = intent.getStringExtra("regioIntentLat");
        regioLon = intent.getStringExtra("regioIntentLon");
        regioImgUrl = intent.getStringExtra("regioIntentImgUrl");
    }

    private void bindViews() {
        helpLayout = (LinearLayout) findViewById(R.id.ltHelp);
        pagerLayout = (LinearLayout) findViewById(R.id.ltPager);
        graphLayout = (LinearLayout) findViewById(R.id.ltGraph);
        reloadLayout = (FrameLayout) findViewById(R.id.ltReload);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        spinnerGraph = (Spinner) findViewById(R.id.spinnerGraph);
        dailyTab = (TextView) findViewById(R.id.txtPagerDaily);
        hourlyTab = (TextView) findViewById(R.id.txtPagerHourly);
        backgroundImage4 = (ImageView) findViewById(R.id.imgBackground);
    }

    /**
     * Shows the picture for the current time of day, cityIndex plus _day.jpg or _night.jpg, from a
     * folder on external storage, and records in backgroundImage2Approved whether it did. Example:
     * cityIndex abc at daytime looks for abc_day.jpg.
     */
    void loadBackgroundImage(String cityIndex) {
        // Without mounted external storage no picture is looked for and the flag is cleared.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Get day and night time
            Calendar dayTime = Calendar.getInstance();
            Calendar nightTime = Calendar.getInstance();
            // The local dayTime and nightTime calendars shadow the inherited string fields, which
            // is why the parse calls use this.dayTime and this.nightTime.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");

            try {
                // If dayTime or nightTime does not match HH:mm, the catch below clears
                // backgroundImage2Approved.
                dayTime.setTime(df.parse(this.dayTime));
                nightTime.setTime(df.parse(this.nightTime));

                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int min = c.get(Calendar.MINUTE);

                // The current hour and minute are compared with the day start and night start
                // taken from the two parsed HH:mm values.
                boolean day = isWithinDaytime(hour, min, dayTime.get(Calendar.HOUR_OF_DAY), dayTime.get(Calendar.MINUTE),
                        nightTime.get(Calendar.HOUR_OF_DAY), nightTime.get(Calendar.MINUTE));


                if (day) {
                    // A missing file for the chosen period clears the flag; the other period's
                    // picture is not tried.
                    if (imageFileExists(cityIndex + "_day.jpg")) {

                        String image = "file://" + Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + cityIndex + "_day.jpg";
                        imageLoader2.displayImage(image, backgroundImage4, imgOptions);
                        backgroundImage2Approved = true;

                    } else {
                        backgroundImage2Approved = false;
                    }

                } else {
                    if (imageFileExists(cityIndex + "_night.jpg")) {
                        String image = "file://" + Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + cityIndex + "_night.jpg";
                        imageLoader2.displayImage(image, backgroundImage4, imgOptions);
                        backgroundImage2Approved = true;

                    } else {
                        backgroundImage2Approved = false;
                    }
                }



            } catch (ParseException e) {
                backgroundImage2Approved = false;
            }
        } else {
            backgroundImage2Approved = false;
        }
    }

    /**
     * Returns true only when the folder exists as a directory and the named entry inside it exists
     * as a regular file; a missing folder gives false.
     */
    private boolean imageFileExists(String indexOfCity) {
        boolean imgExist = false;
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "WetterDE");

        if (file.exists() && file.isDirectory()) {
            File f2 = new File(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + indexOfCity);
            if (f2.exists() && f2.isFile()) {
                imgExist = true;
            }
        }
        return imgExist;
    }

    /**
     * Sets the three pull-to-refresh texts and the Roboto Medium font on a list's loading layout;
     * the typeface is created from assets on every call.
     */
    void setupPullLabels(PullToRefreshListView listView) {
        Typeface myTypeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Medium.ttf");
        final ILoadingLayout label = listView.getLoadingLayoutProxy();

        label.setPullLabel(getResources().getString(R.string.rychly_prehlad_pullref_title));
        label.setRefreshingLabel(getResources().getString(R.string.rychly_prehlad_pullref_title_2));
        label.setReleaseLabel(getResources().getString(R.string.rychly_prehlad_pullref_release));
        label.setTextTypeface(myTypeface);
    }

    /**
     * Called once per finished load step. When loadedCount reaches expectedLoadCount (2 after
     * loadData), loading ends: any refresh spinner is stopped and the fade-out set is started.
     */
    @Override
    public void onToggle(boolean on) {
        loadedCount++;
        // Uses >= so extra calls after the second also end the refresh rather than being ignored.
        if (loadedCount >= expectedLoadCount) {
            isLoading = false;
            if (dailyListView.isRefreshing()) {
                dailyListView.onRefreshComplete();
            }
            if (hourlyListView.isRefreshing()) {
                hourlyListView.onRefreshComplete();
            }
            // fadeOutSet exists only after createFadeAnimators has run; its listener,
            // CityLoadListener, runs when the fade ends.
            if (fadeOutSet != null) {
                fadeOutSet.start();
            }
        }
    }

    /**
     * True for large and extra-large screen sizes, since the masked size class is compared against
     * SCREENLAYOUT_SIZE_LARGE.
     */
    public boolean isTablet() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Builds paired 250 ms alpha animations over both list views: fade-out to 0 and fade-in to 1.
     * Only the fade-out set gets a listener; the fade-in set is built here but started elsewhere.
     */
    final void createFadeAnimators() {
        fadeOutAnimators = new ArrayList();
        fadeInAnimators = new ArrayList();

        fadeOutAnimators.add(ObjectAnimator.ofFloat(dailyListView, "alpha", new float[]{0f}));
        fadeOutAnimators.add(ObjectAnimator.ofFloat(hourlyListView, "alpha", new float[]{0f}));
        fadeInAnimators.add(ObjectAnimator.ofFloat(dailyListView, "alpha", new float[]{1f}));
        fadeInAnimators.add(ObjectAnimator.ofFloat(hourlyListView, "alpha", new float[]{1f}));

        fadeOutSet = new AnimatorSet();
        // The ObjectAnimator array is passed as Animator[] through Java array covariance, as
        // playTogether expects.
        fadeOutSet.playTogether((Animator[]) fadeOutAnimators.toArray(new ObjectAnimator[fadeOutAnimators.size()]));
        fadeOutSet.setDuration(250L);
        // CityLoadListener receives this activity, so work after the fade-out can reach its state.
        fadeOutSet.addListener(new CityLoadListener(this));

        fadeInSet = new AnimatorSet();
        fadeInSet.playTogether((Animator[]) fadeInAnimators.toArray(new ObjectAnimator[fadeInAnimators.size()]));
        fadeInSet.setDuration(250L);
    }

    /**
     * Creates the daily adapter over dailyItems and wires item clicks and pull-to-refresh; it
     * needs dailyListView set and backgroundImage2Approved already decided, and any exception
     * leaves the list without a new adapter.
     */
    final void setupDailyList() {
        try {
            // The application context is used for the adapter, and the background flag is passed
            // in as it is at this moment.
            dailyAdapter = new DailyForecastAdapter(getApplicationContext(), R.layout.list_regiopocasie_daily, dailyItems, backgroundImage2Approved);
            dailyListView.setAdapter(dailyAdapter);
            dailyAdapter.notifyDataSetChanged();
            dailyListView.setOnItemClickListener(new RegioDailyItemClickListener(this));
            dailyListView.setOnRefreshListener(new DailyPullRefreshListener(this));
        } catch (Exception e) {

        }
    }

    /**
     * Same as setupDailyList but for hourlyListView, hourlyItems and the hourly listeners.
     */
    final void setupHourlyList() {
        try {
            hourlyAdapter = new HourlyForecastAdapter(getApplicationContext(), R.layout.list_regiopocasie_hourly, hourlyItems, backgroundImage2Approved);
            hourlyListView.setAdapter(hourlyAdapter);
            hourlyAdapter.notifyDataSetChanged();
            hourlyListView.setOnItemClickListener(new RegioHourlyItemClickListener(this));
            hourlyListView.setOnRefreshListener(new HourlyPullRefreshListener(this));
        } catch (Exception e) {

        }
    }

    /**
     * Builds the chart for indexOfChart and swaps it into graphLayout. Indexes: 0 temperature, 1
     * wind chill, 2 precipitation as bars, 3 wind speed, 4 pressure, 5 dew point, 6 humidity.
     * currentPage 0 takes the daily data, any other value the hourly data.
     */
    void createChart(int indexOfChart) {
        try {
            // New renderer and dataset objects each time, so nothing from the previous chart
            // carries over.
            chartData = new XYMultipleSeriesDataset();
            chartRenderer = new XYMultipleSeriesRenderer();
            seriesRenderer = new XYSeriesRenderer();
            // temperature
            if (indexOfChart == 0) {
                // Daily temperature is the only chart drawn with two series, day and night, via
                // setupChartRenderer and createChartData2.
                if (currentPage == 0) {
                    XYSeriesRenderer firstSeries = new XYSeriesRenderer();
                    XYSeriesRenderer secondSeries = new XYSeriesRenderer();
                    // Temperature passes dots true and an offset of 2, so the y axis starts 2
                    // below the minimum.
                    setupChartRenderer(chartRenderer, firstSeries, secondSeries, getResources().getString(R.string.grafcas), getResources().getString(R.string.grafteplota), dailyTempMin, dailyTempMax, true, false, 2);
                    chartView = ChartFactory.getTimeChartView(getApplicationContext(), createChartData2(WeatherMetric.TEMP, ForecastPeriod.DAILY, chartData), chartRenderer, "dd.MM");
                } else {
                    setupChartRenderer2(chartRenderer, seriesRenderer, getResources().getString(R.string.grafcas), getResources().getString(R.string.grafteplota), hourlyTempMin, hourlyTempMax, true, false, 2, ForecastPeriod.HOURLY);
                    chartView = ChartFactory.getTimeChartView(getApplicationContext(), createSeriesData(WeatherMetric.TEMP, ForecastPeriod.HOURLY, chartData), chartRenderer, "dd.MM");
                }

                // Wind Chill
            } else if (indexOfChart == 1) {
                if (currentPage == 0) {
                    setupChartRenderer2(chartRenderer, seriesRenderer, getResources().getString(R.string.grafcas), getResources().getString(R.string.graph_windchill), dailyWindChillMin, dailyWindChillMax, false, false, 0, ForecastPeriod.DAILY);
                    chartView = ChartFactory.getTimeChartView(getApplicationContext(), createSeriesData(WeatherMetric.WINDCHILL, ForecastPeriod.DAILY, chartData), chartRenderer, "dd.MM");
                } else {
                    setupChartRenderer2(chartRenderer, seriesRenderer, getResources().getString(R.string.grafcas), getResources().getString(R.string.graph_windchill), hourlyWindChillMin, hourlyWindChillMax, false, false, 0, ForecastPeriod.HOURLY);
                    chartView = ChartFactory.getTimeChartView(getApplicationContext(), createSeriesData(WeatherMetric.WINDCHILL, ForecastPeriod.HOURLY, chartData), chartRenderer, "dd.MM");
                }

                // Precipitation
            } else if (indexOfChart == 2) {
                // Precipitation is a bar chart over item indexes rather than dates, so its x
                // labels are set by hand below.
                if (currentPage == 0) {
                    XYMultipleSeriesRenderer renderer = createChartRenderer();
                    renderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
                    // label only every n-th item on the x axis
                    int space = 0;
                    int count = 1;
                    // Roughly eight labels across the data: 16 items give space 2. Fewer than 8
                    // items give space 0, and then only index 1 is labelled because count never
                    // advances.
                    if (dailyItems.size() > 0) {
                        space = dailyItems.size() / 8;
                    }
                    // Labels start at index 1 and repeat every space items; with 16 items and
                    // space 2 that is 1, 3, 5, through 15.
                    for (int i = 0; i < dailyItems.size(); i++) {
                        if (i == count) {
                            // An unparsable from value falls back to the current date for that
                            // label.
                            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            try {
                                Date date = f.parse(((DailyForecast) dailyItems.get(i)).from);
                                renderer.addXTextLabel(i, dayMonthFormat.format(date) + "\n" + weekdayFormat.format(date));
                            } catch (ParseException e) {
                                Date date = new Date();
                                renderer.addXTextLabel(i, dayMonthFormat.format(date) + "\n" + weekdayFormat.format(date));
                            }
                            renderer.setBarSpacing(1.0);
                            renderer.setApplyBackgroundColor(true);
                            renderer.setBackgroundColor(colorGraphBackground);
                            count += space;
                        }
                    }
                    // The zero-filled array only fixes the number of bars; createChartData reads
                    // the real values from the items.
                    double[] values = new double[dailyItems.size()];
                    List values2 = new ArrayList();
                    values2.add(values);
                    // The initial visible x range is 0 to size minus two thirds of size in integer
                    // steps; for 16 items 16/3*2 = 10, so it ends at 6.
                    setupLineRenderer(renderer, "", "", getResources().getString(R.string.grafzrazky), 0, (dailyItems.size() - (dailyItems.size() / 3 * 2)), dailyPrecipitationMin, dailyPrecipitationMax, Color.LTGRAY, Color.BLACK, ForecastPeriod.DAILY);
                    chartView = ChartFactory.getBarChartView(getApplicationContext(), createChartData(ForecastPeriod.DAILY, new String[]{""}, values2), renderer, BarChart.Type.DEFAULT);

                } else {
                    XYMultipleSeriesRenderer renderer = createChartRenderer();
                    renderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
                    int space = 0;
                    int count = 1;
                    if (hourlyItems.size() > 0) {
                        // Hourly labels sit every 5 items from index 1: 1, 6, 11 and so on.
                        space = 5;
                    }
                    for (int i = 0; i < hourlyItems.size(); i++) {
                        if (i == count) {
                            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            try {
                                Date date = f.parse(((HourlyForecast) hourlyItems.get(i)).from);
                                renderer.addXTextLabel(i, dayMonthFormat.format(date) + "\n" + weekdayFormat.format(date));
                            } catch (ParseException e) {
                                Date date = new Date();
                                renderer.addXTextLabel(i, dayMonthFormat.format(date) + "\n" + weekdayFormat.format(date));
                            }
                            renderer.setBarSpacing(1.0);
                            renderer.setApplyBackgroundColor(true);
                            renderer.setBackgroundColor(colorGraphBackground);
                            count += space;
                        }
                    }
                    double[] values = new double[hourlyItems.size()];
                    List values2 = new ArrayList();
                    values2.add(values);
                    // Hourly bars start with a third of the items visible; 48 items give an x
                    // range of 0 to 16.
                    setupLineRenderer(renderer, "", "", getResources().getString(R.string.grafzrazky), 0, (hourlyItems.size() / 3), hourlyPrecipitationMin, hourlyPrecipitationMax, Color.LTGRAY, Color.BLACK, ForecastPeriod.HOURLY);
                    chartView = ChartFactory.getBarChartView(getApplicationContext(), createChartData(ForecastPeriod.HOURLY, new String[]{""}, values2), renderer, BarChart.Type.DEFAULT);
                }

                // Wind Speed
            } else if (indexOfChart == 3) {
                if (currentPage == 0) {
                    setupChartRenderer2(chartRenderer, seriesRenderer, getResources().getString(R.string.grafcas), getResources().getString(R.string.grafvietor), dailyWindSpeedMin, dailyWindSpeedMax, false, true, 0, ForecastPeriod.DAILY);
                    chartView = ChartFactory.getTimeChartView(getApplicationContext(), createSeriesData(WeatherMetric.WINDSPEED, ForecastPeriod.DAILY, chartData), chartRenderer, "dd.MM");
                } else {
                    setupChartRenderer2(chartRenderer, seriesRenderer, getResources().getString(R.string.grafcas), getResources().getString(R.string.grafvietor), hourlyWindSpeedMin, hourlyWindSpeedMax, false, true, 0, ForecastPeriod.HOURLY);
                    chartView = ChartFactory.getTimeChartView(getApplicationContext(), createSeriesData(WeatherMetric.WINDSPEED, ForecastPeriod.HOURLY, chartData), chartRenderer, "dd.MM");
                }

                // Pressure
            } else if (indexOfChart == 4) {
                if (currentPage == 0) {
                    setupChartRenderer2(chartRenderer, seriesRenderer, getResources().getString(R.string.grafcas), getResources().getString(R.string.graftlak), dailyPressureMin, dailyPressureMax, false, true, 0, ForecastPeriod.DAILY);
                    chartView = ChartFactory.getTimeChartView(getApplicationContext(), createSeriesData(WeatherMetric.PRESSURE, ForecastPeriod.DAILY, chartData), chartRenderer, "dd.MM");
                } else {
                    setupChartRenderer2(chartRenderer, seriesRenderer, getResources().getString(R.string.grafcas), getResources().getString(R.string.graftlak), hourlyPressureMin, hourlyPressureMax, false, true, 0, ForecastPeriod.HOURLY);
                    chartView = ChartFactory.getTimeChartView(getApplicationContext(), createSeriesData(WeatherMetric.PRESSURE, ForecastPeriod.HOURLY, chartData), chartRenderer, "dd.MM");
                }
            } else if (indexOfChart == 5) {
                if (currentPage == 0) {
                    setupChartRenderer2(chartRenderer, seriesRenderer, getResources().getString(R.string.grafcas), getResources().getString(R.string.graph_dewpoint), dailyDewPointMin, dailyDewPointMax, false, true, 0, ForecastPeriod.DAILY);
                    chartView = ChartFactory.getTimeChartView(getApplicationContext(), createSeriesData(WeatherMetric.DEWPOINT, ForecastPeriod.DAILY, chartData), chartRenderer, "dd.MM");
                } else {
                    setupChartRenderer2(chartRenderer, seriesRenderer, getResources().getString(R.string.grafcas), getResources().getString(R.string.graph_dewpoint), hourlyDewPointMin, hourlyDewPointMax, false, true, 0, ForecastPeriod.HOURLY);
                    chartView = ChartFactory.getTimeChartView(getApplicationContext(), createSeriesData(WeatherMetric.DEWPOINT, ForecastPeriod.HOURLY, chartData), chartRenderer, "dd.MM");
                }
            } else if (indexOfChart == 6) {
                if (currentPage == 0) {
                    setupChartRenderer2(chartRenderer, seriesRenderer, getResources().getString(R.string.grafcas), getResources().getString(R.string.graph_humidity), dailyHumidityMin, dailyHumidityMax, false, true, 0, ForecastPeriod.DAILY);
                    chartView = ChartFactory.getTimeChartView(getApplicationContext(), createSeriesData(WeatherMetric.HUMIDITY, ForecastPeriod.DAILY, chartData), chartRenderer, "dd.MM");
                } else {
                    setupChartRenderer2(chartRenderer, seriesRenderer, getResources().getString(R.string.grafcas), getResources().getString(R.string.graph_humidity), hourlyHumidityMin, hourlyHumidityMax, false, true, 0, ForecastPeriod.HOURLY);
                    chartView = ChartFactory.getTimeChartView(getApplicationContext(), createSeriesData(WeatherMetric.HUMIDITY, ForecastPeriod.HOURLY, chartData), chartRenderer, "dd.MM");
                }
            }
            // Reached only if every step above completed; an exception skips the swap and keeps
            // the previous chart on screen.
            graphLayout.removeAllViewsInLayout();
            graphLayout.addView(chartView);

        } catch (Exception e) {
        }
    }

    /**
     * One blue series renderer that prints each bar value centred, using the small graph text
     * size.
     */
    protected XYMultipleSeriesRenderer createChartRenderer() {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        SimpleSeriesRenderer r = new SimpleSeriesRenderer();
        r.setColor(colorBlueLight);
        r.setDisplayChartValues(true);
        r.setChartValuesTextSize(imgGraphSmallTextSize);
        r.setChartValuesTextAlign(Paint.Align.CENTER);
        renderer.addSeriesRenderer(r);
        return renderer;
    }

    /**
     * Configures the precipitation bar renderer. Panning is allowed only horizontally, from minX
     * to the item count plus one; zoom is off on both axes. Only the daily or hourly list size is
     * read from activeTab; labelsColor and axisColor are not used in the body.
     */
    protected void setupLineRenderer(XYMultipleSeriesRenderer renderer, String title, String x, String y, double minX, double maxX, double minY, double maxY, int labelsColor, int axisColor, ForecastPeriod activeTab) {
        if (activeTab == ForecastPeriod.DAILY) {
            // Pan limits are {minX, maxX, minY, maxY}; x may pan up to one past the last bar
            // index.
            renderer.setPanLimits(new double[]{minX, dailyItems.size() + 1, minY, maxY});
        } else {
            renderer.setPanLimits(new double[]{minX, hourlyItems.size() + 1, minY, maxY});
        }
        renderer.setXAxisMin(minX);
        renderer.setXAxisMax(maxX);
        renderer.setYAxisMin(minY);
        // One unit of headroom above the highest value keeps the tallest bar below the top edge.
        renderer.setYAxisMax(maxY + 1);
        renderer.setMarginsColor(Color.argb(0, 1, 1, 1));
        renderer.setPanEnabled(true, false);
        renderer.setZoomEnabled(false, false);

        renderer.setYLabels(7);
        renderer.setXLabels(Color.WHITE);
        renderer.f(false);

        renderer.setShowLegend(false);
        renderer.e(true);
        renderer.g(true);

        renderer.setLabelsColor(colorGraphText);
        renderer.setXLabelsColor(colorGraphText);
        renderer.setYLabelsColor(0, colorGraphText);

        renderer.setPointSize(imgGraphPointSize);
        renderer.setAxisTitleTextSize(imgAxisTitleSize);
        renderer.setChartTitleTextSize(imgTextSize);
        renderer.setLabelsTextSize(imgGraphSmallTextSize);
        renderer.setLegendTextSize(imgGraphSmallTextSize);

        renderer.setChartTitle(title);
        renderer.setXTitle(x);
        renderer.setApplyBackgroundColor(true);
        // This margin colour replaces the transparent one set earlier in the method, so the
        // margins match the background.
        renderer.setMarginsColor(colorGraphBackground);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(colorGraphBackground);
        renderer.setXAxisMin(minX);
        renderer.setXAxisMax(maxX);
    }

    /**
     * Builds one bar series per name, each as long as its values array. Daily bars use
     * getPrecipitationDay, hourly bars the precipitation field; any value that fails to parse, or
     * a missing item, becomes 0.
     */
    protected XYMultipleSeriesDataset createChartData(ForecastPeriod activeTab, String[] names, List values) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        int length = names.length;
        for (int i = 0; i < length; i++) {
            CategorySeries series = new CategorySeries(names[i]);
            // values.get(i) must hold a double[]; only its length is used.
            double[] v = (double[]) values.get(i);
            int seriesLength = v.length;
            for (int k = 0; k < seriesLength; k++) {
                if (activeTab == ForecastPeriod.DAILY) {
                    try {
                        // Index k addresses dailyItems directly, so the values array must not be
                        // longer than the list, or the extra bars fall into the catch and become
                        // 0.
                        series.add(Double.parseDouble(((DailyForecast) dailyItems.get(k)).getPrecipitationDay()));
                    } catch (Exception e) {
                        series.add(0d);
                    }
                } else {
                    try {
                        series.add(Double.parseDouble(((HourlyForecast) hourlyItems.get(k)).precipitation));
                    } catch (Exception e) {
                        series.add(0d);
                    }
                }
            }

            dataset.addSeries(series.toXYSeries());
        }
        return dataset;
    }

    /**
     * Replaces hourlyItems with the rows of the region's hourly table and, if any rows came back,
     * recomputes the hourly limits. Errors are swallowed, so a failure leaves the list cleared or
     * partly filled.
     */
    final void loadHourlyData() {
        try {
            hourlyItems.clear();
            // CurrentWeatherCityDb reads a static database and table name, so they must be set before
            // the constructor. loadDailyData overwrites them with the daily names.
            CurrentWeatherCityDb.databaseName = "db_hourly_" + regioData + ".db";
            CurrentWeatherCityDb.tableName = "hourly_" + regioData;
            dataSource = new CurrentWeatherCityDb(this);
            dataSource.reopen();

            // The loop reads the row at the cursor's current position before each moveToNext, so
            // reading starts wherever queryAll leaves the cursor.
            cursor = dataSource.queryAll();

            while (!cursor.isAfterLast()) {
                HourlyForecast item = new HourlyForecast();

                item.id = cursor.getString(cursor.getColumnIndex("_id"));
                item.from = cursor.getString(cursor.getColumnIndex("fromdt"));
                item.to = cursor.getString(cursor.getColumnIndex("todt"));
                item.temperature = cursor.getString(cursor.getColumnIndex("temperature"));
                item.weatherState = cursor.getString(cursor.getColumnIndex("weatherstate"));
                item.windDir = cursor.getString(cursor.getColumnIndex("winddir"));
                item.windShort = cursor.getString(cursor.getColumnIndex("windshort"));
                item.windSpeed = cursor.getString(cursor.getColumnIndex("windspeed"));
                item.windchill = cursor.getString(cursor.getColumnIndex("windchill"));
                item.humidity = cursor.getString(cursor.getColumnIndex("humidity"));
                item.pressure = cursor.getString(cursor.getColumnIndex("pressure"));
                item.precipitation = cursor.getString(cursor.getColumnIndex("precipitation"));
                item.dewPoint = cursor.getString(cursor.getColumnIndex("dewpoint"));
                // isDaytime decides from the row's start time which of the two icon columns this
                // row uses.
                item.isDay = isDaytime(item.from);

                if (item.isDay) {
                    item.icon = cursor.getString(cursor.getColumnIndex("img_day"));
                } else {
                    item.icon = cursor.getString(cursor.getColumnIndex("img_night"));
                }
                hourlyItems.add(item);
                cursor.moveToNext();

            }
            // Limits are left untouched for an empty result, so earlier values remain.
            if (hourlyItems != null && !hourlyItems.isEmpty()) {
                calculateHourlyLimits();
            }
        } catch (Exception e) {

        } finally {
            // Cursor and database are closed in separate try blocks so a failure closing one still
            // lets the other close; both are inherited fields shared with loadDailyData.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
            try {
                if (dataSource != null) {
                    dataSource.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces dailyItems with the rows of the region's daily table, each holding paired day and
     * night values, then recomputes the daily limits when rows exist.
     */
    final void loadDailyData() {
        try {
            dailyItems.clear();
            // Overwrites the static names that loadHourlyData also sets; the constructor on the
            // next line reads them, so the assignment must come first.
            CurrentWeatherCityDb.databaseName = "db_daily_" + regioData + ".db";
            CurrentWeatherCityDb.tableName = "daily_" + regioData;
            dataSource = new CurrentWeatherCityDb(this);
            dataSource.reopen();

            cursor = dataSource.queryAll();

            while (!cursor.isAfterLast()) {
                DailyForecast item = new DailyForecast();

                item.id = cursor.getString(cursor.getColumnIndex("_id"));
                item.from = cursor.getString(cursor.getColumnIndex("fromdt"));
                item.to = cursor.getString(cursor.getColumnIndex("todt"));
                item.weatherStateDay = cursor.getString(cursor.getColumnIndex("weatherstate_day"));
                item.weatherStateNight = cursor.getString(cursor.getColumnIndex("weatherstate_night"));
                item.temperatureDay = cursor.getString(cursor.getColumnIndex("temperature_day"));
                item.temperatureNight = cursor.getString(cursor.getColumnIndex("temperature_night"));
                item.windDirDay = cursor.getString(cursor.getColumnIndex("winddir_day"));
                item.windDirNight = cursor.getString(cursor.getColumnIndex("winddir_night"));
                item.windShortDay = cursor.getString(cursor.getColumnIndex("windshort_day"));
                item.windShortNight = cursor.getString(cursor.getColumnIndex("windshort_night"));
                item.windSpeedDay = cursor.getString(cursor.getColumnIndex("windspeed_day"));
                item.windSpeedNight = cursor.getString(cursor.getColumnIndex("windspeed_night"));
                item.windchillDay = cursor.getString(cursor.getColumnIndex("windchill_day"));
                item.windchillNight = cursor.getString(cursor.getColumnIndex("windchill_night"));
                item.humidityDay = cursor.getString(cursor.getColumnIndex("humidity_day"));
                item.humidityNight = cursor.getString(cursor.getColumnIndex("humidity_night"));
                item.pressureDay = cursor.getString(cursor.getColumnIndex("pressure_day"));
                item.pressureNight = cursor.getString(cursor.getColumnIndex("pressure_night"));
                item.precipitationDay = cursor.getString(cursor.getColumnIndex("precipitation_day"));
                item.precipitationNight = cursor.getString(cursor.getColumnIndex("precipitation_night"));
                item.dewPointDay = cursor.getString(cursor.getColumnIndex("dewpoint_day"));
                item.dewPointNight = cursor.getString(cursor.getColumnIndex("dewpoint_night"));
                // Only the day icon is copied for daily rows.
                item.iconDay = cursor.getString(cursor.getColumnIndex("img_day"));


                dailyItems.add(item);
                cursor.moveToNext();

            }
            // On an empty result the daily limits keep whatever they held before.
            if (dailyItems != null && !dailyItems.isEmpty()) {
                calculateDailyLimits();
            }
        } catch (Exception e) {

        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
            try {
                if (dataSource != null) {
                    dataSource.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Scans hourlyItems for the min and max of seven metrics. Each item is checked in one try
     * block, in the order temperature, wind chill, dew point, humidity, wind speed, pressure,
     * precipitation, so a value that fails to parse skips the rest of that item's metrics.
     */
    private void calculateHourlyLimits() {
        // Sentinels: any parsed value below 15000 lowers a minimum and any above -5000 raises a
        // maximum. If no item parses, the minimums stay 15000 and the maximums -5000.
        hourlyTempMin = 15000;
        hourlyTempMax = -5000;
        hourlyWindSpeedMin = 15000;
        hourlyWindSpeedMax = -5000;
        hourlyPressureMin = 15000;
        hourlyPressureMax = -5000;
        hourlyPrecipitationMin = 15000;
        hourlyPrecipitationMax = -5000;
        hourlyWindChillMin = 15000;
        hourlyWindChillMax = -5000;
        hourlyDewPointMin = 15000;
        hourlyDewPointMax = -5000;
        hourlyHumidityMin = 15000;
        hourlyHumidityMax = -5000;

        for (HourlyForecast item : (ArrayList<HourlyForecast>) hourlyItems) {
            // Example: temperature 12.5 and an empty windchill string; temperature counts,
            // Float.parseFloat throws on the empty string, and dew point through precipitation are
            // not checked for that item.
            try {
                if (Float.parseFloat(item.getTemperature()) < hourlyTempMin) {
                    hourlyTempMin = Float.parseFloat(item.getTemperature());
                }
                if (Float.parseFloat(item.getTemperature()) > hourlyTempMax) {
                    hourlyTempMax = Float.parseFloat(item.getTemperature());
                }
                if (Float.parseFloat(item.getWindchill()) < hourlyWindChillMin) {
                    hourlyWindChillMin = Float.parseFloat(item.getWindchill());
                }
                if (Float.parseFloat(item.getWindchill()) > hourlyWindChillMax) {
                    hourlyWindChillMax = Float.parseFloat(item.getWindchill());
                }

                if (Float.parseFloat(item.getDewPoint()) < hourlyDewPointMin) {
                    hourlyDewPointMin = Float.parseFloat(item.getDewPoint());
                }
                if (Float.parseFloat(item.getDewPoint()) > hourlyDewPointMax) {
                    hourlyDewPointMax = Float.parseFloat(item.getDewPoint());
                }

                if (Float.parseFloat(item.getHumidity()) < hourlyHumidityMin) {
                    hourlyHumidityMin = Float.parseFloat(item.getHumidity());
                }
                if (Float.parseFloat(item.getHumidity()) > hourlyHumidityMax) {
                    hourlyHumidityMax = Float.parseFloat(item.getHumidity());
                }

                if (Float.parseFloat(item.getWindSpeed()) < hourlyWindSpeedMin) {
                    hourlyWindSpeedMin = Float.parseFloat(item.getWindSpeed());
                }
                if (Float.parseFloat(item.getWindSpeed()) > hourlyWindSpeedMax) {
                    hourlyWindSpeedMax = Float.parseFloat(item.getWindSpeed());
                }

                if (Float.parseFloat(item.getPressure()) < hourlyPressureMin) {
                    hourlyPressureMin = Float.parseFloat(item.getPressure());
                }
                if (Float.parseFloat(item.getPressure()) > hourlyPressureMax) {
                    hourlyPressureMax = Float.parseFloat(item.getPressure());
                }

                if (Float.parseFloat(item.precipitation) < hourlyPrecipitationMin) {
                    hourlyPrecipitationMin = Float.parseFloat(item.precipitation);
                }
                if (Float.parseFloat(item.precipitation) > hourlyPrecipitationMax) {
                    hourlyPrecipitationMax = Float.parseFloat(item.precipitation);
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Like calculateHourlyLimits, but minimums come from the night values and maximums from the
     * day values. Example: day 20 and night 8, then day 24 and night 11, give a temperature range
     * of 8 to 24.
     */
    private void calculateDailyLimits() {
        dailyTempMin = 15000;
        dailyTempMax = -5000;
        dailyWindSpeedMin = 15000;
        dailyWindSpeedMax = -5000;
        dailyPressureMin = 15000;
        dailyPressureMax = -5000;
        dailyPrecipitationMin = 15000;
        dailyPrecipitationMax = -5000;
        dailyWindChillMin = 15000;
        dailyWindChillMax = -5000;
        dailyDewPointMin = 15000;
        dailyDewPointMax = -5000;
        dailyHumidityMin = 15000;
        dailyHumidityMax = -5000;

        for (DailyForecast item : (ArrayList<DailyForecast>) dailyItems) {
            try {
                // One try block per item again, so an unparsable field also skips every later
                // metric of the same item.
                if (Float.parseFloat(item.getTemperatureNight()) < dailyTempMin) {
                    dailyTempMin = Float.parseFloat(item.getTemperatureNight());
                }
                if (Float.parseFloat(item.getTemperatureDay()) > dailyTempMax) {
                    dailyTempMax = Float.parseFloat(item.getTemperatureDay());
                }
                if (Float.parseFloat(item.getWindchillNight()) < dailyWindChillMin) {
                    dailyWindChillMin = Float.parseFloat(item.getWindchillNight());
                }
                if (Float.parseFloat(item.getWindchillDay()) > dailyWindChillMax) {
                    dailyWindChillMax = Float.parseFloat(item.getWindchillDay());
                }
                if (Float.parseFloat(item.getDewPointNight()) < dailyDewPointMin) {
                    dailyDewPointMin = Float.parseFloat(item.getDewPointNight());
                }
                if (Float.parseFloat(item.getDewPointDay()) > dailyDewPointMax) {
                    dailyDewPointMax = Float.parseFloat(item.getDewPointDay());
                }
                if (Float.parseFloat(item.getHumidityNight()) < dailyHumidityMin) {
                    dailyHumidityMin = Float.parseFloat(item.getHumidityNight());
                }
                if (Float.parseFloat(item.getHumidityDay()) > dailyHumidityMax) {
                    dailyHumidityMax = Float.parseFloat(item.getHumidityDay());
                }
                if (Float.parseFloat(item.getWindSpeedNight()) < dailyWindSpeedMin) {
                    dailyWindSpeedMin = Float.parseFloat(item.getWindSpeedNight());
                }
                if (Float.parseFloat(item.getWindSpeedDay()) > dailyWindSpeedMax) {
                    dailyWindSpeedMax = Float.parseFloat(item.getWindSpeedDay());
                }
                if (Float.parseFloat(item.getPressureNight()) < dailyPressureMin) {
                    dailyPressureMin = Float.parseFloat(item.getPressureNight());
                }
                if (Float.parseFloat(item.getPressureDay()) > dailyPressureMax) {
                    dailyPressureMax = Float.parseFloat(item.getPressureDay());
                }
                if (Float.parseFloat(item.getPrecipitationNight()) < dailyPrecipitationMin) {
                    dailyPrecipitationMin = Float.parseFloat(item.getPrecipitationNight());
                }
                if (Float.parseFloat(item.getPrecipitationDay()) > dailyPrecipitationMax) {
                    dailyPrecipitationMax = Float.parseFloat(item.getPrecipitationDay());
                }
            } catch (Exception e) {

            }
        }
    }

    // single series: every chart except the daily temperature and the precipitation
    private XYMultipleSeriesRenderer setupChartRenderer2(XYMultipleSeriesRenderer renderer, XYSeriesRenderer firstSeries, String xname, String yname, float min, float max, boolean dots, boolean labels, int offset, ForecastPeriod activeTab) {
        // Sets axis titles, the initial time window, pan limits, colours and point style for one
        // time series. labels true adds a lighter blue fill below the line; dots true uses small
        // points with stroke 3, otherwise filled circles with stroke 1.
        renderer.setChartTitle("");
        renderer.setXTitle(xname);
        renderer.setYTitle(yname);

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // initial visible range
        try {
            // The initial window runs from the first item to item size/3*2 for daily data or
            // size/2 for hourly. Example: 10 daily items end at index 6; 48 hourly items end at
            // index 24.
            long timeFrom;
            long timeTo;
            if (activeTab == ForecastPeriod.DAILY) {
                timeFrom = f.parse(((DailyForecast) dailyItems.get(0)).from).getTime();
                timeTo = f.parse(((DailyForecast) dailyItems.get(dailyItems.size() / 3 * 2)).from).getTime();
            } else {
                timeFrom = f.parse(((HourlyForecast) hourlyItems.get(0)).from).getTime();
                timeTo = f.parse(((HourlyForecast) hourlyItems.get(hourlyItems.size() / 2)).from).getTime();
            }
            renderer.setXAxisMin(timeFrom);
            renderer.setXAxisMax(timeTo);
            // The y axis runs from min minus offset to max plus 2; offset is 2 for hourly
            // temperature and 0 for the other single-series charts.
            renderer.setYAxisMin(min - offset);
            renderer.setYAxisMax(max + 2);
            renderer.setApplyBackgroundColor(true);
            renderer.setBackgroundColor(colorGraphBackground);
        } catch (Exception e) {
        }

        // Panning is limited to the first through last item's start time and to the raw min and
        // max, without the offset or headroom. An empty list or unparsable date makes get or parse
        // throw, and those limits are then not set.
        if (activeTab == ForecastPeriod.DAILY) {
            try {
                long timeFrom = f.parse(((DailyForecast) dailyItems.get(0)).from).getTime();
                long timeTo = f.parse(((DailyForecast) dailyItems.get(dailyItems.size() - 1)).from).getTime();
                renderer.setPanLimits(new double[]{timeFrom, timeTo, min, max});
            } catch (Exception e) {
            }

        } else {
            try {
                long timeFrom = f.parse(((HourlyForecast) hourlyItems.get(0)).from).getTime();
                long timeTo = f.parse(((HourlyForecast) hourlyItems.get(hourlyItems.size() - 1)).from).getTime();
                renderer.setPanLimits(new double[]{timeFrom, timeTo, min, max});
            } catch (Exception e) {
            }
        }


        renderer.setLabelsColor(colorGraphText);
        renderer.setXLabelsColor(colorGraphText);
        renderer.setYLabelsColor(0, colorGraphText);

        renderer.setPointSize(imgGraphPointSize);
        renderer.setAxisTitleTextSize(imgAxisTitleSize);
        renderer.setChartTitleTextSize(imgTextSize);
        renderer.setLabelsTextSize(imgGraphSmallTextSize);
        renderer.setLegendTextSize(imgGraphSmallTextSize);

        firstSeries.setLineWidth(imgGraphWidth);
        firstSeries.setChartValuesTextSize(imgSmallTextSize);
        firstSeries.setChartValuesTextAlign(Paint.Align.RIGHT);

        renderer.setApplyBackgroundColor(true);
        renderer.setMarginsColor(colorGraphBackground);
        firstSeries.setColor(colorBlueLight);

        // The fill is added to the only series renderer; it is added to the multi-renderer further
        // down.
        if (labels) {
            XYSeriesRenderer.FillOutsideLine t = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
            t.setColor(colorBlueLighter);
            firstSeries.addFillOutsideLine(t);
        }

        // Hourly temperature calls this with dots true; every other caller passes false.
        if (dots) {
            firstSeries.setPointStyle(PointStyle.POINT);
            firstSeries.setPointStrokeWidth(3.0F);
        } else {
            firstSeries.setPointStyle(PointStyle.CIRCLE);
            firstSeries.setPointStrokeWidth(1.0F);
            firstSeries.setFillPoints(true);
        }

        renderer.setPanEnabled(true, false);
        renderer.setZoomEnabled(false, false);
        renderer.setYLabels(7);
        renderer.setXLabels(9);
        renderer.f(false);

        renderer.setShowLegend(false);
        renderer.e(true);
        renderer.g(true);
        renderer.addSeriesRenderer(firstSeries);


        firstSeries.setDisplayChartValues(true);
        return renderer;
    }

    // daily temperature, day and night series
    private XYMultipleSeriesRenderer setupChartRenderer(XYMultipleSeriesRenderer renderer, XYSeriesRenderer firstSeries, XYSeriesRenderer secondSeries, String xname, String yname, float min, float max, boolean dots, boolean labels, int offset) {
        // Renderer for the daily temperature chart: a red first series and a blue second series,
        // matched by position to the day and night series that createChartData2 adds in that
        // order.
        renderer.setChartTitle("");
        renderer.setXTitle(xname);
        renderer.setYTitle(yname);

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // initial visible range ends at two thirds of the items
        try {
            // The window ends at index size/3*2, as in setupChartRenderer2; 9 items end at index
            // 6.
            long timeFrom = f.parse(((DailyForecast) dailyItems.get(0)).from).getTime();
            long timeTo = f.parse(((DailyForecast) dailyItems.get(dailyItems.size() / 3 * 2)).from).getTime();
            // With a first item starting at 00:00, the visible axis starts at 10:00 on that day
            // (36,000,000 ms later).
            renderer.setXAxisMin(timeFrom + (10 * 60 * 60 * 1000)); // +10 hours
            renderer.setXAxisMax(timeTo);
            renderer.setYAxisMin(min - offset);
            renderer.setYAxisMax(max + 2);
            renderer.setApplyBackgroundColor(true);
            renderer.setBackgroundColor(colorGraphBackground);
        } catch (Exception e) {
        }

        try {
            long timeFrom = f.parse(((DailyForecast) dailyItems.get(0)).from).getTime();
            long timeTo = f.parse(((DailyForecast) dailyItems.get(dailyItems.size() - 1)).from).getTime();
            // The pan floor lies 57,600,000 ms after the first item, 6 hours later than the
            // visible start set above, while the upper x limit is the last item's start time.
            renderer.setPanLimits(new double[]{timeFrom + (16 * 60 * 60 * 1000), timeTo, min, max}); // +16 hours
        } catch (Exception e) {
        }


        renderer.setLabelsColor(colorGraphText);
        renderer.setXLabelsColor(colorGraphText);
        renderer.setYLabelsColor(0, colorGraphText);

        renderer.setPointSize(imgGraphPointSize);
        renderer.setAxisTitleTextSize(imgAxisTitleSize);
        renderer.setChartTitleTextSize(imgTextSize);
        renderer.setLabelsTextSize(imgGraphSmallTextSize);
        renderer.setLegendTextSize(imgGraphSmallTextSize);

        firstSeries.setLineWidth(imgGraphWidth);
        secondSeries.setLineWidth(imgGraphWidth);

        firstSeries.setChartValuesTextSize(imgSmallTextSize);
        secondSeries.setChartValuesTextSize(imgSmallTextSize);

        firstSeries.setChartValuesTextAlign(Paint.Align.RIGHT);
        secondSeries.setChartValuesTextAlign(Paint.Align.RIGHT);


        renderer.setApplyBackgroundColor(true);
        renderer.setMarginsColor(colorGraphBackground);

        // Achartengine pairs series renderers with dataset series by index, so red draws the day
        // temperatures and blue the night ones.
        firstSeries.setColor(colorRed);
        secondSeries.setColor(colorBlueLight);

        if (labels) {
            // One FillOutsideLine object is shared by both series when labels is true; daily
            // temperature passes false.
            XYSeriesRenderer.FillOutsideLine t = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
            t.setColor(colorBlueLighter);
            firstSeries.addFillOutsideLine(t);
            secondSeries.addFillOutsideLine(t);
        }

        if (dots) {
            firstSeries.setPointStyle(PointStyle.POINT);
            firstSeries.setPointStrokeWidth(3.0F);
            secondSeries.setPointStyle(PointStyle.POINT);
            secondSeries.setPointStrokeWidth(3.0F);
        } else {
            firstSeries.setPointStyle(PointStyle.CIRCLE);
            firstSeries.setPointStrokeWidth(1.0F);
            firstSeries.setFillPoints(true);

            secondSeries.setPointStyle(PointStyle.CIRCLE);
            secondSeries.setPointStrokeWidth(1.0F);
            secondSeries.setFillPoints(true);
        }

        renderer.setPanEnabled(true, false);
        renderer.setZoomEnabled(false, false);
        renderer.setYLabels(7);
        renderer.setXLabels(9);
        renderer.f(false);

        renderer.setShowLegend(false);
        renderer.e(true);
        renderer.g(true);
        renderer.addSeriesRenderer(firstSeries);
        renderer.addSeriesRenderer(secondSeries);

        firstSeries.setDisplayChartValues(true);
        secondSeries.setDisplayChartValues(true);

        return renderer;
    }

    // day and night series; only filled for the daily temperature
    private XYMultipleSeriesDataset createChartData2(WeatherMetric activeType, ForecastPeriod activeTab, XYMultipleSeriesDataset dataset) {
        // Only DAILY with TEMP fills the two series; any other combination returns the dataset
        // with two empty series added.
        long fakeTime = new Date().getTime() - 3 * 24 * 60 * 60 * 1000; // fallback base time for unparsable dates
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // The series names are not shown in the chart. The legend rendering receives false through
        // renderer.setShowLegend(false).
        final TimeSeries series = new TimeSeries("Grafik");
        final TimeSeries series2 = new TimeSeries("Grafik2");


        if (activeTab == ForecastPeriod.DAILY) {
            for (int k = 0; k < dailyItems.size(); k++) {
                Date date;
                try {
                    date = f.parse(((DailyForecast) dailyItems.get(k)).from);
                } catch (Exception ex) {
                    // Unparsable dates are spaced 6 hours apart from three days before now:
                    // 24*60*60*1000/4 = 21,600,000 ms per index.
                    date = new Date(fakeTime + k * 24 * 60 * 60 * 1000L / 4);
                }
                try {
                    // Values are rounded to whole numbers with Math.round before plotting, and an
                    // item whose value fails to parse adds no point to either series.
                    if (activeType == WeatherMetric.TEMP) {
                        series.add(date, Math.round(Double.parseDouble(((DailyForecast) dailyItems.get(k)).getTemperatureDay())));
                        series2.add(date, Math.round(Double.parseDouble(((DailyForecast) dailyItems.get(k)).getTemperatureNight())));

                    }
                } catch (Exception e) {

                }
            }
        }
        // Day is added first and night second; setupChartRenderer relies on that order for
        // colours.
        dataset.addSeries(series);
        dataset.addSeries(series2);
        return dataset;
    }

    /**
     * Builds one time series of rounded values for the chosen metric. Daily data uses only the day
     * value of each item; hourly uses the single value. An item whose value fails to parse is left
     * out.
     */
    private XYMultipleSeriesDataset createSeriesData(WeatherMetric activeType, ForecastPeriod activeTab, XYMultipleSeriesDataset dataset) {
        long fakeTime = new Date().getTime() - 3 * 24 * 60 * 60 * 1000; // fallback base time for unparsable dates
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        final TimeSeries series = new TimeSeries("Grafik");

        if (activeTab == ForecastPeriod.DAILY) {
            for (int k = 0; k < dailyItems.size(); k++) {
                Date date;
                try {
                    date = f.parse(((DailyForecast) dailyItems.get(k)).from);
                } catch (Exception ex) {
                    // Same 6-hour fallback spacing as createChartData2, counted from three days
                    // before now.
                    date = new Date(fakeTime + k * 24 * 60 * 60 * 1000L / 4);
                }
                try {
                    if (activeType == WeatherMetric.TEMP) {
                        series.add(date, Math.round(Double.parseDouble(((DailyForecast) dailyItems.get(k)).getTemperatureDay())));
                    } else if (activeType == WeatherMetric.PRESSURE) {
                        series.add(date, Math.round(Double.parseDouble(((DailyForecast) dailyItems.get(k)).getPressureDay())));
                    } else if (activeType == WeatherMetric.WINDCHILL) {
                        series.add(date, Math.round(Double.parseDouble(((DailyForecast) dailyItems.get(k)).getWindchillDay())));
                    } else if (activeType == WeatherMetric.DEWPOINT) {
                        series.add(date, Math.round(Double.parseDouble(((DailyForecast) dailyItems.get(k)).getDewPointDay())));
                    } else if (activeType == WeatherMetric.HUMIDITY) {
                        series.add(date, Math.round(Double.parseDouble(((DailyForecast) dailyItems.get(k)).getHumidityDay())));
                    } else {
                        // The final branch covers WINDSPEED and any metric not tested above.
                        series.add(date, Math.round(Double.parseDouble(((DailyForecast) dailyItems.get(k)).getWindSpeedDay())));
                    }
                } catch (Exception e) {

                }
            }
        } else {
            for (int k = 0; k < hourlyItems.size(); k++) {
                Date date;
                try {
                    date = f.parse(((HourlyForecast) hourlyItems.get(k)).from);
                } catch (Exception ex) {
                    date = new Date(fakeTime + k * 24 * 60 * 60 * 1000L / 4);
                }
                try {
                    if (activeType == WeatherMetric.TEMP) {
                        series.add(date, Math.round(Double.parseDouble(((HourlyForecast) hourlyItems.get(k)).getTemperature())));
                    } else if (activeType == WeatherMetric.PRESSURE) {
                        series.add(date, Math.round(Double.parseDouble(((HourlyForecast) hourlyItems.get(k)).getPressure())));
                    } else if (activeType == WeatherMetric.WINDCHILL) {
                        series.add(date, Math.round(Double.parseDouble(((HourlyForecast) hourlyItems.get(k)).getWindchill())));
                    } else if (activeType == WeatherMetric.DEWPOINT) {
                        series.add(date, Math.round(Double.parseDouble(((HourlyForecast) hourlyItems.get(k)).getDewPoint())));
                    } else if (activeType == WeatherMetric.HUMIDITY) {
                        series.add(date, Math.round(Double.parseDouble(((HourlyForecast) hourlyItems.get(k)).getHumidity())));
                    } else {
                        series.add(date, Math.round(Double.parseDouble(((HourlyForecast) hourlyItems.get(k)).getWindSpeed())));
                    }
                } catch (Exception e) {

                }
            }
        }
        // The dataset passed in is filled and returned, so the caller's chartData holds the series
        // afterwards.
        dataset.addSeries(series);
        return dataset;
    }


    /**
     * Starts a refresh when isNetworkAvailable reports a connection: both lists enter refreshing
     * state and two tasks run for a single City built from the intent extras. Completion is
     * counted in onToggle against expectedLoadCount.
     */
    final void loadData() {
        if (isNetworkAvailable()) {
            isLoading = true;
            // The counter must be reset before the tasks start, so completions from an earlier run
            // do not count toward this one.
            loadedCount = 0;
            expectedLoadCount = 2;
            if (!dailyListView.isRefreshing()) {
                dailyListView.setRefreshing();
            }
            if (!hourlyListView.isRefreshing()) {
                hourlyListView.setRefreshing();
            }
            ArrayList cities = new ArrayList();
            cities.clear();
            // The City takes the region fields in this order, with "-" in the fifth position.
            cities.add(0, new City(regioName, regioLat, regioLon, regioData, "-", regioImgUrl));

            dailyLoadTask = new WeatherFetchTask(this, cities);
            hourlyLoadTask = new ImageDownloadTask(this, cities);

            // Each task gets this activity through a different field, listener on one and owner on
            // the other.
            dailyLoadTask.listener = this;
            hourlyLoadTask.owner = this;

            // Both tasks are started with an empty-string argument.
            dailyLoadTask.execute("");
            hourlyLoadTask.execute("");
        } else {
            // No internet connection
            new Handler().postDelayed(new DelayedRefreshRunnable(this), 1000);
            // Alongside the DelayedRefreshRunnable posted above to run after 1000 ms, the user is
            // asked to connect to the internet; no task is started and the counters are left
            // alone.
            showSnackbar(getResources().getString(R.string.pripojtesakinternetu));
        }
    }

    /**
     * Binds the inherited rootLayout and adView fields. Ads are requested and shown only when
     * unlocked is false.
     */
    private void setupAdView() {
        rootLayout = (LinearLayout) findViewById(R.id.ltAdView);
        adView = (MoPubView) findViewById(R.id.adView);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");

        // Mirrors restorePanelState: locked users get ads and no panel, unlocked users the
        // reverse.
        if (!unlocked) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd();

        } else {
            adView.setVisibility(View.GONE);

        }
    }

    /**
     * Cancels unfinished load tasks with interruption allowed and destroys the ad view before the
     * base class tears down.
     */
    @Override
    public void onDestroy() {
        if (dailyLoadTask != null) {
            final AsyncTask.Status loadStatus = dailyLoadTask.getStatus();

            // Finished tasks are left alone; only pending or running ones are cancelled.
            if (loadStatus == AsyncTask.Status.PENDING || loadStatus == AsyncTask.Status.RUNNING) {

                dailyLoadTask.cancel(true);

            }
        }

        if (hourlyLoadTask != null) {
            final AsyncTask.Status loadStatus = hourlyLoadTask.getStatus();

            if (loadStatus == AsyncTask.Status.PENDING || loadStatus == AsyncTask.Status.RUNNING) {

                hourlyLoadTask.cancel(true);

            }
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Puts the region name into the inherited header view and wires the back image.
     */
    private void setupTitle(String name) {
        headerView = (TextView) findViewById(R.id.txtTitle);
        headerView.setText(name);
        setupBackButton();

    }

    /**
     * The inherited field named backgroundImage here holds the imgBack view, which is separate
     * from backgroundImage4 with the background picture.
     */
    private void setupBackButton() {
        backgroundImage = (ImageView) findViewById(R.id.imgBack);
        backgroundImage.setOnClickListener(new RegioRetryClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back first calls toggleSlidingPanel while slidingLayout.isPanelExpanded() holds, and only otherwise
        // leaves the activity.
        if (slidingLayout.isPanelExpanded()) {
            toggleSlidingPanel();

        } else {
            super.onBackPressed();
            // When animations are enabled, the closing activity uses the fade_out animation
            // instead of the default exit transition.
            if (animationEnabled) {
                overridePendingTransition(R.anim.nothing, R.anim.fade_out);
            }
        }
    }
}
