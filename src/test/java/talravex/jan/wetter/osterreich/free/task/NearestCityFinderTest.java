/*
 * Checks NearestCityFinder against the places bundled with the app. Points close to Wien and Graz
 * return those names, while a point with no bundled place within 20 km returns the fallback label
 * "Meine Position".
 */
package talravex.jan.wetter.osterreich.free.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NearestCityFinderTest {

    /**
     * loadNearby must run before getNearestName, because the name is read from what the load
     * found.
     */
    private String nearest(float lat, float lon) {
        NearestCityFinder finder = new NearestCityFinder(RuntimeEnvironment.getApplication());
        finder.loadNearby(lat, lon);
        return finder.getNearestName();
    }

    @Test
    public void theBundledPlacesNameTheNearestTownWithin20Km() {
        assertEquals("Wien", nearest(48.2085f, 16.3721f));
        assertEquals("Graz", nearest(47.0675f, 15.4420f));
        assertEquals("Meine Position", nearest(45.0f, 13.2f));
    }
}
