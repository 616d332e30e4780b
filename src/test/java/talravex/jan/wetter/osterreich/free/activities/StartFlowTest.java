/*
 * Follows the app from its launcher entry. The splash screen starts the intro on a first run and
 * the main menu on later runs, and starts nothing if it is torn down before its delay. Because the
 * splash starts its successor later, Launcher.nextStarted is given a time budget within which that
 * start is expected. In the first test the second splash, run in the same process, goes straight
 * to the menu, so passing through the intro once marks the app as started.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talravex.jan.wetter.osterreich.free.Launcher;
import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.fragments.QuickOverviewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void firstStartGoesThroughTheIntroLaterStartsGoStraightToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent shows that the manifest's launcher entry is the
        // splash screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Activity_SplashScreen.class.getName(), launch.getComponent().getClassName());

        // setup() is enough here: the splash starts the next screen later, and nextStarted waits
        // for it.
        Robolectric.buildActivity(Activity_SplashScreen.class, launch).setup();
        Intent intro = Launcher.nextStarted(app, 5000);
        assertEquals(Activity_Intro.class.getName(), intro.getComponent().getClassName());
        Activity_Intro introScreen = Robolectric.buildActivity(Activity_Intro.class, intro).setup().get();
        assertEquals(3, ((ViewPager) introScreen.findViewById(R.id.pager)).getAdapter().getCount());
        // Start opens the main screen directly, so shadowOf(app) can read that intent without
        // waiting.
        introScreen.findViewById(R.id.btnStart).performClick();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(Menu_Fragments.class.getName(), main.getComponent().getClassName());
        Menu_Fragments menu = Robolectric.buildActivity(Menu_Fragments.class, main).setup().get();
        // At first the menu shows the quick overview fragment in content_frame.
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof QuickOverviewFragment);

        // A second run with the same launch intent.
        Robolectric.buildActivity(Activity_SplashScreen.class, launch).setup();
        assertEquals(Menu_Fragments.class.getName(), Launcher.nextStarted(app, 5000).getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashBeforeItsDelayOpensNothing() throws Exception {
        // The splash is paused, stopped and destroyed right after creation. A null from
        // nextStarted within 2500 shows that the pending start was dropped.
        Robolectric.buildActivity(Activity_SplashScreen.class).setup().pause().stop().destroy();
        assertNull(Launcher.nextStarted(RuntimeEnvironment.getApplication(), 2500));
    }
}
