/*
 * Defines the aktualne table for db_aktualne.db and supplies it to the helper's create and upgrade
 * hooks. The constructor builds createSql2 before any database is opened; onCreate runs it when
 * the helper first creates the file, and onUpgrade drops the table and rebuilds it, so an upgrade
 * discards stored rows. Every column besides _id is TEXT.
 */
package talravex.jan.wetter.osterreich.free.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class CurrentWeatherDbHelper extends WeatherDbHelper {

	public static String databasesDir;
	public static String databaseName = "db_aktualne.db";
	public static String tableName2 = "aktualne";
	public static int version2 = 1;
	public Context context;
	public SQLiteDatabase database2;
	public static String createSql2;

	public CurrentWeatherDbHelper(Context c) {
		super(c, databaseName, null, version2);
		databasesDir = c.getFilesDir().getPath() + "/databases/";
		this.context = c;
		createSql2 = "CREATE TABLE aktualne ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
				+ "cityid TEXT, " + "cityname TEXT, " + "sunrise TEXT, "
				+ "sunset TEXT, " + "description TEXT, " + "temp TEXT, "
				+ "windchill TEXT, " + "pressure TEXT, " + "humidity TEXT, "
				+ "visibility TEXT, " + "dewpoint TEXT, " + "speed TEXT, "
				+ "dir TEXT, " + "lat TEXT, " + "lon TEXT, " + "icon_d TEXT, "
				+ "icon_n TEXT, " + "icon_bg_d TEXT, " + "icon_bg_n TEXT, "
				+ "dt TEXT" + ");";
	}

	@Override
	public synchronized void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql2);
	}

	@Override
	public synchronized void close() {
		// database2 is closed first; the parent's close then closes its own database field and the
		// helper connection.
		if (database2 != null)
			database2.close();
		super.close();
	}

	@Override
	public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + tableName2);
		onCreate(db);
	}
}
