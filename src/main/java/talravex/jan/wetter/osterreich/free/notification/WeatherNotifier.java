/*
 * Builds and posts an ongoing status-bar notification with the current weather for one chosen
 * city. loadWeather first reads the display and city settings, then reads that city's rows from
 * the local current-weather database into the weather field, deciding day or night and resolving
 * icon drawables. updateNotification then builds and posts notification id 1 from those fields, so
 * it depends on loadWeather having run first. cancelNotification removes that same id.
 */
package talravex.jan.wetter.osterreich.free.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.securepreferences.SecurePreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherCityDb;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;

public class WeatherNotifier {

	private Context mContext;
	private NotificationManager nm;
	private NotificationCompat.Builder builder;
	
	private SecurePreferences preferences;
	
	private int firstItemType;
	private int secondItemType;
	private int thirdItemType;
	private int themeIndex;
	private int barIndex;
	private boolean unlocked;
	
	private String dayTimeString;
	private String nightTimeString;
	private CurrentWeatherCityDb dbcw;
	private Cursor c;
	private CurrentWeather weather;
	private String cityId;
	private String cityName;
	private SimpleDateFormat sdf;
	private RemoteViews remoteViews;
	
	private Calendar calRiseS;
	private Calendar calSetS;
	
	
	public WeatherNotifier(Context con) {
		this.mContext = con;
	}
	
	public void cancelNotification() {
		NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 1 is the id postNotification passes to notify, so this removes the notification
		// posted there.
		mNotificationManager.cancel(1);
	}
	
	public void loadWeather() {
		loadPreferences();
		try {
			// These static fields are assigned before the helper is constructed, so the
			// constructor and reopen see these values.
			CurrentWeatherCityDb.databaseName = "db_aktualne.db";
			CurrentWeatherCityDb.tableName = "aktualne";
			dbcw = new CurrentWeatherCityDb(mContext);
			dbcw.reopen();
			c = dbcw.queryByCityId(cityId);
			// The loop walks from wherever the cursor returned by queryByCityId is positioned, and
			// each row replaces weather, so the last row read is kept. With no rows, weather keeps
			// its earlier value, which is null on the first call.
			for (;!c.isAfterLast(); c.moveToNext()) {
				weather = new CurrentWeather();
				weather.id = c.getString(c.getColumnIndex("_id"));
				weather.cityId = c.getString(c.getColumnIndex("cityid"));
				weather.cityName = c.getString(c.getColumnIndex("cityname"));
				weather.timestamp = c.getString(c.getColumnIndex("dt"));
				weather.description = c.getString(c.getColumnIndex("description"));
				weather.pressure = c.getString(c.getColumnIndex("pressure"));
				weather.temp = c.getString(c.getColumnIndex("temp"));
				weather.humidity = c.getString(c.getColumnIndex("humidity"));
				weather.windchill = c.getString(c.getColumnIndex("windchill"));
				weather.dir = c.getString(c.getColumnIndex("dir"));
				weather.speed = c.getString(c.getColumnIndex("speed"));
				weather.sunrise = c.getString(c.getColumnIndex("sunrise"));
				weather.sunset = c.getString(c.getColumnIndex("sunset"));
				weather.imgDay = c.getString(c.getColumnIndex("icon_d"));
				weather.imgNight = c.getString(c.getColumnIndex("icon_n"));
				weather.imgBgDay = c.getString(c.getColumnIndex("icon_bg_d"));
				weather.imgBgNight = c.getString(c.getColumnIndex("icon_bg_n"));
				
				// The observation time is compared with the row's own sunrise and sunset, and the
				// result picks the day or night drawable names.
				weather.isDay = isDaytime(weather.timestamp, weather.sunrise, weather.sunset);
				weather.imgWeather = getIconId(weather.isDay, false, weather.imgDay, weather.imgNight);
				weather.imgBg = getIconId(weather.isDay, true, weather.imgBgDay, weather.imgBgNight);
			}
		} catch (Exception ex) {
	
		} finally {
			// Each close has its own try, so a failure closing the cursor still lets the database
			// close.
			try {
				if (c != null)c.close();
			} catch (Exception tt) {}

			try {
				if (dbcw != null)dbcw.close();
			} catch (Exception tt) {}
		}
	}

	public void updateNotification() { 
		// Weather stays null when no row was read, and then nothing is posted.
		if (weather != null) {
			nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			buildNotification();
		}
	}
	
