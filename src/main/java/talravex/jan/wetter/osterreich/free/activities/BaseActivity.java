/*
 * Base activity shared by the app's screens. It loads settings from secure preferences, always
 * hides the action bar, can switch to fullscreen, and provides helpers for animated navigation,
 * network checks, snackbars, rotation locking and an unlock gate. Day/night logic turns "HH:mm"
 * strings into two calendars and compares a given time against them. Call initPreferences before
 * initDayNightCalendars so the boundary strings come from settings, and call initDayNightCalendars
 * before isDaytime, which reads the calendars and the ISO format it creates.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mopub.mobileads.MoPubView;
import com.securepreferences.SecurePreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherCityDb;

public class BaseActivity extends SherlockActivity {
	
	// common objects
	protected DisplayImageOptions displayOptions;
	/**
	 * The image loader is a shared singleton; the listener classes in this package display
	 * background drawables through it.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	protected CurrentWeatherCityDb dataSource;
	protected Cursor cursor;
	
	public SecurePreferences prefs;
	public SecurePreferences.Editor prefsEditor;
	protected boolean animationEnabled, viewPagerAnimation;
	
	protected boolean unlocked;
	
	/**
	 * Index of the page currently shown in a pager. Page-change listeners write it, and image-load
	 * listeners read it to choose which item's background to show.
	 */
	protected int currentPage = 0;
	
	// saved lock rotation flag
	protected int savedOrientation = (Configuration.ORIENTATION_PORTRAIT);
	
	// common views
	protected ImageView backgroundImage;
	protected TextView headerView;
	protected LinearLayout rootLayout;
	protected LayoutInflater inflater;
	protected MoPubView adView;
	
	// sun times and calendars
	protected String dayTime, nightTime;
	private Calendar dayCalendar, nightCalendar;
	private SimpleDateFormat isoFormat, timeFormat;
	
	/**
	 * Missing keys fall back to the defaults given here, for example day from "06:25" and night
	 * from "18:34". The action bar must already exist because it is hidden here. The fullscreen
	 * flag is only ever set by this method, never cleared.
	 */
	protected void initPreferences(){
		prefs = new SecurePreferences (BaseActivity.this);
		unlocked = prefs.getBoolean("isUnlockedApp", false);
		dayTime = prefs.getString("dayTimeString", "06:25");
		nightTime = prefs.getString("nightTimeString", "18:34");
		animationEnabled = prefs.getBoolean("animationBool", true);
		viewPagerAnimation = prefs.getBoolean("animationViewpagerBool", false);
		
		final boolean fullscreenmode = prefs.getBoolean("celaobrazovka", false);
		getSupportActionBar().hide();
		if (fullscreenmode){
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	/**
	 * overridePendingTransition must follow startActivity, because it applies to the transition
	 * just requested.
	 */
	protected void startActivityAnimated(Intent intent) {
		this.startActivity(intent);
		if (animationEnabled) {
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}
	
	/**
	 * Splits each string at its first colon, so "06:25" sets hour 6 and minute 25 on today's date.
	 * Any parse error is swallowed. The calendars are still created, but fields not reached keep
	 * the current time, and seconds always keep their current value.
	 */
	protected void initDayNightCalendars(){
        try{
        	dayCalendar = Calendar.getInstance();
        	nightCalendar = Calendar.getInstance();
        	timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        	// isDaytime uses this pattern to parse forecast times that carry no zone suffix, so
        	// they are read in the device's default time zone.
        	isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        	
        	int startWork = Integer.parseInt(dayTime.substring(0, dayTime.indexOf(':')));
            dayCalendar.set (Calendar.HOUR_OF_DAY, startWork);
        	int startWorkMinute = Integer
                    .parseInt(dayTime.substring(dayTime.indexOf(':') + 1));
            dayCalendar.set (Calendar.MINUTE, startWorkMinute);

            int endWork = Integer.parseInt(nightTime.substring(0, nightTime
                    .indexOf(':')));
            nightCalendar.set (Calendar.HOUR_OF_DAY, endWork);
            int endWorkMinute = Integer.parseInt(nightTime.substring(nightTime
                    .indexOf(':') + 1));
            nightCalendar.set (Calendar.MINUTE, endWorkMinute);
        } catch (Exception ex){}
	}
	
	/**
	 * The timestamp is a decimal string of Unix seconds and is multiplied by 1000 to get
	 * milliseconds. For example, "3600" formats as one hour after the epoch in local time.
	 * Non-numeric input throws NumberFormatException to the caller.
	 */
	protected String formatTimestamp (String timestamp, String format){
		final Date date = new Date(Long.parseLong(timestamp) * 1000);
	    final SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
	    return sdf.format(date);
	}
	
	/**
	 * Overwrites the shared day and night calendars with the given boundaries, so later isDaytime
	 * calls also use them. Nothing here is caught: a string without a colon, or with a non-numeric
	 * part, throws, and the calendars must already have been created.
	 */
	protected boolean isDaytimeAt(String timestamp, String _dayTime, String _nightTime){
		boolean isDay = true;
		
		// Set day period
    	int startWork = Integer.parseInt(_dayTime.substring(0, _dayTime.indexOf(':')));
        dayCalendar.set (Calendar.HOUR_OF_DAY, startWork);
    	int startWorkMinute = Integer
                .parseInt(_dayTime.substring(_dayTime.indexOf(':') + 1));
        dayCalendar.set (Calendar.MINUTE, startWorkMinute);

        // Set night period
        int endWork = Integer.parseInt(_nightTime.substring(0, _nightTime
                .indexOf(':')));
        nightCalendar.set (Calendar.HOUR_OF_DAY, endWork);
        int endWorkMinute = Integer.parseInt(_nightTime.substring(_nightTime
                .indexOf(':') + 1));
        nightCalendar.set (Calendar.MINUTE, endWorkMinute);
		
        final Date date = new Date(Long.parseLong(timestamp) * 1000);
		final Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		isDay = isWithinDaytime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
				dayCalendar.get(Calendar.HOUR_OF_DAY), dayCalendar.get(Calendar.MINUTE),
				nightCalendar.get(Calendar.HOUR_OF_DAY), nightCalendar.get(Calendar.MINUTE));
		
		return isDay;
	}
	
	/**
	 * Any failure, including an unparsable string or a format that was never initialised, leaves
	 * the result at true, so the time is treated as day.
	 */
	protected boolean isDaytime(String _forecastTime){
		Date date;
		boolean isDay = true;
		try{
			date = isoFormat.parse(_forecastTime);
			final Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			isDay = isWithinDaytime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
					dayCalendar.get(Calendar.HOUR_OF_DAY), dayCalendar.get(Calendar.MINUTE),
					nightCalendar.get(Calendar.HOUR_OF_DAY), nightCalendar.get(Calendar.MINUTE));
		} catch (Exception ex) {}
		
		return isDay;
	}
	
	/**
	 * Minutes are compared only in the boundary hours. Every other hour counts as day only if it
	 * lies strictly between the start and end hours. With 06:25–18:34: 06:10 is false, 06:30 true,
	 * 12:00 true, 18:20 true, 18:40 false and 03:00 false. If the start hour is later than the end
	 * hour, only the boundary hours can ever return true.
	 */
	protected boolean isWithinDaytime(int currentHour, int currentMin,
			int startHour, int startMin, int endHour, int endMin) {
		boolean isWithin = false;
		if (currentHour == startHour) {
			isWithin = (currentMin < startMin) ? false : true;
		} else if (currentHour == endHour) {
			isWithin = (currentMin < endMin) ? true : false;
		} else {
			isWithin = (currentHour > startHour && currentHour < endHour) ? true
					: false;
		}
		return isWithin;
	}
	
	protected void closeActivity(){
		finish();
	}
	
	/**
	 * getIdentifier returns 0 for an unknown drawable name, so any name that cannot be resolved
	 * falls back to the generic placeholder icon.
	 */
	protected int getIconResource(final boolean isDay, final boolean goodNight,
			final String _iconDay, final String _iconNight) {
		int res = getResources().getIdentifier(isDay ? _iconDay : _iconNight,
				"drawable", getPackageName());

		if (res <= 0) {
			res = R.drawable.obrazokvelkenezname;
		}
		return res;
	}
	
	public boolean isNetworkAvailable() {
	    ConnectivityManager cm = (ConnectivityManager)
	    getSystemService(Context.CONNECTIVITY_SERVICE);
	    // Only checks that an active network exists. It does not check that the network is
	    // actually connected.
	    return cm.getActiveNetworkInfo() != null;
	}
	
	@Override
	public void onBackPressed() {
	    // The transition is overridden after super finishes the activity, so it applies to the
	    // closing animation.
	    super.onBackPressed();
	    if (animationEnabled) {
			overridePendingTransition(R.anim.nothing, R.anim.fade_out);
		}
	}
	
	public void showSnackbar(String text){
		// Concatenating with "" turns a null text into the string "null" instead of failing.
		new com.github.mrengineer13.snackbar.SnackBar.Builder(this)
		.withMessage("" + text)
		.show();
	}
	
	public void showSnackbarRes(int resource){
		new com.github.mrengineer13.snackbar.SnackBar.Builder(this)
		.withMessageId(resource)
		.show();
	}
	
	 /**
	  * Locking pins whichever orientation is current. Unlocking hands control back to the sensor
	  * when the system auto-rotate setting is 1. Otherwise it restores the orientation that was
	  * saved when the lock was applied.
	  */
	 protected void setRotationLocked(boolean lock){
		 if (lock){
			 // Get saved orientation before locking rotation
			 savedOrientation = getResources().getConfiguration().orientation;

			 // Get current device orientation and lock correct orientation
			 if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			 } else
			 {
				 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			 }
		 } else {
			 int isRotationEnabled = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,0);  
             if (isRotationEnabled==1)
                 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
             else 
                 this.setRequestedOrientation(savedOrientation == Configuration.ORIENTATION_LANDSCAPE
                		 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 }
	 }
	 
	 /**
	  * Returns true at once when the app is unlocked. Otherwise it shows a confirm-style snackbar
	  * with duration 3500, whose action opens the unlock screen through UnlockActionListener, and
	  * returns false so the caller can skip the locked feature.
	  */
	 public boolean requireUnlocked(){
			boolean result = true;
			
			if (!unlocked) {
				new com.github.mrengineer13.snackbar.SnackBar.Builder(this)
				.withMessage(getResources().getString(R.string.widget_locked))
				.withActionMessage(getResources().getString(R.string.widget_locked_ok))
				.withStyle(com.github.mrengineer13.snackbar.SnackBar.Style.CONFIRM)
				.withDuration(Short.valueOf((short)3500))
				.withOnClickListener(new UnlockActionListener(this))
				.show();
				
				result = false;
	    }
	        
	    return result;
	 }
}
