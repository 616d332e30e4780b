/*
 * Selects which stored city slot a chosen search result fills: the location one, the first or the
 * second.
 */
package talravex.jan.wetter.osterreich.free.activities;

public enum CityType
{
    CITY_LOCATION,
    CITY_PRIMARY,
    CITY_SECONDARY;

}
