/*
 * Checks that WebcamLoader reads the webcam list served from the data folder and turns each entry
 * into a WeatherSettings. The title becomes the database name and the preview URL becomes the
 * image name. Reading stops at the first entry without a timelapse object, so of three entries
 * only the first is kept. A separate loader pointed at an unreachable port reports that it has no
 * webcams.
 */
package talravex.jan.wetter.osterreich.free.webcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.WeatherSettings;
import talravex.jan.wetter.osterreich.free.task.DataFolder;

@RunWith(RobolectricTestRunner.class)
public class WebcamLoaderTest {

    @Rule
    public DataFolder data = new DataFolder();

    /**
     * Builds one list entry with every field as a string; only withTimelapse changes it, by adding
     * the timelapse object whose absence makes an entry incomplete.
     */
    private static String webcam(String id, String title, boolean withTimelapse) {
        return "{\"user\":\"u\",\"webcamid\":\"" + id + "\",\"title\":\"" + title + "\",\"view_count\":\"10\",\"url_mobile\":\"m\","
                + "\"thumbnail_url\":\"http://localhost:8080/cams/" + id + "_t.jpg\",\"preview_url\":\"http://localhost:8080/cams/" + id + "_p.jpg\","
                + "\"daylight_preview_url\":\"d\",\"daylight_thumbnail_url\":\"d\",\"latitude\":\"47.26\",\"longitude\":\"11.39\","
                + "\"country\":\"AT\",\"city\":\"Innsbruck\",\"last_update\":\"1765890000\",\"rating_avg\":\"4.5\""
                + (withTimelapse ? ",\"timelapse\":{\"available\":\"1\",\"format_mp4\":\"v.mp4\",\"format_webm\":\"v.webm\"}" : "") + "}";
    }

    @Test
    public void theWebcamListIsReadUpToTheFirstIncompleteEntry() throws Exception {
        // count says 3 and the third entry is complete, but it comes after Patscherkofel, which
        // has no timelapse, so it is never read.
        data.write("webcams.json", "{\"webcams\":{\"count\":\"3\",\"webcam\":[" + webcam("1", "Nordkette", true) + ","
                + webcam("2", "Patscherkofel", false) + "," + webcam("3", "Hafelekar", true) + "]}}");
        Context context = RuntimeEnvironment.getApplication();
        WebcamLoader loader = new WebcamLoader();
        // The URL joins the server_url and webcam_list_path resources; the webcams.json written
        // above is what this request must return.
        loader.loadWebcams(context.getString(R.string.server_url) + context.getString(R.string.webcam_list_path));

        assertTrue(loader.hasWebcams());
        assertEquals(1, loader.getWebcams().size());
        WeatherSettings cam = (WeatherSettings) loader.getWebcams().get(0);
        assertEquals("Nordkette", cam.getDatabaseName());
        // The image name is the preview URL ending in _p, not the thumbnail ending in _t.
        assertEquals("http://localhost:8080/cams/1_p.jpg", cam.getImgName());

        // a later request that fails on the network finds none, not the list read before
        WebcamLoader offline = new WebcamLoader();
        // Only the host part changes, to port 1 on localhost, so the request is expected to fail
        // on connection.
        offline.loadWebcams("http://localhost:1" + context.getString(R.string.webcam_list_path));
        assertFalse(offline.hasWebcams());
    }
}
