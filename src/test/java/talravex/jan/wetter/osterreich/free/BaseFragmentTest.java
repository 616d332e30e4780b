package talravex.jan.wetter.osterreich.free;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    private static String unixTimeToday(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        return String.valueOf(cal.getTimeInMillis() / 1000);
    }

    @Test
    public void dayRunsFromSunriseUpToSunsetAndAnUnreadableHourCountsAsDay() {
        BaseFragment screen = new BaseFragment();
        assertFalse(screen.isDaytimeAt(unixTimeToday(6, 24), "06:25", "18:34"));
        assertTrue(screen.isDaytimeAt(unixTimeToday(6, 25), "06:25", "18:34"));
        assertTrue(screen.isDaytimeAt(unixTimeToday(18, 33), "06:25", "18:34"));
        assertFalse(screen.isDaytimeAt(unixTimeToday(18, 34), "06:25", "18:34"));

        screen.dayTime = "07:40";
        screen.nightTime = "16:02";
        assertTrue(screen.isDayHour("2026-12-16T12:00:00"));
        assertFalse(screen.isDayHour("2026-12-16T16:02:00"));
        assertTrue(screen.isDayHour("morgen"));
    }
}
