/*
 * The two forecast granularities: hourly steps and daily steps.
 */
package talravex.jan.wetter.osterreich.free.activities;

public enum ForecastPeriod{
	HOURLY, DAILY
}