	// true when the current time lies between sunrise and sunset
	private boolean isInRange(int crh, int crm, int srh, int srm, int ssh, int ssm) {
		boolean ok = true;
		// Hours are compared first, and minutes matter only in the sunrise or sunset hour. For
		// sunrise 06:25 and sunset 18:34, 06:10 gives false (10 < 25), 18:34 gives false (34 >=
		// 34), and 12:00 gives true.
		if(crh == srh) {
			if(crm < srm) {
				ok = false; 
			} 
		} else if(crh == ssh) {
			if(crm >= ssm) {
				ok = false; 
			} 
		} else if(crh > srh && crh < ssh) {
			// ok
		} else {
			ok = false;
		}
		return ok;
	}
	
	private void buildNotification() {
		
		long when = System.currentTimeMillis();
		builder =  new NotificationCompat.Builder(mContext)
			.setContentTitle(cityName)
			.setContentText(weather.getTemp() + "°C" + ", " + weather.description)
			.setWhen(when)
			.setTicker(weather.description)
			.setDefaults(32);
		
		// The small icon is set before postNotification adds the custom view and calls build.
		setSmallIcon();
		
		postNotification();
	}
	
	private void postNotification() {
		try {
			
			//Inflate RemoteView
			if (themeIndex == 0) {
				// themeIndex chooses one of three layouts. Any other value leaves remoteViews as
				// it was, and on a first call the null view throws in the next calls, which the
				// catch below logs, so nothing is posted.
				remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_android_layout);
			} else if (themeIndex == 1) {
				remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_black_layout);
			} else if (themeIndex == 2) {
				remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_transparent_layout); 
			}
			
			Intent notificationIntent = new Intent(mContext, Menu_Fragments.class);
			// Tapping the notification opens Menu_Fragments, using request code 0 and no flags.
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
			
			remoteViews.setImageViewResource(R.id.image, weather.imgWeather);
			remoteViews.setTextViewText(R.id.textCity, cityName);
			remoteViews.setTextViewText(R.id.textDesc, weather.description);
			remoteViews.setTextViewText(R.id.textValue, weather.getTemp() + "°C" + ", Windchill: " + weather.getWindchill() + "°C");
			
			remoteViews.setTextViewText(R.id.textFirstItem, getItemText(firstItemType));
			remoteViews.setTextViewText(R.id.textSecondItem, getItemText(secondItemType));
			remoteViews.setTextViewText(R.id.textThirdItem, getItemText(thirdItemType));
			
			builder.setContent(remoteViews);
			// Ongoing and not auto-cancelled, so the notification stays until it is cancelled by
			// id.
			builder.setOngoing(true);
			builder.setAutoCancel(false);
		    builder.setContentIntent(contentIntent);
		    
			// Reusing id 1 replaces the earlier notification instead of adding another.
			nm.notify(1, builder.build());
		} catch (Exception ex) {
			Log.e("WeatherNotifier", "Notification could not be posted", ex);
		}
	}
	
	/**
	 * Item types are 0 for wind, 1 for humidity, 2 for pressure and 3 for sunrise to sunset, and
	 * any other value shows the observation time. With the defaults from loadPreferences (0, 1,
	 * 4), the items are wind, humidity and time.
	 */
	private String getItemText(int itemType) {
		String txt = "";
		if (itemType == 0) {
			txt = weather.getSpeed() + " m/s, " + weather.getDir();
		} else if (itemType == 1) {
			txt = weather.getHumidity() + " %";
		} else if (itemType == 2) {
			txt = weather.getPressure() + " hpa";
		} else if (itemType == 3) {
			txt = weather.sunrise + " - " + weather.sunset;
		} else {
			String day = formatTime(weather.timestamp, "HH:mm");
			day = Character.toUpperCase(day.charAt(0)) + day.substring(1);
			txt = day;
		}
		return txt;
	}
	
	private void setSmallIcon() {
		try {
			// The temperature must parse as a whole number. Text such as "12.5" throws, and the
			// catch falls back to the weather icon.
			int value = Integer.parseInt(weather.getTemp());
			if (barIndex == 0) {
				 if (value < (-45) || value > 45) {
					 builder.setSmallIcon(weather.imgWeather);
				 } else {
					 int drawableId = 0;
					 if (value < 0) {
						 // With barIndex 0, the icon is looked up by name: -7 becomes
						 // "ic_stat_minus7" and 23 becomes "ic_stat_23". Values beyond ±45 use the
						 // weather icon instead.
						 drawableId = mContext.getResources().getIdentifier("ic_stat_minus" + Math.abs(value), "drawable", mContext.getPackageName());
					 } else {
						 drawableId = mContext.getResources().getIdentifier("ic_stat_" + Math.abs(value), "drawable", mContext.getPackageName());
					 }
					 builder.setSmallIcon(drawableId);
				 }
			} else if (barIndex == 1) {
				builder.setSmallIcon(weather.imgWeather);
			} else {
				// Any barIndex other than 0 or 1 shows the launcher icon.
				builder.setSmallIcon(R.drawable.ic_launcher);
			}
		} catch (Exception ex) {
			builder.setSmallIcon(weather.imgWeather);
		}
	}
	
	/**
	 * Sunrise and sunset are "HH:mm" strings that are set into today's calendars. If parsing
	 * fails, a calendar keeps the fields set before the failure, and the rest is the current time.
	 * The stored timestamp is in seconds and is converted to local time, and isInRange compares
	 * only hours and minutes.
	 */
	protected boolean isDaytime(String timestampW, String sunriseW, String sunsetW) {
		// Vaše denné jasové / denné čas je daný v 24h formáte. HH: mm
		try {
			sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
			// Skontrolujte aktuálny čas 
			calRiseS = Calendar.getInstance();
			calSetS = Calendar.getInstance();
			// Nastav čas východu, západu slnka
			calRiseS.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sunriseW.substring(0, sunriseW.indexOf(":"))));
			calRiseS.set(Calendar.MINUTE, Integer.parseInt(sunriseW.substring(sunriseW.indexOf(":") + 1)));
			calSetS.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sunsetW.substring(0, sunsetW.indexOf(":"))));
			calSetS.set(Calendar.MINUTE, Integer.parseInt(sunsetW.substring(sunsetW.indexOf(":") + 1)));
		} catch (Exception ex) {

		}
		// The timestamp is multiplied by 1000 to give milliseconds. A non-numeric timestamp throws
		// out of this method into loadWeather's catch.
		Date date = new Date((long) Long.parseLong(timestampW) * 1000);
		 //  aktuálny čas
		Calendar calCurrent = Calendar.getInstance();
		calCurrent.setTime(date);
		return isInRange(calCurrent.get(Calendar.HOUR_OF_DAY), calCurrent.get(Calendar.MINUTE), calRiseS.get(Calendar.HOUR_OF_DAY), calRiseS.get(Calendar.MINUTE), calSetS.get(Calendar.HOUR_OF_DAY), calSetS.get(Calendar.MINUTE));
	}
	
	protected int getIconId(boolean is_day, boolean is_bg, String id_day, String id_night) {
		// getIdentifier returns 0 when no drawable has that name, and then the fallback drawable
		// is used.
		int drawableN = mContext.getResources().getIdentifier((is_day ? id_day : id_night), "drawable", mContext.getPackageName());
		return drawableN > 0 ? drawableN : R.drawable.obrazokvelkenezname;
	}
	
	protected String formatTime(String timestampW, String format) {
		// The value is converted from seconds to milliseconds and formatted in the default locale
		// and time zone.
		Date date = new Date((long) Long.parseLong(timestampW) * 1000);
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}
	
	private void loadPreferences() {
		preferences = new SecurePreferences(mContext);
		// Unless unlocked is true, the city always comes from the third saved slot, whatever the
		// city setting says.
		unlocked = preferences.getBoolean("isUnlockedApp", false);
		
		firstItemType = preferences.getInt("notifikacieFirstInt", 0);
		secondItemType = preferences.getInt("notifikacieSecondInt", 1);
		thirdItemType = preferences.getInt("notifikacieThirdInt", 4);
		themeIndex = preferences.getInt("notifikacieThemeInteger", 0);
		barIndex = preferences.getInt("notifikacieBarInteger", 0);
		dayTimeString = preferences.getString("dayTimeString", "06:25");
		nightTimeString = preferences.getString("nightTimeString", "18:34");
		
		// A cityPos of 0 uses the third slot or, when gpsPos is nonzero, the manually chosen city.
		// A cityPos of 1 uses slot one, and any other value uses slot two. Missing keys give "-"
		// as the id.
		if (unlocked) {
			int cityPos = preferences.getInt("notifCityInt", 0);
			if (cityPos == 0) {
				int gpsPos = preferences.getInt("gpsPosInt", 0);
				if (gpsPos == 0) {
					cityId = preferences.getString("aktualne_cityid3", "-");
					cityName = preferences.getString("nazov3", "-");
				} else {
					cityId = preferences.getString("manualAktualneCityId", "-");
					cityName = preferences.getString("manualName", "Unbekannt");
				}
			} else if (cityPos == 1) {
				cityId = preferences.getString("aktualne_cityid1", "-");
				cityName = preferences.getString("nazov1", "-");
			} else {
				cityId = preferences.getString("aktualne_cityid2", "-");
				cityName = preferences.getString("nazov2", "-");
			}
		} else {
			cityId = preferences.getString("aktualne_cityid3", "-");
			cityName = preferences.getString("nazov3", "-");
		}
	}
	
}
