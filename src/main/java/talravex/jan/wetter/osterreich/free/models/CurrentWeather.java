/*
 * Current-conditions record whose measurements arrive as strings and are normalized for display by
 * getters. Most numeric getters treat null or "-" as missing and return "-"; otherwise they swap
 * commas for dots and round to a whole number. getVisibility also accepts "N/A" and returns "N/A"
 * for all three markers, and getDir only replaces null. Any other non-numeric text makes
 * Float.parseFloat throw NumberFormatException.
 */
package talravex.jan.wetter.osterreich.free.models;

public class CurrentWeather {
    public String cityName;
    public String sunrise;
    public String sunset;
    public String main;
    public String description;
    public String imgDay;
    public String imgNight;
    public String imgBgDay;
    public String imgBgNight;
    public boolean isDay;
    public int imgWeather;
    public int imgBg;
    public String temp;
    public String windchill;
    public String pressure;
    public String humidity;
    public String speed;
    public String dir;
    public String lat;
    public String lon;
    public String cityId;
    public String id;
    public String timestamp;
    public String visibility;
    public String dewPoint;

    /**
     * Example: "12,6" becomes "12.6", parses to 12.6f and rounds to "13"; "-2,5" gives "-2"
     * because Math.round rounds halves upward.
     */
    public String getTemp() {
        return (this.temp == null || this.temp.equalsIgnoreCase("-")) ? "-" : "" + Math.round(Float.parseFloat(this.temp.replaceAll(",", ".")));
    }

    public String getWindchill() {
        return (this.windchill == null || this.windchill.equalsIgnoreCase("-")) ? "-" : "" + Math.round(Float.parseFloat(this.windchill.replaceAll(",", ".")));
    }

    public String getPressure() {
        return (this.pressure == null || this.pressure.equalsIgnoreCase("-")) ? "-" : "" + Math.round(Float.parseFloat(this.pressure.replaceAll(",", ".")));
    }

    public String getHumidity() {
        return (this.humidity == null || this.humidity.equalsIgnoreCase("-")) ? "-" : "" + Math.round(Float.parseFloat(this.humidity.replaceAll(",", ".")));
    }

    public String getSpeed() {
        return (this.speed == null || this.speed.equalsIgnoreCase("-")) ? "-" : "" + Math.round(Float.parseFloat(this.speed.replaceAll(",", ".")));
    }

    /**
     * Returns the raw direction text unchanged; only null is replaced.
     */
    public String getDir() {
        return this.dir != null ? this.dir : "N/A";
    }

    /**
     * Unlike the other getters, missing input here yields "N/A" rather than "-".
     */
    public String getVisibility() {
        return (this.visibility == null || this.visibility.equalsIgnoreCase("-") || this.visibility.equalsIgnoreCase("N/A")) ? "N/A" : "" + Math.round(Float.parseFloat(this.visibility.replaceAll(",", ".")));
    }

    public String getDewPoint() {
        return (this.dewPoint == null || this.dewPoint.equalsIgnoreCase("-")) ? "-" : "" + Math.round(Float.parseFloat(this.dewPoint.replaceAll(",", ".")));
    }

    /**
     * The label and some keys (imgD, cityid, dt) differ from the field names, so the log text does
     * not match them one to one.
     */
    public String toString() {
        return "ModelAktualne{cityName='" + this.cityName + "', sunrise='" + this.sunrise + "', sunset='" + this.sunset + "', main='" + this.main + "', description='" + this.description + "', imgD='" + this.imgDay + "', imgN='" + this.imgNight + "', imgBgD='" + this.imgBgDay + "', imgBgN='" + this.imgBgNight + "', isDay=" + this.isDay + ", imgWeather=" + this.imgWeather + ", imgBg=" + this.imgBg + ", temp='" + this.temp + "', windchill='" + this.windchill + "', pressure='" + this.pressure + "', humidity='" + this.humidity + "', speed='" + this.speed + "', dir='" + this.dir + "', lat='" + this.lat + "', lon='" + this.lon + "', cityid='" + this.cityId + "', id='" + this.id + "', dt='" + this.timestamp + "', visibility='" + this.visibility + "', dewPoint='" + this.dewPoint + "'}";
    }
}
