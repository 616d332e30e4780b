/*
 * Shows current weather for a chosen set of foreign cities in a swipeable pager, opening at the
 * city that was tapped. onCreate reads the city ids and the tapped id from the launching intent,
 * binds the views, builds the fade animations and sets up the ad banner. It then loads the
 * database rows for each id into weatherList. Only when that list is non-empty does it pick the
 * start page, attach the pager and start the fade-out set. showWeather fills the views from
 * weatherList at the inherited currentPage, so both must be set before it runs.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mopub.mobileads.MoPubView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherCityDb;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;

public class Activity_Aktualne_Abroad_Detail extends BaseActivity{

    ImageView backgroundImage2;
    private ImageView weatherIcon;
    private TextView tempStateText, updateTimeText, tempText, windchillText, pressureText,
            windText, humidityText, sunTimesText;

    private ViewPager viewPager;

    /**
     * Both sets are built in setupAnimations. Only fadeOutSet gets a listener, and nothing in this
     * class starts fadeInSet.
     */
    AnimatorSet fadeOutSet;
    AnimatorSet fadeInSet;

    /**
     * Id of the tapped city. findCityIndex matches it ignoring case, and a null or unmatched value
     * leaves the pager on page 0.
     */
    private String cityId;
    private Intent intent;
    /**
     * City ids to load, in pager order. Each one becomes its own queryByCityId lookup, so the rows
     * enter weatherList in this order.
     */
    private String[] abroadNames;
    private LinearLayout adLayout;

    /**
     * Gives the pager its page count and gives showWeather its data. It is null until
     * loadWeatherData runs.
     */
    ArrayList<CurrentWeather> weatherList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aktualne_viewpager);
        getSupportActionBar().hide();

        // Images fade in over 300 ms, are cached on disk and in memory, and are decoded as
        // RGB_565, which uses two bytes per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(300))
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        intent = getIntent();
        // This extra is required: loadWeatherData reads the array's length outside any try, so a
        // missing array ends onCreate with a NullPointerException.
        abroadNames = intent.getStringArrayExtra("aktualneAbroadNameIntentPos");
        cityId = intent.getStringExtra("cityid");

        initPreferences();

        initDayNightCalendars();
        // bindViews has to run before setupAnimations, because each ObjectAnimator keeps the view
        // reference it is given when it is created; built earlier, the animators would all target
        // null.
        bindViews();
        setupAnimations();
        setupAds();

        loadWeatherData();

        // jednoduchá kontrola, či je zoznam pocasia platný/vyplnený
        if(weatherList != null && weatherList.size() > 0){

            // tu zistim, ktore mesto bolo kliknute, a podla toho nastavim current page (odkial začat scrollovat)
            findCityIndex();
            setupPlaceholder();
            setupViewPager();

            // start the fade-out animation
            fadeOutSet.start();
        }
    }

    /**
     * Scans in order and stops at the first entry whose cityId matches ignoring case. For example,
     * ids [x1, X2, x3] with cityId "x2" give currentPage 1, and no match leaves page 0.
     */
    private void findCityIndex(){
        // zisti stranu kde sa nachadza aktualnemesto, ktore je kliknute
        currentPage = 0;
        for(int i = 0; i < weatherList.size(); i++) {
            CurrentWeather weather = (CurrentWeather)weatherList.get(i);
            if(weather.cityId.equalsIgnoreCase(cityId)){
                currentPage = i;
                break;
            }
        }
    }

    private void bindViews(){
        backgroundImage2 = (ImageView)findViewById(R.id.imgBackground);
        weatherIcon = (ImageView)findViewById(R.id.imgWeather);
        tempStateText = (TextView)findViewById(R.id.txtTempState);
        updateTimeText = (TextView)findViewById(R.id.txtUpdateTime);
        tempText = (TextView)findViewById(R.id.txtTemp);
        windchillText = (TextView)findViewById(R.id.txtWindchill);
        pressureText = (TextView)findViewById(R.id.txtPressure);
        windText = (TextView)findViewById(R.id.txtWind);
        humidityText = (TextView)findViewById(R.id.txtHumidity);
        sunTimesText = (TextView)findViewById(R.id.txtSunriseSunset);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy. The null check covers an onCreate that
        // stopped before setupAds assigned adView.
        if(adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The adapter gets only the page count. setCurrentItem with false jumps straight to the tapped
     * city's page with no scroll animation, and the page listener receives this activity.
     */
    private void setupViewPager(){
        inflater = getLayoutInflater();
        AktualnePagerAdapter pagerAdapter = new AktualnePagerAdapter(this, weatherList.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage, false);
        viewPager.setOnPageChangeListener(new AbroadDetailPageListener(this));
    }

    private void setupPlaceholder(){
    }

    /**
     * Builds weatherList by querying each id in abroadNames in turn. Each id has its own
     * try/finally, so a failing query drops only that city's rows, and the cursor and data source
     * are closed after every id. An id with no rows adds nothing, so the list can be shorter than
     * abroadNames and its indexes need not line up with it.
     */
    private void loadWeatherData(){
        weatherList = new ArrayList<CurrentWeather>();
        weatherList.clear();

        for(int j=0; j< abroadNames.length ; j++){
            try
            {
                // These are static fields shared by every CurrentWeatherCityDb, so they are
                // reassigned right before this instance is built.
                CurrentWeatherCityDb.databaseName = "db_aktualne.db";
                CurrentWeatherCityDb.tableName = "aktualne";

                dataSource = new CurrentWeatherCityDb(Activity_Aktualne_Abroad_Detail.this);
                dataSource.reopen();

                cursor = dataSource.queryByCityId(abroadNames[j]);

                // Each pass reads the current row before moveToNext, so this relies on
                // queryByCityId returning a cursor already on its first row. An empty cursor
                // reports isAfterLast at once and adds nothing.
                while(!cursor.isAfterLast())
                {
                    CurrentWeather cw = new CurrentWeather();
                    cw.id = cursor.getString(cursor.getColumnIndex("_id"));
                    cw.cityId = cursor.getString(cursor.getColumnIndex("cityid"));
                    cw.cityName = cursor.getString(cursor.getColumnIndex("cityname"));
                    cw.timestamp = cursor.getString(cursor.getColumnIndex("dt"));
                    cw.description = cursor.getString(cursor.getColumnIndex("description"));
                    cw.pressure = cursor.getString(cursor.getColumnIndex("pressure"));
                    cw.temp = cursor.getString(cursor.getColumnIndex("temp"));
                    cw.humidity = cursor.getString(cursor.getColumnIndex("humidity"));
                    cw.windchill = cursor.getString(cursor.getColumnIndex("windchill"));
                    cw.dir = cursor.getString(cursor.getColumnIndex("dir"));
                    cw.speed = cursor.getString(cursor.getColumnIndex("speed"));
                    cw.sunrise = cursor.getString(cursor.getColumnIndex("sunrise"));
                    cw.sunset = cursor.getString(cursor.getColumnIndex("sunset"));
                    cw.imgDay = cursor.getString(cursor.getColumnIndex("icon_d"));
                    cw.imgNight = cursor.getString(cursor.getColumnIndex("icon_n"));
                    cw.imgBgDay = cursor.getString(cursor.getColumnIndex("icon_bg_d"));
                    cw.imgBgNight = cursor.getString(cursor.getColumnIndex("icon_bg_n"));

                    // vypocitam, či je den alebo noc
                    boolean isDay = isDaytimeAt(cw.timestamp, cw.sunrise, cw.sunset);
                    cw.isDay = isDay;

                    // posledny boolean nastavuje ci pozadie zoberiem zo zdrojov
                    int imgWeather = getIconResource(isDay, false, cw.imgDay, cw.imgNight);
                    cw.imgWeather = imgWeather;

                    int imgBg = getIconResource(isDay, true, cw.imgBgDay, cw.imgBgNight);
                    cw.imgBg = imgBg;

                    weatherList.add(cw);
                    cursor.moveToNext();
                }
            }
            catch (Exception ex)
            {
            }

            finally
            {
                // Each close has its own catch, so a failure while closing the cursor still lets
                // the data source close.
                try
                {
                    if(cursor != null)
                    {
                        cursor.close();
                    }
                }
                catch (Exception ignore) {}

                try
                {
                    if(dataSource != null)
                    {
                        dataSource.close();
                    }
                }
                catch (Exception ignore) {}
            }
        }
    }

    /**
     * Ads load only when unlocked is false. Otherwise the banner is set to GONE, which also gives
     * up its layout space.
     */
    private void setupAds(){

        adLayout  = (LinearLayout)findViewById(R.id.ltAdView);
        adView = (MoPubView)findViewById(R.id.adView);
        adView.setAdUnitId("");

        // check if is unlocked
        if(!unlocked)
        {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd();
        }
        else
        {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Each ofFloat gets a single value, so it animates alpha from the view's current alpha to that
     * value. Both lists hold the same ten views in the same order.
     */
    private void setupAnimations(){

        ArrayList<ObjectAnimator> setup = new ArrayList<ObjectAnimator>();
        ArrayList<ObjectAnimator> setdown = new ArrayList<ObjectAnimator>();

        // fade out animations (reset)
        setup.add(ObjectAnimator.ofFloat(backgroundImage2, "alpha", 0.0f));
        setup.add(ObjectAnimator.ofFloat(weatherIcon, "alpha", 0.0f));
        setup.add(ObjectAnimator.ofFloat(tempText, "alpha", 0.0f));
        setup.add(ObjectAnimator.ofFloat(windchillText, "alpha", 0.0f));
        setup.add(ObjectAnimator.ofFloat(tempStateText, "alpha", 0.0f));
        setup.add(ObjectAnimator.ofFloat(updateTimeText, "alpha", 0.0f));
        setup.add(ObjectAnimator.ofFloat(pressureText, "alpha", 0.0f));
        setup.add(ObjectAnimator.ofFloat(windText, "alpha", 0.0f));
        setup.add(ObjectAnimator.ofFloat(humidityText, "alpha", 0.0f));
        setup.add(ObjectAnimator.ofFloat(sunTimesText, "alpha", 0.0f));

        // fade in animations (show)
        setdown.add(ObjectAnimator.ofFloat(backgroundImage2, "alpha", 1.0f));
        setdown.add(ObjectAnimator.ofFloat(weatherIcon, "alpha", 1.0f));
        setdown.add(ObjectAnimator.ofFloat(tempText, "alpha", 1.0f));
        setdown.add(ObjectAnimator.ofFloat(windchillText, "alpha", 1.0f));
        setdown.add(ObjectAnimator.ofFloat(tempStateText, "alpha", 1.0f));
        setdown.add(ObjectAnimator.ofFloat(updateTimeText, "alpha", 1.0f));
        setdown.add(ObjectAnimator.ofFloat(pressureText, "alpha", 1.0f));
        setdown.add(ObjectAnimator.ofFloat(windText, "alpha", 1.0f));
        setdown.add(ObjectAnimator.ofFloat(humidityText, "alpha", 1.0f));
        setdown.add(ObjectAnimator.ofFloat(sunTimesText, "alpha", 1.0f));

        fadeOutSet = new AnimatorSet();
        // All ten fade-outs run together over 250 ms, and the listener attached here is built with
        // this activity.
        fadeOutSet.playTogether(setup.toArray(new ObjectAnimator[setup.size()]));
        fadeOutSet.setDuration(250L);
        fadeOutSet.addListener(new AbroadDetailImageListener(this));

        fadeInSet = new AnimatorSet();
        // Brings alpha back to 1 over the same 250 ms.
        fadeInSet.playTogether(setdown.toArray(new ObjectAnimator[setdown.size()]));
        fadeInSet.setDuration(250L);
    }

    /**
     * Reads the entry at currentPage, so currentPage must lie between 0 and weatherList.size() -
     * 1.
     */
    final void showWeather() {
        // fills the views with the weather of the current page
        CurrentWeather weather = (CurrentWeather)weatherList.get(currentPage);
        weatherIcon.setImageResource(weather.imgWeather);
        tempText.setText(weather.getTemp() + "");

        String date  = formatTimestamp(weather.timestamp, "EEEE, dd.MM.yyyy HH:mm");
        // Only the first character is uppercased, because day names from the EEEE pattern can be
        // lowercase in some locales. For example, "pondelok, …" becomes "Pondelok, …".
        updateTimeText.setText(Character.toUpperCase(date.charAt(0)) + date.substring(1));

        windchillText.setText(weather.getWindchill() + "");
        tempStateText.setText(weather.description);
        pressureText.setText(weather.getPressure() + "");
        // Speed and direction are joined with no separator between them.
        windText.setText(weather.getSpeed() + "" + weather.getDir());
        humidityText.setText(weather.getHumidity() + " %");
        sunTimesText.setText(weather.sunrise + " - " + weather.sunset);
    }
}
