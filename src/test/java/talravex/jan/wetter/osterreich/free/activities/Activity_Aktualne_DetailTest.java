/*
 * Robolectric tests of the current weather detail screens, run over three stations stored through
 * putCurrentWeather. Activity_Aktualne_Detail opens on the page for the cityid extra among all
 * stations. Activity_Aktualne_Abroad_Detail pages only the ids in its aktualneAbroadNameIntentPos
 * array. Both show the station's values, change them on a page swipe and close on imgBack.
 */
package talravex.jan.wetter.osterreich.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talravex.jan.wetter.osterreich.free.task.DataFolder.putCurrentWeather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import talravex.jan.wetter.osterreich.free.R;

@RunWith(RobolectricTestRunner.class)
public class Activity_Aktualne_DetailTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void threeStations() {
        // animations a former test left running would hold back the frames of these
        ValueAnimator.clearAllAnimations();
        putCurrentWeather("11035", "Wien", "4,4", "Bewölkt");
        putCurrentWeather("11240", "Graz", "7", "Bewölkt");
        putCurrentWeather("11150", "Salzburg", "-1", "Bewölkt");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // One second of main looper clock lets the pager and its animations settle before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void swipeTo(Activity a, int page) {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aRowOpensItsStationAndASwipeShowsTheNextOne() {
        // the extra the current-weather list's item click sends
        Activity_Aktualne_Detail a = open(Activity_Aktualne_Detail.class,
                new Intent(context, Activity_Aktualne_Detail.class).putExtra("cityid", "11240"));

        // 11240 is the second of the three stored stations, and the pager opens on item 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("7", text(a, R.id.txtTemp));
        assertEquals("1016", text(a, R.id.txtPressure));
        assertEquals("4NW", text(a, R.id.txtWind));
        assertEquals("70 %", text(a, R.id.txtHumidity));
        assertEquals("Bewölkt", text(a, R.id.txtTempState));

        // Page 2 is the third stored station, Salzburg, stored at -1.
        swipeTo(a, 2);
        assertEquals("-1", text(a, R.id.txtTemp));

        a.findViewById(R.id.imgBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theStateDetailPagesOnlyTheStationsItIsGiven() {
        // The cityid is the second id of the array, so the pager opens on item 1 of 2.
        Intent intent = new Intent(context, Activity_Aktualne_Abroad_Detail.class)
                .putExtra("aktualneAbroadNameIntentPos", new String[]{"11035", "11150"})
                .putExtra("cityid", "11150");
        Activity_Aktualne_Abroad_Detail a = open(Activity_Aktualne_Abroad_Detail.class, intent);

        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("-1", text(a, R.id.txtTemp));

        swipeTo(a, 0);
        // Wien was stored as 4,4 and shows as 4.
        assertEquals("4", text(a, R.id.txtTemp));

        a.findViewById(R.id.imgBack).performClick();
        assertTrue(a.isFinishing());
    }
}
