/*
 * Checks that GeocodeTask searches the places file written through the DataFolder rule and returns
 * matching City objects with their coordinates. The search helper runs the task, waits for it, and
 * only then reads the results. The owner callback sets finished, so each test can show that the
 * task reported back, including when it found nothing.
 */
package talravex.jan.wetter.osterreich.free.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talravex.jan.wetter.osterreich.free.models.City;

@RunWith(RobolectricTestRunner.class)
public class GeocodeTaskTest {

    @Rule
    public DataFolder data = new DataFolder();

    private boolean finished;

    /**
     * The owner callback only flips finished; getResults is read after DataFolder.finishTasks so
     * that the list reflects the completed search.
     */
    private ArrayList search(String text) {
        GeocodeTask task = new GeocodeTask(RuntimeEnvironment.getApplication());
        task.owner = value -> finished = true;
        task.execute(text);
        DataFolder.finishTasks();
        return task.getResults();
    }

    @Test
    public void aPlaceIsFoundByNameWithItsCoordinates() throws Exception {
        data.write("places.txt", "Wien;48.2082;16.3738\nSankt Pölten;48.2047;15.6256\nSankt Pölten-Land;48.15;15.6\n");
        // Lowercase "sankt polten" without the umlaut matches both Sankt Pölten entries but not
        // Wien, so 2 results come back and the exact name is first.
        ArrayList results = search("sankt polten");

        assertTrue(finished);
        assertEquals(2, results.size());
        City city = (City) results.get(0);
        assertEquals("Sankt Pölten", city.cityName);
        assertEquals(48.2047, city.lat, 1e-6);
        assertEquals(15.6256, city.lon, 1e-6);
    }

    @Test
    public void withoutThePlacesFileTheSearchFindsNothing() {
        // No places.txt is written here, so the search yields an empty list, yet the owner is
        // still told that it finished.
        assertEquals(0, search("Wien").size());
        assertTrue(finished);
    }
}
