/*
 * Mutable settings record for one weather location whose setters assign directly, with no
 * validation or conversion, and coordinates kept as strings. Every field has a setter but only
 * seven have getters; all fields are public, so any of them can also be read or written directly.
 * database and databaseName are separate fields with separate setters, so setting one leaves the
 * other unchanged.
 */
package talravex.jan.wetter.osterreich.free.models;

public class WeatherSettings {
    public String name;
    public String database;
    public String latitude;
    public String longitude;
    public String imgUrl;
    public String imgName;
    public String region;
    public String countryCode;
    public String state;
    public String language;
    public String cityId;
    public String timezone;
    public String unit;
    public String weatherDescription;
    public String notes;
    public boolean enabled;
    public boolean visible;
    public String databaseName;
    public String nameList;

    /**
     * Every field starts null or false until a setter or direct assignment fills it.
     */
    public WeatherSettings() {
    }

    /**
     * visible and enabled start false, so they stay false until these setters or direct
     * assignments change them.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setNameList(String nameList) {
        this.nameList = nameList;
    }

    public String getDatabaseName() {
        return this.databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getImgName() {
        return this.imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCityId() {
        return this.cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWeatherDescription(String weatherDescription) {
        this.weatherDescription = weatherDescription;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
