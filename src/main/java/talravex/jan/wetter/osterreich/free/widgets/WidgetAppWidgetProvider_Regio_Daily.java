/*
 * Drives a home-screen widget that shows five daily forecasts for one configured station, read
 * from a per-station SQLite database. Each refresh runs loadSettings, initFormats and
 * loadForecasts to fill shared fields. updateWidget then builds views for each widget id from
 * those fields, and bindClickIntents attaches the click actions and pushes the result. Custom
 * broadcast actions either trigger a full refresh or, for downloadingAction, only reveal the
 * update label, which the next full refresh hides again. Style, visibility and station choice come
 * from preference keys prefixed widgetRegioDaily.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherQueryDb;
import talravex.jan.wetter.osterreich.free.models.DailyForecast;
import talravex.jan.wetter.osterreich.free.services.MyService;

public class WidgetAppWidgetProvider_Regio_Daily extends BaseWidgetProvider
{
	/**
	 * Built fresh by updateWidget and by the download branch of onReceive. bindClickIntents works
	 * on whatever this holds, so it must run after updateWidget has assigned it for the same
	 * widget id.
	 */
	private RemoteViews views;

	/**
	 * These strings are compared with intent.getAction() in onReceive. downloadingAction is also
	 * put on the service intent bound to the refresh button, so changing a value changes both
	 * sides.
	 */
	public static String firstStartAction = "INTENT_FIRST_START";
	public static String updatingAction = "INTENT_UPDATING";
	public static String downloadingAction = "INTENT_DOWNLOADING";
	/**
	 * Opened and queried within one loadForecasts call, whose finally block closes both the helper
	 * and its cursor.
	 */
	private CurrentWeatherQueryDb database;
	private Cursor cursor;

	
	/**
	 * Read by initFormats with a default of 100 and passed unchanged to setTextSizeScaled,
	 * alongside the layout dimension for each text group.
	 */
	private int	textSizeCity, textSizeDate, textSizeTemp, textSizeUpdate;
	private int textColor;
	private boolean dateVisible, cityVisible, tempVisible;
	private int backgroundColor, backgroundType;
	/**
	 * Read from widgetRegioDailyData1 (default 0) and passed to formatDailyValue for each of the
	 * five temperature slots.
	 */
	private int dataIndex;
	/**
	 * Raw list of DailyForecast, cast on each read. updateWidget fills the data views only when it
	 * holds at least five entries, and it reads only indices 0 to 4.
	 */
	private ArrayList dailyForecasts;
	private String cityName, updateText;
	/**
	 * Despite the name, initFormats sets this one day ahead of now, so loadForecasts starts the
	 * list at tomorrow's row.
	 */
	private Calendar today;
	private SimpleDateFormat isoDateFormat2;
	private SimpleDateFormat dateTimeFormat;
	private SimpleDateFormat dayNameFormat;
	private SimpleDateFormat timeFormat4;
	/**
	 * Starts true and is reassigned only at the end of a loadForecasts run that does not throw. It
	 * chooses the _day.jpg or _night.jpg file for background types 4 and 5.
	 */
	private boolean isDayTime = true;
	/**
	 * Static, so shared by every instance of this provider. onDeleted and onDisabled cancel
	 * updateIntent through it and swallow the exception if it is null.
	 */
	private static AlarmManager alarmManager;
	private static PendingIntent updateIntent;
	
	
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// Order matters: loadForecasts parses with isoDateFormat2 and compares against today, both
		// set by initFormats. On a fresh instance they would be null, the parse would throw inside
		// loadForecasts' try, and the list would stay empty.
		loadSettings(context);
		initFormats(context);
		loadForecasts(context);
		
		// All widget ids share the same loaded forecasts and settings; only the id differs per
		// call.
		final int N = appWidgetIds.length;
		for (int i=0; i<N; i++)
		{
			updateWidget(context, appWidgetManager, appWidgetIds[i]);
		}
	}

	/**
	 * Inflates the same layout that updateWidget and the download branch of onReceive build.
	 */
	@Override
	public RemoteViews buildRemoteViews(Context context) {
		return new RemoteViews(context.getPackageName(), R.layout.widget_regio_daily);
	}

	private void initFormats(Context context)
	{
		// Adding one day makes this hold tomorrow; loadForecasts matches rows against its
		// day-of-month and month. Calendar.add rolls over month ends, so the last day of a month
		// gives the 1st of the next.
		today = Calendar.getInstance();
		today.add(Calendar.DATE, 1);
		// The ISO pattern must match the fromdt strings stored in the database. The other formats
		// use the device locale, so day names follow its language.
		isoDateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
		dayNameFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
		timeFormat4 = new SimpleDateFormat("EEE HH:mm", Locale.getDefault());
		updateText = context.getResources().getString(R.string.meteoaktualizacia);
		// Size suffixes 1 to 4 are city, date, temperature and update label. Visibility suffixes 1
		// to 3 are city, date and temperature, all shown by default.
		textSizeCity = preferences.getInt("widgetRegioDailyTextSize1", 100);
		textSizeDate = preferences.getInt("widgetRegioDailyTextSize2", 100);
		textSizeTemp = preferences.getInt("widgetRegioDailyTextSize3", 100);
		textSizeUpdate = preferences.getInt("widgetRegioDailyTextSize4", 100);
		cityVisible = preferences.getBoolean("widgetRegioDailyTextVis1", true);
		dateVisible = preferences.getBoolean("widgetRegioDailyTextVis2", true);
		tempVisible = preferences.getBoolean("widgetRegioDailyTextVis3", true);
		
	}

	
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The inherited handling runs first. The three checks below then handle this provider's
		// own actions, each in its own try so that a failure in one does not skip the others.
		super.onReceive(context, intent);
		try
		{
			if (firstStartAction.equals(intent.getAction()))
			{	
				// A first-start intent refreshes only when it carries extras; one without extras
				// is ignored.
				if(intent.getExtras() != null)
				{
					final AppWidgetManager gm = AppWidgetManager.getInstance(context);
					final ComponentName cn = new ComponentName(context, WidgetAppWidgetProvider_Regio_Daily.class);
					final int[] appWidgetIds = gm.getAppWidgetIds(cn);
					onUpdate(context, gm, appWidgetIds);
				} 
			}

		} catch (Exception e) {}
		
		try
		{
			if (updatingAction.equals(intent.getAction()))
			{
				// Refreshes every placed instance of this provider, looked up by component name
				// rather than taken from the intent.
				final AppWidgetManager gm = AppWidgetManager.getInstance(context);
				final ComponentName cn = new ComponentName(context, WidgetAppWidgetProvider_Regio_Daily.class);
				final int[] appWidgetIds = gm.getAppWidgetIds(cn);
				onUpdate(context, gm, appWidgetIds);	
				
			}
			
		} catch (Exception e) {}
		
		try
		{
			if (downloadingAction.equals(intent.getAction()))
			{
				final AppWidgetManager gm = AppWidgetManager.getInstance(context);
				final ComponentName cn = new ComponentName(context, WidgetAppWidgetProvider_Regio_Daily.class);
				final int[] appWidgetIds = gm.getAppWidgetIds(cn);
				// Only the update label is touched. partiallyUpdateAppWidget merges this change
				// into the widget's current views instead of replacing them, so forecasts and
				// click actions stay. bindClickIntents hides the label again on the next full
				// update.
				final int N = appWidgetIds.length;
		        for (int i=0; i<N; i++)
		        {
		        	int appWidgetId = appWidgetIds[i];
					views = new RemoteViews(context.getPackageName(), R.layout.widget_regio_daily);
					views.setViewVisibility(R.id.txtUpdateWidget, View.VISIBLE);
					gm.partiallyUpdateAppWidget(appWidgetId, views);
		        }	
			}
			
		} catch (Exception e) {}
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		try
		{
			// Cancels the one shared static alarm once no widget is left. If alarmManager is
			// still null, the exception is swallowed.
			if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio_Daily.class)).length == 0)
				alarmManager.cancel(updateIntent);
		} catch (Exception e) {}
		
	}

	@Override
	public void onDisabled(Context context) {
		try
		{
			// Cancels the shared static alarm when the provider is disabled; a null alarmManager
			// throws and the exception is swallowed.
			alarmManager.cancel(updateIntent);
		} catch (Exception e) {}
		
	}

	@Override
	public void onEnabled(Context context) {}

	/**
	 * Builds views for one widget id from the fields filled by initFormats and loadForecasts. Any
	 * exception stops the remaining setters, but the finally block still binds the click actions
	 * and pushes the partly filled views, so even a widget without data still opens the app,
	 * settings and refresh.
	 */
	public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId)
	{
		views = new RemoteViews(context.getPackageName(), R.layout.widget_regio_daily);
		try
		{
			// Text colour is applied to all twelve text views before the data check, so it takes
			// effect even when no forecasts are loaded.
			views.setInt(R.id.txtTemp1, "setTextColor", textColor);
			views.setInt(R.id.txtTemp2, "setTextColor", textColor);
			views.setInt(R.id.txtTemp3, "setTextColor", textColor);
			views.setInt(R.id.txtTemp4, "setTextColor", textColor);
			views.setInt(R.id.txtTemp5, "setTextColor", textColor);
			views.setInt(R.id.txtCityWidget, "setTextColor", textColor);
			views.setInt(R.id.txtTime1, "setTextColor", textColor);
			views.setInt(R.id.txtTime2, "setTextColor", textColor);
			views.setInt(R.id.txtTime3, "setTextColor", textColor);
			views.setInt(R.id.txtTime4, "setTextColor", textColor);
			views.setInt(R.id.txtTime5, "setTextColor", textColor);
			views.setInt(R.id.txtUpdateWidget, "setTextColor", textColor);
	
			// With fewer than five loaded entries, for example when no row matched tomorrow,
			// sizes, texts, icons and background are all skipped, and those views keep the
			// layout's defaults.
			if(dailyForecasts != null && !dailyForecasts.isEmpty() && dailyForecasts.size() >= 5)
			{
				// size
				setTextSizeScaled(views, R.id.txtCityWidget, context.getResources().getDimension(R.dimen.widget_regio_hourly_city), textSizeCity);
				setTextSizeScaled(views, R.id.txtTime1, context.getResources().getDimension(R.dimen.widget_regio_hourly_date), textSizeDate);
				setTextSizeScaled(views, R.id.txtTime2, context.getResources().getDimension(R.dimen.widget_regio_hourly_date), textSizeDate);
				setTextSizeScaled(views, R.id.txtTime3, context.getResources().getDimension(R.dimen.widget_regio_hourly_date), textSizeDate);
				setTextSizeScaled(views, R.id.txtTime4, context.getResources().getDimension(R.dimen.widget_regio_hourly_date), textSizeDate);
				setTextSizeScaled(views, R.id.txtTime5, context.getResources().getDimension(R.dimen.widget_regio_hourly_date), textSizeDate);
				setTextSizeScaled(views, R.id.txtTemp1, context.getResources().getDimension(R.dimen.widget_regio_hourly_temp), textSizeTemp);
				setTextSizeScaled(views, R.id.txtTemp2, context.getResources().getDimension(R.dimen.widget_regio_hourly_temp), textSizeTemp);
				setTextSizeScaled(views, R.id.txtTemp3, context.getResources().getDimension(R.dimen.widget_regio_hourly_temp), textSizeTemp);
				setTextSizeScaled(views, R.id.txtTemp4, context.getResources().getDimension(R.dimen.widget_regio_hourly_temp), textSizeTemp);
				setTextSizeScaled(views, R.id.txtTemp5, context.getResources().getDimension(R.dimen.widget_regio_hourly_temp), textSizeTemp);
				// The update label gets a size here but no visibility; bindClickIntents and the
				// download branch of onReceive own its visibility.
				setTextSizeScaled(views, R.id.txtUpdateWidget, context.getResources().getDimension(R.dimen.widget_update), textSizeUpdate);
				
				// visibility
				setViewVisible(views, R.id.txtCityWidget, cityVisible);
				setViewVisible(views, R.id.txtTime1, dateVisible);
				setViewVisible(views, R.id.txtTime2, dateVisible);
				setViewVisible(views, R.id.txtTime3, dateVisible);
				setViewVisible(views, R.id.txtTime4, dateVisible);
				setViewVisible(views, R.id.txtTime5, dateVisible);
				setViewVisible(views, R.id.txtTemp1, tempVisible);
				setViewVisible(views, R.id.txtTemp2, tempVisible);
				setViewVisible(views, R.id.txtTemp3, tempVisible);
				setViewVisible(views, R.id.txtTemp4, tempVisible);
				setViewVisible(views, R.id.txtTemp5, tempVisible);
				
				// texts
				views.setTextViewText(R.id.txtTemp1, formatDailyValue(context, (DailyForecast)dailyForecasts.get(0), dataIndex));
				views.setTextViewText(R.id.txtTemp2, formatDailyValue(context, (DailyForecast)dailyForecasts.get(1), dataIndex));
				views.setTextViewText(R.id.txtTemp3, formatDailyValue(context, (DailyForecast)dailyForecasts.get(2), dataIndex));
				views.setTextViewText(R.id.txtTemp4, formatDailyValue(context, (DailyForecast)dailyForecasts.get(3), dataIndex));
				views.setTextViewText(R.id.txtTemp5, formatDailyValue(context, (DailyForecast)dailyForecasts.get(4), dataIndex));
				// Each from string is parsed with the ISO pattern. A mismatch throws
				// ParseException, which ends the try and leaves the later day labels, city name,
				// icons and background unset.
				Date aTime1 = isoDateFormat2.parse(((DailyForecast)dailyForecasts.get(0)).from);
				// The day label is the full weekday name in the device locale, upper-cased and cut
				// to three characters, so German Montag gives MON. A name shorter than three
				// characters is used whole.
				views.setTextViewText(R.id.txtTime1, dayNameFormat.format(aTime1).length() < 3 ? dayNameFormat.format(aTime1).toUpperCase() : dayNameFormat.format(aTime1).toUpperCase().substring(0, 3));
				Date aTime2 = isoDateFormat2.parse(((DailyForecast)dailyForecasts.get(1)).from);
				views.setTextViewText(R.id.txtTime2, dayNameFormat.format(aTime2).length() < 3 ? dayNameFormat.format(aTime2).toUpperCase() : dayNameFormat.format(aTime2).toUpperCase().substring(0, 3));
				Date aTime3 = isoDateFormat2.parse(((DailyForecast)dailyForecasts.get(2)).from);
				views.setTextViewText(R.id.txtTime3, dayNameFormat.format(aTime3).length() < 3 ? dayNameFormat.format(aTime3).toUpperCase() : dayNameFormat.format(aTime3).toUpperCase().substring(0, 3));
				Date aTime4 = isoDateFormat2.parse(((DailyForecast)dailyForecasts.get(3)).from);
				views.setTextViewText(R.id.txtTime4, dayNameFormat.format(aTime4).length() < 3 ? dayNameFormat.format(aTime4).toUpperCase() : dayNameFormat.format(aTime4).toUpperCase().substring(0, 3));
				Date aTime5 = isoDateFormat2.parse(((DailyForecast)dailyForecasts.get(4)).from);
				views.setTextViewText(R.id.txtTime5, dayNameFormat.format(aTime5).length() < 3 ? dayNameFormat.format(aTime5).toUpperCase() : dayNameFormat.format(aTime5).toUpperCase().substring(0, 3));
				views.setTextViewText(R.id.txtCityWidget, cityName);

				// icons
				views.setImageViewResource(R.id.imgWeather1, context.getResources().getIdentifier(((DailyForecast)dailyForecasts.get(0)).imgDay, "drawable", context.getPackageName()));
				views.setImageViewResource(R.id.imgWeather2, context.getResources().getIdentifier(((DailyForecast)dailyForecasts.get(1)).imgDay, "drawable", context.getPackageName()));
				views.setImageViewResource(R.id.imgWeather3, context.getResources().getIdentifier(((DailyForecast)dailyForecasts.get(2)).imgDay, "drawable", context.getPackageName()));
				views.setImageViewResource(R.id.imgWeather4, context.getResources().getIdentifier(((DailyForecast)dailyForecasts.get(3)).imgDay, "drawable", context.getPackageName()));
				views.setImageViewResource(R.id.imgWeather5, context.getResources().getIdentifier(((DailyForecast)dailyForecasts.get(4)).imgDay, "drawable", context.getPackageName()));
				
				// background
				if(backgroundType == 0) // rounded corners
				{
					views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
					views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
					views.setViewVisibility(R.id.ltMain, View.VISIBLE);

					views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
					// The tint uses the colour's RGB at full alpha, and the alpha byte is applied
					// separately through setAlpha. With the default 0x88000000, the drawable is
					// tinted black and drawn at alpha 136 of 255.
					views.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
					views.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
				}
				else if(backgroundType == 1) // square corners
				{
					views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
					views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
					views.setViewVisibility(R.id.ltMain, View.VISIBLE);

					views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_square);
					views.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
					views.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
				}
				else if(backgroundType == 2) // background image of the first forecast
				{
					views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
					views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
					views.setViewVisibility(R.id.ltImg, View.VISIBLE);

					// Only the first forecast's imgBgDay picks the picture, decoded from resources
					// at the inherited minWidth and minHeight.
					views.setImageViewBitmap(R.id.ltImg, decodeSampledResource(context, context.getResources().getIdentifier(((DailyForecast)dailyForecasts.get(0)).imgBgDay, "drawable", context.getPackageName()), minWidth, minHeight));
				}
				else if(backgroundType == 3) // background image of the first forecast + alpha
				{
					// Same picture as type 2, with ltBgTransparent shown as well. Types 0 to 5 are
					// the only handled values; any other value leaves the three background views
					// as the layout defines them.
					views.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
					views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
					views.setViewVisibility(R.id.ltImg, View.VISIBLE);

					views.setImageViewBitmap(R.id.ltImg, decodeSampledResource(context, context.getResources().getIdentifier(((DailyForecast)dailyForecasts.get(0)).imgBgDay, "drawable", context.getPackageName()), minWidth, minHeight));
				}
				else if(backgroundType == 4) // day/night image from storage, rounded color as fallback
				{
					// isDayTime, set at the end of loadForecasts, selects the _day or _night file.
					// The file name prefix is the station key stored under
					// widgetRegioDailyColorDatabase, whose default here is empty, unlike the "-"
					// that loadForecasts uses.
					if(isDayTime)
					{
						// hasDataFile gets only the file name, while decodeSampledFile gets the
						// full path in a fixed folder under the external storage directory. When
						// the check fails, the code falls back to the rounded tinted background of
						// type 0.
						if(hasDataFile(preferences.getString("widgetRegioDailyColorDatabase", "") + "_day.jpg"))
						{
							views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
							views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
							views.setViewVisibility(R.id.ltImg, View.VISIBLE);
	
							views.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + preferences.getString("widgetRegioDailyColorDatabase", "") + "_day.jpg", minWidth, minHeight));
						}
						else
						{
							views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
							views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
							views.setViewVisibility(R.id.ltMain, View.VISIBLE);

							views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
							views.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
							views.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
						}
					}
					else
					{
						if(hasDataFile(preferences.getString("widgetRegioDailyColorDatabase", "") + "_night.jpg"))
						{
							views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
							views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
							views.setViewVisibility(R.id.ltImg, View.VISIBLE);
	
							views.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + preferences.getString("widgetRegioDailyColorDatabase", "") + "_night.jpg", minWidth, minHeight));
						}
						else
						{
							views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
							views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
							views.setViewVisibility(R.id.ltMain, View.VISIBLE);

							views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
							views.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
							views.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
						}
					}	
				}
				else if(backgroundType == 5) // day/night image from storage + alpha
				{
					// Type 5 mirrors type 4 but also shows ltBgTransparent when the file exists;
					// its fallback is the same rounded tinted background, without the overlay.
					if(isDayTime)
					{
						if(hasDataFile(preferences.getString("widgetRegioDailyColorDatabase", "") + "_day.jpg"))
						{
							views.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
							views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
							views.setViewVisibility(R.id.ltImg, View.VISIBLE);
	
							views.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + preferences.getString("widgetRegioDailyColorDatabase", "") + "_day.jpg", minWidth, minHeight));
						}
						else
						{
							views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
							views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
							views.setViewVisibility(R.id.ltMain, View.VISIBLE);

							views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
							views.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
							views.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
						}
					}
					else
					{
						if(hasDataFile(preferences.getString("widgetRegioDailyColorDatabase", "") + "_night.jpg"))
						{
							views.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
							views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
							views.setViewVisibility(R.id.ltImg, View.VISIBLE);
	
							views.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + preferences.getString("widgetRegioDailyColorDatabase", "") + "_night.jpg", minWidth, minHeight));
						}
						else
						{
							views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
							views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
							views.setViewVisibility(R.id.ltMain, View.VISIBLE);

							views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
							views.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
							views.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
						}
					}	
				}
			}
		}
		catch (Exception e) {}
		finally
		{
			// Runs even after an exception above, so each widget id still gets its click actions
			// and a final updateAppWidget call.
			bindClickIntents(context, appWidgetManager, appWidgetId);
		}
	}

	/**
	 * Loads up to five consecutive daily rows, starting at the first one dated tomorrow. It then
	 * works out isDayTime and reads the colour, background and data settings. Rows before
	 * tomorrow's are skipped, and only day-of-month and month are compared, not the year.
	 */
	private void loadForecasts(Context context)
	{
		// Stores the display density in the inherited baseTextSize before the try, so it is set
		// even when loading fails.
		baseTextSize = context.getResources().getDisplayMetrics().density;
		int todayInt = -1;
        // The default station "-" still yields the names db_daily_-.db and daily_- when nothing is
        // configured.
        String station = preferences.getString("widgetRegioDailyColorDatabase", "-");
        cityName = preferences.getString("widgetRegioDailyColorCity", "-");
		
		try
		{
			// A new list is made on each call, so a failed load leaves it empty rather than
			// holding the previous call's rows.
			dailyForecasts = new ArrayList();
			dailyForecasts.clear();
			
	    	int loadMaxItems = 5;
	    	int countg = 0;
			
			// Station key x gives the file db_daily_x.db and the table daily_x. Both names are
			// static fields of the helper class and are assigned before it is constructed and
			// reopened.
			CurrentWeatherQueryDb.databaseName = "db_daily_" + station + ".db";
	        CurrentWeatherQueryDb.tableName = "daily_" + station;
	        database = new CurrentWeatherQueryDb(context);
	        
			database.reopen();
			cursor = database.queryAll();
			
			// countg counts accepted rows and stops the loop at loadMaxItems; skipped rows do not
			// count.
			for(; !cursor.isAfterLast() && countg < loadMaxItems; cursor.moveToNext())
			{
				DailyForecast w = new DailyForecast();
		        		
				w.id = cursor.getString(cursor.getColumnIndex("_id"));
	        	w.from = cursor.getString(cursor.getColumnIndex("fromdt"));
				w.weatherStateDay = cursor.getString(cursor.getColumnIndex("weatherstate_day"));
				w.temperatureDay = cursor.getString(cursor.getColumnIndex("temperature_day"));
				w.windDirDay = cursor.getString(cursor.getColumnIndex("winddir_day"));
				w.windShortDay = cursor.getString(cursor.getColumnIndex("windshort_day"));
				w.windSpeedDay = cursor.getString(cursor.getColumnIndex("windspeed_day"));
				w.windchillDay = cursor.getString(cursor.getColumnIndex("windchill_day"));
				w.humidityDay = cursor.getString(cursor.getColumnIndex("humidity_day"));
				w.pressureDay = cursor.getString(cursor.getColumnIndex("pressure_day"));
				w.precipitationDay = cursor.getString(cursor.getColumnIndex("precipitation_day"));
				w.dewPointDay = cursor.getString(cursor.getColumnIndex("dewpoint_day"));
				w.imgDay = cursor.getString(cursor.getColumnIndex("img_day"));
				w.imgBgDay = cursor.getString(cursor.getColumnIndex("imgbg_day"));
				
				// Until tomorrow's row is found, each row's date is compared with today. After
				// that, todayInt is 0 and every later row is added without a date check. Example:
				// with now on day 14, today holds day 15, so rows 13 and 14 are skipped and rows
				// 15 to 19 fill the five slots.
				if(todayInt == -1)
				{
					Date date = isoDateFormat2.parse(w.from);
					localTime = Calendar.getInstance();
					localTime.setTime(date);
					int localTimeDay = localTime.get(Calendar.DATE);
					int localTimeMonth = localTime.get(Calendar.MONTH);
					int currentDay = today.get(Calendar.DATE);
					int currentMonth = today.get(Calendar.MONTH);
					
					if(currentDay == localTimeDay && currentMonth == localTimeMonth) // first entry dated tomorrow
					{
						todayInt = countg;
						countg++;
						dailyForecasts.add(w);
					}
				}
				else
				{
					countg++;
					dailyForecasts.add(w);
				}
	        	
			}
			
			// The inherited dayTimeText and nightTimeText are parsed as HH:mm, so they must use
			// that form; otherwise isDayTime keeps its previous value. The local timeFormat4
			// shadows the field of the same name.
			Calendar startTimeCal = Calendar.getInstance();
			Calendar endTimeCal = Calendar.getInstance();
			SimpleDateFormat timeFormat4 = new SimpleDateFormat("HH:mm");
			startTimeCal.setTime(timeFormat4.parse(dayTimeText));
			endTimeCal.setTime(timeFormat4.parse(nightTimeText));
			Calendar currentTimeFormat = Calendar.getInstance();
			// Only the current hour and minute are passed to isInDayRange, together with the hours
			// and minutes of the two boundaries.
			int hourr = currentTimeFormat.get(Calendar.HOUR_OF_DAY);
			int minutee = currentTimeFormat.get(Calendar.MINUTE);
			isDayTime = isInDayRange(hourr, minutee, startTimeCal.get(Calendar.HOUR_OF_DAY), startTimeCal.get(Calendar.MINUTE), endTimeCal.get(Calendar.HOUR_OF_DAY), endTimeCal.get(Calendar.MINUTE));
		} 
		catch (Exception e) { } 
		finally 
		{
			// Cursor and database are closed whatever happened above. Each close has its own try,
			// so a failure in one still lets the other run.
			if(cursor != null) 
			{ 
				try { cursor.close(); } 
				catch (Exception e) { } 
			}
	        if(database != null) 
	        { 
	        	try { database.close(); } 
				catch (Exception e) { } 
	        }
		}
		
		// These are read after the finally block, so colours, background type and data index are
		// set even when the database load throws. Defaults are opaque white text, a black
		// background with alpha 0x88, background type 0 and data index 0.
		textColor = preferences.getInt("widgetRegioDailyColorTxt", 0xFFFFFFFF); 
		backgroundColor = preferences.getInt("widgetRegioDailyColorBg", 0x88000000);
		backgroundType = preferences.getInt("widgetRegioDailyBgTypeInt", 0);
		dataIndex = preferences.getInt("widgetRegioDailyData1", 0);
	}

	/**
	 * Hides the update label, attaches the three click actions, and pushes the complete views with
	 * updateAppWidget, which replaces the widget's views rather than merging.
	 */
	private void bindClickIntents(Context context, AppWidgetManager appWidgetManager, int appWidgetId)
	{
		views.setViewVisibility(R.id.txtUpdateWidget, View.INVISIBLE);
		
		// ltClick
		Intent intent = new Intent(context, Menu_Fragments.class);
		// The widget id serves as the request code, so each widget gets its own PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.ltClick, pendingIntent);
		
		// ltCustomizeWidget
		intent = new Intent(context, Activity_Regiopocasie_Daily_WidgetNastavenia.class);
		intent.putExtra("settWidgetId", appWidgetId);
		// Under FLAG_UPDATE_CURRENT, a request code shared between widgets would let the last
		// widget's settWidgetId extra overwrite the others; the per-id code keeps each settings
		// button pointing at its own widget.
		pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.ltCustomizeWidget, pendingIntent);
		
		// ltUpdateWidget
		intent = new Intent(context, MyService.class);
		intent.setAction(WidgetAppWidgetProvider_Regio_Daily.downloadingAction);
		// The refresh button sends downloadingAction to MyService as a service intent, not as a
		// broadcast to this provider.
		pendingIntent = PendingIntent.getService(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.ltUpdateWidget, pendingIntent);
		
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
}
