/*
 * Robolectric tests of the drawer screens that load from the network. Every test starts
 * Menu_Fragments online, then keeps or drops the active network and clicks a drawer row. Webcam
 * JSON and PNG images are served by the DataFolder rule. awaitImage polls until the image loader's
 * background result reaches an ImageView. Location permissions are granted before each test.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.task.DataFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talravex.jan.wetter.osterreich.free.MenuFragmentsTest.shows;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Rule
    public DataFolder data = new DataFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * The default active network is captured when the test instance is built, so showRow can
     * restore it after an earlier call set it to null.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    @Before
    public void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The main screen, started online; then the drawer row is chosen with or without network. */
    private Menu_Fragments showRow(int row, boolean online) {
        // The activity is always created online, and the network is switched between setup and the
        // click, so only the chosen screen sees the offline state.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Menu_Fragments menu = Robolectric.buildActivity(Menu_Fragments.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
        ListView drawer = menu.findViewById(R.id.left_drawer);
        // Both the row's view and its position are passed. The tests use row 3 for radar, row 5
        // for webcams, and rows 3 to 6 offline.
        drawer.performItemClick(drawer.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /**
     * A 4×4 ARGB PNG, tiny but decodable, so image views receive a real drawable.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Lets the image loader's threads finish and post their result. */
    private static void awaitImage(ImageView view) throws InterruptedException {
        // Up to 50 rounds of a 100 ms real sleep followed by a looper idle, about five seconds,
        // stopping as soon as a drawable is set. On timeout it returns quietly and the caller's
        // assertNotNull fails.
        for (int i = 0; i < 50 && view.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String webcam(String id, String title) {
        // The thumbnail and preview URLs point at localhost:8080/cams/<id>_t.png and <id>_p.png.
        // The rule serves exactly those paths, so writing cams/2_p.png supplies the preview for
        // webcam 2.
        return "{\"user\":\"u\",\"webcamid\":\"" + id + "\",\"title\":\"" + title + "\",\"view_count\":\"10\",\"url_mobile\":\"m\","
                + "\"thumbnail_url\":\"http://localhost:8080/cams/" + id + "_t.png\",\"preview_url\":\"http://localhost:8080/cams/" + id + "_p.png\","
                + "\"daylight_preview_url\":\"d\",\"daylight_thumbnail_url\":\"d\",\"latitude\":\"47.26\",\"longitude\":\"11.39\","
                + "\"country\":\"AT\",\"city\":\"Innsbruck\",\"last_update\":\"1765890000\",\"rating_avg\":\"4.5\","
                + "\"timelapse\":{\"available\":\"0\"}}";
    }

    @Test
    public void webcamRowsComeFromTheDataServerAndOpenTheirImage() throws Exception {
        data.write("webcams.json", "{\"webcams\":{\"count\":\"2\",\"webcam\":[" + webcam("1", "Nordkette") + ","
                + webcam("2", "Patscherkofel") + "]}}");
        data.write("cams/2_p.png", png());
        Menu_Fragments menu = showRow(5, true);

        ListView list = menu.atmosphereStore.getView().findViewById(R.id.listWebcam);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is Patscherkofel. Its dialog is titled with the webcam's title, and its
        // content view is the ImageView that loads the preview.
        list.performItemClick(null, 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Patscherkofel", shadowOf(dialog).getTitle().toString());
        ImageView image = (ImageView) shadowOf(dialog).getView();
        awaitImage(image);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void radarShowsTheCurrentImageOfTheDataServer() throws Exception {
        data.write("radar/radar.png", png());
        Menu_Fragments menu = showRow(3, true);
        ImageView radar = menu.bookmarkStore.getView().findViewById(R.id.imgRadar);
        awaitImage(radar);
        assertNotNull(radar.getDrawable());
    }

    @Test
    public void withoutNetworkTheWebScreensShowTheirMessage() {
        String message = app.getString(R.string.pripojtesakinternetu);
        // Each row is opened in a new activity while offline, and its window must contain the
        // pripojtesakinternetu text.
        for (int row : new int[]{3, 4, 5, 6}) {
            Menu_Fragments menu = showRow(row, false);
            assertTrue("row " + row, shows(menu.getWindow().getDecorView(), message));
        }
    }
}
