/*
 * Robolectric tests of Menu_Fragments, the drawer activity. They check which fragment each drawer
 * row puts into content_frame and what the later rows start or show. They check how back ends the
 * app depending on closeAppBool, and how the start counters ohodnotenie and proDialogCounter in
 * SecurePreferences bring up the rate and pro dialogs. They also check how the error report tests
 * its fields. Each test starts a fresh activity through startMain with both location permissions
 * granted, and preferences are committed before the start that should read them.
 */
package talravex.jan.wetter.osterreich.free;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.securepreferences.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import talravex.jan.wetter.osterreich.free.activities.Activity_Nastavenia;
import talravex.jan.wetter.osterreich.free.activities.Activity_OdomknutObsah;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private Menu_Fragments startMain() {
        // setup takes the activity through create, start and resume; the idle then runs what those
        // posted, such as fragment transactions.
        Menu_Fragments menu = Robolectric.buildActivity(Menu_Fragments.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private void clickRow(Menu_Fragments menu, int row) {
        ListView list = menu.findViewById(R.id.left_drawer);
        // row serves as child index, position and id at once, which matches only while the drawer
        // list is scrolled to its top.
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when any shown TextView in the tree has exactly this text; contentEquals compares
     * characters, so styled text matches as well.
     */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown()) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void drawerRowsShowTheirScreensAndOpenTheActions() {
        Menu_Fragments menu = startMain();
        // Ordered by drawer row, 0 to 6; row 0's screen is the one shown at start.
        Fragment[] screens = {menu.adHelper, menu.cityStore, menu.weatherStore, menu.bookmarkStore,
                menu.tileStore, menu.atmosphereStore, menu.radarStore};
        assertSame(menu.adHelper, menu.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        // Going down from row 6 makes each click swap in a different screen, and row 0 at the end
        // brings back the start screen.
        for (int row = screens.length - 1; row >= 0; row--) {
            clickRow(menu, row);
            assertSame("row " + row, screens[row], menu.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        }

        // the title bar's drawer button of a screen opens the drawer
        clickRow(menu, 3);
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        menu.bookmarkStore.getView().findViewById(R.id.imgDrawer).performClick();
        // Twenty steps of 50 ms give the slide one second of clock.
        for (int frame = 0; frame < 20; frame++) { // a device settles the slide while drawing
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        clickRow(menu, 7);
        ShadowActivity.IntentForResult settings = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Activity_Nastavenia.class.getName(), settings.intent.getComponent().getClassName());
        // Row 7 starts the settings screen for a result with request code 100.
        assertEquals(100, settings.requestCode);
        clickRow(menu, 8);
        assertEquals(Activity_OdomknutObsah.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        clickRow(menu, 9);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edittextEmail));
    }

    @Test
    public void leavingTheMainScreenEndsTheAppOnlyWithCloseAppOn() {
        Menu_Fragments menu = startMain();
        // Without closeAppBool, back only finishes the activity and the process lives on.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // commit writes at once, so the next start reads the flag.
        new SecurePreferences(app).edit().putBoolean("closeAppBool", true).commit();
        startMain().onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void rateDialogEveryTenthStartProDialogEveryTwentiethWhileLocked() {
        SecurePreferences prefs = new SecurePreferences(app);
        // This start raises the counters to 9 and 19, short of a tenth and a twentieth start, so
        // no dialog shows.
        prefs.edit().putInt("ohodnotenie", 8).putInt("proDialogCounter", 18).commit();
        startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(9, prefs.getInt("ohodnotenie", 0));
        assertEquals(19, prefs.getInt("proDialogCounter", 0));

        // 10th start: the rate dialog, whose OK opens the store page
        prefs.edit().putInt("proDialogCounter", 0).commit();
        // ohodnotenie is still 9, so this start is the tenth and only the rate dialog shows, while
        // the pro counter moves from 0 to 1.
        Menu_Fragments menu = startMain();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btnOk).performClick();
        assertTrue(shadowOf(menu).getNextStartedActivity().getData().toString()
                .endsWith("details?id=" + app.getPackageName()));
        assertTrue(prefs.getBoolean("ohodnotenieBoolean", false));

        // 20th start while locked: the pro dialog, whose OK opens the unlock screen
        ShadowAlertDialog.reset();
        prefs.edit().putInt("proDialogCounter", 19).commit();
        menu = startMain();
        // The reset above cleared the rate dialog, so this lookup finds only the dialog of the
        // twentieth start.
        AlertDialog pro = ShadowAlertDialog.getLatestAlertDialog();
        pro.findViewById(R.id.btnOk).performClick();
        assertEquals(Activity_OdomknutObsah.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // unlocked: no pro dialog and the pro counter stands still; a rated app is not asked again
        ShadowAlertDialog.reset();
        // The rate counter reaches 20 and the pro counter would reach 40. However,
        // ohodnotenieBoolean, set by the OK above, and isUnlockedApp keep both dialogs away.
        prefs.edit().putInt("ohodnotenie", 19).putInt("proDialogCounter", 39).putBoolean("isUnlockedApp", true).commit();
        startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(39, prefs.getInt("proDialogCounter", 0));
    }

    @Test
    public void errorReportAsksForEveryFieldThenOffersTheMail() {
        Menu_Fragments menu = startMain();
        clickRow(menu, 9);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittextEmail)).setText("ich@example.org");
        // With only the address filled in, OK starts nothing and keeps the dialog open, and the
        // forgot-model message shows in the window.
        dialog.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        assertTrue(shows(menu.getWindow().getDecorView(), menu.getString(R.string.zabudolsivlozitmodel)));

        ((EditText) dialog.findViewById(R.id.edittextModel)).setText("Pixel 8, Android 14");
        ((EditText) dialog.findViewById(R.id.edittextDesc)).setText("Radar bleibt leer");
        dialog.findViewById(R.id.btnOk).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does.
        Intent mail = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Radar bleibt leer"));
        assertFalse(dialog.isShowing());
    }
}
