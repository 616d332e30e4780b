/*
 * Base helper for the three forecast and current-weather helpers: close shuts the public database
 * field before the helper connection, and the default hooks run the static createSql and drop the
 * static tableName. All three subclasses here override onCreate and onUpgrade with their own SQL
 * and extend close to shut their own handle first.
 */
package talravex.jan.wetter.osterreich.free.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WeatherDbHelper extends SQLiteOpenHelper {

	public SQLiteDatabase database;
	public static String createSql;
	public static String tableName;
	public static int version = 1;

	public WeatherDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public synchronized void close() {
		if (database != null) {
			database.close();
		}
		super.close();
	}

	@Override
	public synchronized void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	@Override
	public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		onCreate(db);
	}

}
