/*
 * Daily forecast that pairs a day half and a night half, each usually copied from an
 * HourlyForecast by fillDay and fillNight. Only fillDay sets from and to, so the day entry decides
 * the period. Values copied through HourlyForecast getters arrive already rounded or defaulted,
 * while precipitation, weather state and images are copied raw. The getters here default null or
 * "-" to "0" and round comma-decimal text.
 */
package talravex.jan.wetter.osterreich.free.models;

public class DailyForecast {
    public String temperatureNight;
    public String temperatureDay;
    public String windchillDay;
    public String windchillNight;
    public String humidityDay;
    public String humidityNight;
    public String pressureDay;
    public String pressureNight;
    public String dewPointDay;
    public String dewPointNight;
    public String precipitationDay;
    public String precipitationNight;
    public String weatherStateDay;
    public String weatherStateNight;
    public String windDirNight;
    public String windDirDay;
    public String windShortNight;
    public String windShortDay;
    public String windSpeedNight;
    public String windSpeedDay;
    public String id;
    public String from;
    public String to;
    /**
     * Starts false; nothing in this class changes it.
     */
    public boolean isCompleted = false;
    public String iconNight;
    public String iconDay;
    public String imgDay;
    public String imgNight;
    public String imgBgDay;
    public String imgBgNight;

    /* copies the period and daytime values from an hourly forecast */
    public void fillDay(HourlyForecast mh) {
        // Because from and to are assigned only here, an entry filled only by fillNight keeps null
        // period bounds.
        from = mh.from;
        to = mh.to;
        // These go through HourlyForecast getters, so missing values arrive as "0", "N/A" or icon
        // "1" and numbers are already whole, which the getters below then pass through unchanged.
        temperatureDay = mh.getTemperature();
        windDirDay = mh.getWindDir();
        windShortDay = mh.getWindShort();
        windSpeedDay = mh.getWindSpeed();
        humidityDay = mh.getHumidity();
        pressureDay = mh.getPressure();
        dewPointDay = mh.getDewPoint();
        iconDay = mh.getIcon();

        // Read from public fields without defaults, so null stays null here and the precipitation
        // getter later turns it into "0".
        precipitationDay = mh.precipitation;
        weatherStateDay = mh.weatherState;
        // Only the source's daytime images are taken; its night images are ignored here.
        imgDay = mh.imgDay;
        imgBgDay = mh.imgBgDay;
    }

    /* copies the nighttime values from an hourly forecast */
    public void fillNight(HourlyForecast mh) {
        // Same getter-based copying as fillDay, with the same "0", "N/A" and "1" defaults for
        // missing input.
        temperatureNight = mh.getTemperature();
        windDirNight = mh.getWindDir();
        windShortNight = mh.getWindShort();
        windSpeedNight = mh.getWindSpeed();
        humidityNight = mh.getHumidity();
        pressureNight = mh.getPressure();
        dewPointNight = mh.getDewPoint();
        iconNight = mh.getIcon();

        precipitationNight = mh.precipitation;
        weatherStateNight = mh.weatherState;
        // Takes the source's night images, so filling day and night from different hourly entries
        // mixes day images from one with night images from the other.
        imgNight = mh.imgNight;
        imgBgNight = mh.imgBgNight;
    }

    public String getTemperatureNight() {
        // Missing input maps to "0", not "-" as in CurrentWeather, so callers always get a number
        // even when no reading exists. Example: "-3,4" becomes -3.4f and rounds to "-3".
        return (temperatureNight == null || temperatureNight.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(temperatureNight.replaceAll(",", ".")));
    }

    public String getTemperatureDay() {
        return (temperatureDay == null || temperatureDay.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(temperatureDay.replaceAll(",", ".")));
    }

    public String getWindDirNight() {
        // Direction is passed through as text with no parsing or rounding; only null or "-" become
        // "0".
        return (windDirNight == null || windDirNight.equalsIgnoreCase("-")) ? "0" : "" + windDirNight;
    }

    public String getWindDirDay() {
        return (windDirDay == null || windDirDay.equalsIgnoreCase("-")) ? "0" : "" + windDirDay;
    }

    public String getWindShortNight() {
        // Only null is replaced; a "-" value is returned as is, unlike the direction getters.
        return windShortNight != null ? windShortNight : "N/A";
    }

    public String getWindShortDay() {
        return windShortDay != null ? windShortDay : "N/A";
    }

