/*
 * Hourly forecast whose readings are stored as raw strings and exposed through getters that
 * default and round them. Numeric getters map null or "-" to "0", replace commas with dots and
 * round to a whole number. windDir passes through as text, windShort defaults to "N/A" and icon to
 * "1". DailyForecast.fillDay and fillNight read these getters, so the defaults chosen here are
 * what a daily entry stores.
 */
package talravex.jan.wetter.osterreich.free.models;

public class HourlyForecast {
    public String id;
    public String from;
    public String to;
    public String temperature;
    public String windDir;
    public String windShort;
    public String windSpeed;
    public String humidity;
    public String pressure;
    public String dewPoint;
    public String windchill;
    public String icon;
    public String iconBg;
    public String precipitation;
    public String weatherState;
    public String imgDay;
    public String imgNight;
    public String imgBgDay;
    public String imgBgNight;
    public String imgBg;
    /**
     * isDay and isCompleted start false and nothing in this class sets them.
     */
    public boolean isDay;
    public boolean isCompleted = false;

    public String getTemperature() {
        // Example: "7,5" parses to 7.5f and rounds to "8"; "abc" or an empty string throws
        // NumberFormatException, because only null and "-" are guarded.
        return (temperature == null || temperature.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(temperature.replaceAll(",", ".")));
    }

    public String getWindDir() {
        return (windDir == null || windDir.equalsIgnoreCase("-")) ? "0" : "" + windDir;
    }

    public String getWindShort() {
        // Unlike windDir, a missing short wind text maps to "N/A" rather than "0".
        return (windShort == null || windShort.equalsIgnoreCase("-")) ? "N/A" : "" + windShort;
    }

    public String getWindSpeed() {
        return (windSpeed == null || windSpeed.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(windSpeed.replaceAll(",", ".")));
    }

    public String getHumidity() {
        return (humidity == null || humidity.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(humidity.replaceAll(",", ".")));
    }

    public String getPressure() {
        return (pressure == null || pressure.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(pressure.replaceAll(",", ".")));
    }

    public String getDewPoint() {
        return (dewPoint == null || dewPoint.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(dewPoint.replaceAll(",", ".")));
    }

    public String getIcon() {
        // Only null falls back to "1"; a "-" or empty icon value is returned unchanged.
        return icon != null ? icon : "1";
    }

    public String getWindchill() {
        return (windchill == null || windchill.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(windchill.replaceAll(",", ".")));
    }

    /**
     * Image keys are shortened (imgD, imgN, imgBgD, imgBgN), so they do not match the field names
     * exactly.
     */
    public String toString() {
        return "ModelRegiopocasieHourly{isCompleted=" + isCompleted + ", id='" + id + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", temperature='" + temperature + '\'' +
                ", windDir='" + windDir + '\'' +
                ", windShort='" + windShort + '\'' +
                ", windSpeed='" + windSpeed + '\'' +
                ", humidity='" + humidity + '\'' +
                ", pressure='" + pressure + '\'' +
                ", dewPoint='" + dewPoint + '\'' +
                ", windchill='" + windchill + '\'' +
                ", icon='" + icon + '\'' +
                ", iconBg='" + iconBg + '\'' +
                ", precipitation='" + precipitation + '\'' +
                ", weatherState='" + weatherState + '\'' +
                ", imgD='" + imgDay + '\'' +
                ", imgN='" + imgNight + '\'' +
                ", imgBgD='" + imgBgDay + '\'' +
                ", imgBgN='" + imgBgNight + '\'' +
                ", imgBg='" + imgBg + '\'' +
                ", isDay=" + isDay +
                '}';
    }
}
