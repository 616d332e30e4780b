/*
 * Mutable city value holding a name, coordinates, a database name and optional image, download and
 * display data. The string-taking constructors parse latitude and longitude with
 * Double.parseDouble, so a null argument throws NullPointerException and malformed text throws
 * NumberFormatException; any field a constructor does not set stays null, 0 or false.
 */
package talravex.jan.wetter.osterreich.free.models;

public class City {
    public String cityName;
    public double lat;
    public double lon;
    public String databaseName;
    public String imgUrl;
    public String cityId;
    public int imgId;
    public String downloadLink;
    public String state;
    public boolean canDisplayBg;

    public City() {
    }

    /**
     * Sets only name, coordinates and database name; cityId, imgUrl, downloadLink and state remain
     * null.
     */
    public City(String cityName, String lat, String lon, String databaseName) {
        this.cityName = cityName;
        this.lat = Double.parseDouble(lat);
        this.lon = Double.parseDouble(lon);
        this.databaseName = databaseName;
    }

    public City(String cityName, String lat, String lon, String databaseName, String cityId, String imgUrl) {
        this.cityName = cityName;
        this.lat = Double.parseDouble(lat);
        this.lon = Double.parseDouble(lon);
        this.databaseName = databaseName;
        this.cityId = cityId;
        this.imgUrl = imgUrl;
    }

    public City(String cityName, String lat, String lon, String databaseName, String cityId, String imgUrl, String downloadLink) {
        this.cityName = cityName;
        this.lat = Double.parseDouble(lat);
        this.lon = Double.parseDouble(lon);
        this.databaseName = databaseName;
        this.cityId = cityId;
        this.imgUrl = imgUrl;
        this.downloadLink = downloadLink;
    }

    /**
     * Only constructor that sets canDisplayBg; every other one leaves it false.
     */
    public City(String cityName, String lat, String lon, String databaseName, String cityId, String imgUrl, String downloadLink, boolean canDisplayBg) {
        this.cityName = cityName;
        this.lat = Double.parseDouble(lat);
        this.lon = Double.parseDouble(lon);
        this.databaseName = databaseName;
        this.cityId = cityId;
        this.imgUrl = imgUrl;
        this.downloadLink = downloadLink;
        this.canDisplayBg = canDisplayBg;
    }

    /**
     * Skips parsing entirely, so lat and lon stay 0.0 and databaseName stays null.
     */
    public City(String cityName, String cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }

    /**
     * Lists every field, including imgId and state, which no constructor assigns.
     */
    public String toString() {
        return "City{city='" + this.cityName + "', lat=" + this.lat + ", lon=" + this.lon + ", cityId='" + this.cityId + "', databaseName='" + this.databaseName + "', imgUrl='" + this.imgUrl + "', imgId=" + this.imgId + ", downloadLink='" + this.downloadLink + "', state='" + this.state + "', canDisplayBg=" + this.canDisplayBg + '}';
    }
}
