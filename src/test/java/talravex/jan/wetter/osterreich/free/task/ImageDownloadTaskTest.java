/*
 * Checks that ImageDownloadTask takes the semicolon-separated photo paths from a City, fetches
 * each one from the data folder and writes it under WetterDE on external storage. Storage is
 * marked mounted before each test, the download helper runs the task to completion, and photo
 * resolves where a saved file should be. A path the server lacks produces no file, and the owner
 * callback is still called.
 */
package talravex.jan.wetter.osterreich.free.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import talravex.jan.wetter.osterreich.free.models.City;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTaskTest {

    @Rule
    public DataFolder data = new DataFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both arrays begin with the JPEG start-of-image bytes but have different tails, so
     * assertArrayEquals can tell the day file from the night file.
     */
    private final byte[] day = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
    private final byte[] night = {(byte) 0xFF, (byte) 0xD8, 4, 5};
    private boolean finished;

    @Before
    public void mountStorage() {
        // Runs before each test so that external storage reads as mounted while the photos are
        // written under its directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void download(String imgUrl) {
        // The City's last argument carries both image paths,
        // "/img/wien_day.jpg;/img/wien_night.jpg", separated by ';'; each path matches a file
        // written under img/ in the data folder.
        ImageDownloadTask task = new ImageDownloadTask(context, new City("Wien", "48.2082", "16.3738", "wien", "11035", imgUrl));
        task.owner = value -> finished = true;
        // The empty argument is only there to start the task; what it downloads comes from the
        // City passed to the constructor.
        task.execute("");
        DataFolder.finishTasks();
    }

    private File photo(String name) {
        // Photos are looked up as WetterDE/<name> under the external storage directory, e.g.
        // WetterDE/wien_day.jpg.
        return new File(Environment.getExternalStorageDirectory(), "WetterDE/" + name);
    }

    @Test
    public void dayAndNightPhotosAreSavedUnderThePlaceKey() throws Exception {
        data.write("img/wien_day.jpg", day);
        data.write("img/wien_night.jpg", night);
        download("/img/wien_day.jpg;/img/wien_night.jpg");

        assertTrue(finished);
        assertArrayEquals(day, Files.readAllBytes(photo("wien_day.jpg").toPath()));
        assertArrayEquals(night, Files.readAllBytes(photo("wien_night.jpg").toPath()));
    }

    @Test
    public void aPhotoTheServerLacksIsNotSaved() throws Exception {
        data.write("img/wien_day.jpg", day);
        // Only the day photo exists on the server, so the night request fails; the day file must
        // still be saved and finished must still be set.
        download("/img/wien_day.jpg;/img/wien_night.jpg");

        assertTrue(finished);
        assertTrue(photo("wien_day.jpg").isFile());
        assertFalse(photo("wien_night.jpg").exists());
    }
}
