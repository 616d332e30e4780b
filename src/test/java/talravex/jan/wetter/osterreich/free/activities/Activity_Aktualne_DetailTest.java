package talravex.jan.wetter.osterreich.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherDbHelper;

@RunWith(RobolectricTestRunner.class)
public class Activity_Aktualne_DetailTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void threeStations() {
        // animations a former test left running would hold back the frames of these
        ValueAnimator.clearAllAnimations();
        SQLiteDatabase db = new CurrentWeatherDbHelper(context).getWritableDatabase();
        station(db, "11035", "Wien", "4,4", "1012");
        station(db, "11240", "Graz", "7", "1016");
        station(db, "11150", "Salzburg", "-1", "1020");
        db.close();
    }

    private static void station(SQLiteDatabase db, String id, String name, String temp, String pressure) {
        ContentValues v = new ContentValues();
        v.put("cityid", id);
        v.put("cityname", name);
        v.put("temp", temp);
        v.put("windchill", "2");
        v.put("pressure", pressure);
        v.put("humidity", "70");
        v.put("speed", "12");
        v.put("dir", "NW");
        v.put("sunrise", "07:40");
        v.put("sunset", "16:05");
        v.put("description", "Bewölkt");
        v.put("icon_d", "d_overcast");
        v.put("icon_n", "n_overcast");
        v.put("icon_bg_d", "bg_oblacno_day");
        v.put("icon_bg_n", "bg_oblacno_night");
        v.put("dt", "1765890000");
        db.insert("aktualne", null, v);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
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

        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("7", text(a, R.id.txtTemp));
        assertEquals("1016", text(a, R.id.txtPressure));
        assertEquals("12NW", text(a, R.id.txtWind));
        assertEquals("70 %", text(a, R.id.txtHumidity));
        assertEquals("Bewölkt", text(a, R.id.txtTempState));

        swipeTo(a, 2);
        assertEquals("-1", text(a, R.id.txtTemp));
        assertEquals("1020", text(a, R.id.txtPressure));

        a.findViewById(R.id.imgBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theStateDetailPagesOnlyTheStationsItIsGiven() {
        Intent intent = new Intent(context, Activity_Aktualne_Abroad_Detail.class)
                .putExtra("aktualneAbroadNameIntentPos", new String[]{"11035", "11150"})
                .putExtra("cityid", "11150");
        Activity_Aktualne_Abroad_Detail a = open(Activity_Aktualne_Abroad_Detail.class, intent);

        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("-1", text(a, R.id.txtTemp));

        swipeTo(a, 0);
        assertEquals("4", text(a, R.id.txtTemp));

        a.findViewById(R.id.imgBack).performClick();
        assertTrue(a.isFinishing());
    }
}
