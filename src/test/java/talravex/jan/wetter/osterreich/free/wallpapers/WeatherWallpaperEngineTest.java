/*
 * Checks that WeatherWallpaperEngine draws the current weather of the place chosen in
 * Wallpaper_Sett onto the surface it is given. Frame stands in for the host's surface, records
 * every text drawn and counts canvas locks. Before each test, two places are stored in preferences
 * with their station ids, along with current-weather rows for both. showOneFrame builds an engine
 * that returns the Frame, then reports the surface size before making it visible. When the app is
 * unlocked, the chosen place, its weather and its photo are drawn; when locked, nothing is drawn
 * until the app is unlocked and the engine is shown again.
 */
package talravex.jan.wetter.osterreich.free.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talravex.jan.wetter.osterreich.free.task.DataFolder.putCurrentWeather;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Environment;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.ListView;

import com.securepreferences.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import talravex.jan.wetter.osterreich.free.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherWallpaperEngineTest {

    /** The surface the wallpaper host hands the engine: one frame whose texts are kept. */
    static class Frame implements SurfaceHolder {
        /**
         * Texts are kept in drawing order so that a failing assertion can print everything that
         * was drawn.
         */
        final List<String> texts = new ArrayList<>();
        /**
         * Counts lockCanvas calls; zero shows that the engine never started a frame.
         */
        int locks;
        final Bitmap pixels = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        /**
         * The Canvas subclass records each text and still draws it, so the bitmap holds real
         * pixels for the colour check.
         */
        final Canvas canvas = new Canvas(pixels) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        };

        @Override public Canvas lockCanvas() { locks++; return canvas; }
        /**
         * The dirty rectangle is ignored and the call delegates, so both lock variants return the
         * same canvas and are counted alike.
         */
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        /**
         * Posting does nothing, so the last frame stays in pixels for the test to read.
         */
        @Override public void unlockCanvasAndPost(Canvas c) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 480, 800); }
        @Override public Surface getSurface() { return null; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }

    private SecurePreferences prefs;

    @Before
    public void storeTwoPlaces() {
        prefs = new SecurePreferences(RuntimeEnvironment.getApplication());
        // Slots 1 and 2 each pair a place key with a station id, wien with 11035 and graz with
        // 11240.
        prefs.edit().putString("databazovyNazov1", "wien").putString("aktualne_cityid1", "11035")
                .putString("databazovyNazov2", "graz").putString("aktualne_cityid2", "11240").commit();
        // 3.2 and 12.6 are expected to be drawn rounded, as 3°C and 13°C.
        putCurrentWeather("11035", "Wien", "3.2", "Nebel");
        putCurrentWeather("11240", "Graz", "12.6", "Heiter");
    }

    /** A place photo as the download stores it: a blue JPEG in WetterDE. */
    private static void savePhoto(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "WetterDE");
        dir.mkdirs();
        // A solid blue 60 by 100 image. JPEG at quality 90 keeps the blue channel near 255 and the
        // red near 0, which the > 200 and < 60 limits allow for.
        Bitmap photo = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private WeatherWallpaperEngine engine;

    private Frame showOneFrame() {
        // setupService creates the real wallpaper service; only getSurfaceHolder is overridden, so
        // the engine draws into the Frame.
        WallpaperExpandable service = Robolectric.setupService(WallpaperExpandable.class);
        Frame frame = new Frame();
        engine = new WeatherWallpaperEngine(service) {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return frame;
            }
        };
        // The size is given before visibility. The locked test relies on the engine keeping this
        // size while it draws nothing.
        engine.onSurfaceChanged(frame, PixelFormat.RGB_565, 480, 800);
        engine.onVisibilityChanged(true);
        return frame;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws pixels, so the photo's colour can be read back
    public void unlockedEngineDrawsTheTemperatureOfThePlaceChosenInItsSettings() throws Exception {
        prefs.edit().putBoolean("isUnlockedApp", true).commit();
        Wallpaper_Sett settings = Robolectric.buildActivity(Wallpaper_Sett.class).setup().get();
        // Picking the row at position 2 in the place dialog and pressing finish must select graz,
        // as the Graz values drawn later show.
        settings.cityLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        list.performItemClick(null, 2, 2);
        settings.finishLayout.performClick();
        // Both the day and night photos are saved, so a photo exists whichever one the engine uses
        // at the time the test runs.
        savePhoto("graz_day.jpg");
        savePhoto("graz_night.jpg");

        Frame frame = showOneFrame();

        assertTrue(frame.texts.toString(), frame.texts.contains("13\u00b0C"));
        assertTrue(frame.texts.contains("Heiter"));
        int background = frame.pixels.getPixel(240, 10); // the downloaded photo, blue
        assertTrue(Integer.toHexString(background), Color.blue(background) > 200 && Color.red(background) < 60);
    }

    @Test
    public void lockedEngineDrawsNothingAndItsSettingsClose() {
        // Choosing a place while the app is locked makes the settings screen finish as soon as it
        // opens.
        prefs.edit().putInt("wallpaperTypeCityInt", 1).commit();
        assertTrue(Robolectric.buildActivity(Wallpaper_Sett.class).setup().get().isFinishing());

        Frame frame = showOneFrame();

        assertEquals(0, frame.locks);
        assertTrue(frame.texts.isEmpty());

        // unlocked later, the surface size it was given draws on the next showing
        prefs.edit().putBoolean("isUnlockedApp", true).commit();
        // No new onSurfaceChanged is sent; the draw uses the earlier size. With
        // wallpaperTypeCityInt 1, the 3°C is Wien's 3.2 from slot 1, rounded.
        engine.onVisibilityChanged(true);
        assertTrue(frame.texts.toString(), frame.texts.contains("3\u00b0C"));
    }
}
