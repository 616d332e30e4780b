/*
 * The six weather quantities the app can choose between, such as temperature, pressure and
 * humidity.
 */
package talravex.jan.wetter.osterreich.free.activities;

public enum WeatherMetric {
		TEMP, PRESSURE, WINDSPEED, WINDCHILL, DEWPOINT, HUMIDITY
	}
