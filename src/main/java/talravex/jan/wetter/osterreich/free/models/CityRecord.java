/*
 * Keeps city data as raw strings with no parsing, unlike City, whose constructors turn latitude
 * and longitude text into doubles.
 */
package talravex.jan.wetter.osterreich.free.models;

public class CityRecord {
    public String name;
    public String latitude;
    public String longitude;
    public String cityId;
    public String databaseName;

    public CityRecord(String name, String latitude, String longitude, String cityId, String databaseName) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityId = cityId;
        this.databaseName = databaseName;
    }
}