    public String getWindSpeedNight() {
        return (windSpeedNight == null || windSpeedNight.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(windSpeedNight.replaceAll(",", ".")));
    }

    public String getWindSpeedDay() {
        return (windSpeedDay == null || windSpeedDay.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(windSpeedDay.replaceAll(",", ".")));
    }

    public String getHumidityNight() {
        return (humidityNight == null || humidityNight.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(humidityNight.replaceAll(",", ".")));
    }

    public String getHumidityDay() {
        return (humidityDay == null || humidityDay.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(humidityDay.replaceAll(",", ".")));
    }

    public String getPressureNight() {
        return (pressureNight == null || pressureNight.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(pressureNight.replaceAll(",", ".")));
    }

    public String getPressureDay() {
        return (pressureDay == null || pressureDay.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(pressureDay.replaceAll(",", ".")));
    }

    public String getDewPointNight() {
        return (dewPointNight == null || dewPointNight.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(dewPointNight.replaceAll(",", ".")));
    }

    public String getDewPointDay() {
        return (dewPointDay == null || dewPointDay.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(dewPointDay.replaceAll(",", ".")));
    }

    public String getPrecipitationNight() {
        // Precipitation is rounded too: "0,4" becomes 0.4f and returns "0", while "0,5" returns
        // "1".
        return (precipitationNight == null || precipitationNight.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(precipitationNight.replaceAll(",", ".")));
    }

    public String getPrecipitationDay() {
        return (precipitationDay == null || precipitationDay.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(precipitationDay.replaceAll(",", ".")));
    }

    /**
     * Neither fillDay nor fillNight sets windchillDay or windchillNight, so these read "0" unless
     * assigned directly.
     */
    public String getWindchillDay() {
        return (windchillDay == null || windchillDay.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(windchillDay.replaceAll(",", ".")));
    }

    public String getWindchillNight() {
        return (windchillNight == null || windchillNight.equalsIgnoreCase("-")) ? "0" : "" + Math.round(Float.parseFloat(windchillNight.replaceAll(",", ".")));
    }

    /**
     * Checks the raw fields: after both fill methods run, this is true, because
     * HourlyForecast.getTemperature never returns null or "". A "-" value counts as present here
     * although the getters treat it as missing, and an empty string, rejected here, would make
     * those getters throw NumberFormatException.
     */
    public boolean hasTemperatures() {
        if (temperatureDay != null && !temperatureDay.equalsIgnoreCase("") &&
                temperatureNight != null && !temperatureNight.equalsIgnoreCase("")) return true;
        return false;
    }

    /**
     * The label and image keys (imgD, imgN, imgBgD, imgBgN) differ from the field names.
     */
    public String toString() {
        return "ModelRegiopocasieDaily{id='" + id + '\'' +
                ", isCompleted=" + isCompleted +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", temperatureNight='" + temperatureNight + '\'' +
                ", temperatureDay='" + temperatureDay + '\'' +
                ", windchillDay='" + windchillDay + '\'' +
                ", windchillNight='" + windchillNight + '\'' +
                ", windDirNight='" + windDirNight + '\'' +
                ", windDirDay='" + windDirDay + '\'' +
                ", windShortNight='" + windShortNight + '\'' +
                ", windShortDay='" + windShortDay + '\'' +
                ", windSpeedNight='" + windSpeedNight + '\'' +
                ", windSpeedDay='" + windSpeedDay + '\'' +
                ", humidityNight='" + humidityNight + '\'' +
                ", humidityDay='" + humidityDay + '\'' +
                ", pressureNight='" + pressureNight + '\'' +
                ", pressureDay='" + pressureDay + '\'' +
                ", dewPointNight='" + dewPointNight + '\'' +
                ", dewPointDay='" + dewPointDay + '\'' +
                ", precipitationNight='" + precipitationNight + '\'' +
                ", precipitationDay='" + precipitationDay + '\'' +
                ", weatherStateNight='" + weatherStateNight + '\'' +
                ", weatherStateDay='" + weatherStateDay + '\'' +
                ", imgD='" + imgDay + '\'' +
                ", imgN='" + imgNight + '\'' +
                ", imgBgD='" + imgBgDay + '\'' +
                ", imgBgN='" + imgBgNight + '\'' +
                ", iconNight='" + iconNight + '\'' +
                ", iconDay='" + iconDay + '\'' +
                '}';
    }
}
