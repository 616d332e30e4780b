/*
 * Starts the app's launcher activity under Robolectric and follows the chain of activities it
 * starts. Each one is built and set up, its posted work is run, and its btnStart is clicked when
 * it has one. Then the next activity of the same package is awaited for up to five seconds. When
 * none comes, the last screen's visible texts are printed and its decor view is drawn into
 * target/start.png.
 */
package talravex.jan.wetter.osterreich.free;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (MyApp, then the launcher activity), lets the splash timer fire,
 * taps the intro's Start, follows each started activity, prints the texts of the last screen and
 * writes target/start.png. Run: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // activity ends up as the last activity built, as the loop stops once nextStarted returns
        // null.
        while (intent != null) {
            System.out.println("start: " + intent.getComponent().getShortClassName());
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View start = activity.findViewById(R.id.btnStart);
            if (start != null) {
                start.performClick();
            }
            intent = nextStarted(app, 5000);
        }
        View decor = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        printTexts(decor);
        // The decor's size comes from the layout passes made by setup and the idles.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /** The next activity the app starts within the wait (the splash starts it from a timer thread). */
    public static Intent nextStarted(Application app, long waitMillis) throws InterruptedException {
        // Polls every 100 ms, 51 times for 5000 ms. The sleep gives background threads time, and
        // idle runs what they posted to the main looper.
        for (long waited = 0; waited <= waitMillis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents for other packages are taken from the queue and skipped.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    static void printTexts(View view) {
        // Only shown TextViews with text are printed; groups are walked depth-first in child
        // order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
