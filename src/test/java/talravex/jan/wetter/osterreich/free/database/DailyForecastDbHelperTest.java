package talravex.jan.wetter.osterreich.free.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyForecastDbHelperTest {

	@Test
	public void eachPlaceGetsItsOwnTableWithTheColumnOrderTheReadersUse() {
		DailyForecastDbHelper graz = new DailyForecastDbHelper(RuntimeEnvironment.getApplication(), "graz");
		SQLiteDatabase db = graz.getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("fromdt", "2026-12-16");
		row.put("temperature_day", "4");
		row.put("imgbg_night", "n_clear");
		db.insert("daily_graz", null, row);
		Cursor c = db.rawQuery("SELECT * FROM daily_graz", null);
		c.moveToFirst();
		assertEquals("2026-12-16", c.getString(1));
		assertEquals("4", c.getString(3));
		assertEquals("n_clear", c.getString(26));
		c.close();
		graz.close();
		assertEquals("db_daily_graz.db", DailyForecastDbHelper.databaseName);
	}
}
