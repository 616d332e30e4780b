/*
 * Keeps one forecast file per city, db_daily_<city>.db, holding a single table daily_<city> of day
 * and night values stored as TEXT. The constructor derives both names from the city string, builds
 * the CREATE statement into statics and then keeps private copies of the table name and the
 * statement. onCreate and onUpgrade use only those copies, and onUpgrade drops the table and
 * recreates it empty, discarding stored rows.
 */
package talravex.jan.wetter.osterreich.free.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DailyForecastDbHelper extends WeatherDbHelper {

	public static String databasesDir;
	public static String databaseName = "db_daily_";
	public static String tableName3 = "daily_";
	public static int version3 = 1;
	public Context context;
	public SQLiteDatabase database3;
	public static String createSql3;
	private final String cityTableName;
	private final String cityCreateSql;

	public DailyForecastDbHelper(Context c, String city) {
		// The file name is built inline because statics cannot be set before the super call; for
		// city x the file is db_daily_x.db and the table daily_x.
		super(c, "db_daily_" + city + ".db", null, version3);
		databaseName = ("db_daily_" + city + ".db");
		// These statics are rewritten on every construction and hold the city of the most recent
		// instance; onCreate and onUpgrade use this instance's own copies.
		tableName3 = ("daily_" + city);
		cityTableName = tableName3;
		databasesDir = c.getFilesDir().getPath() + "/databases/";
		this.context = c;
		// The numbered comments give each column's zero-based index with _id as 0, fromdt as 1 and
		// todt as 2, as a cursor over SELECT * would number them.
		createSql3 = "CREATE TABLE " + tableName3 + " ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
				+ "fromdt TEXT, " + "todt TEXT, "
				+ "temperature_day TEXT, " // 3
				+ "temperature_night TEXT, " // 4
				+ "winddir_day TEXT, " // 5
				+ "winddir_night TEXT, " // 6
				+ "windshort_day TEXT, " // 7
				+ "windshort_night TEXT, " // 8
				+ "windspeed_day TEXT, " // 9
				+ "windspeed_night TEXT, " // 10
				+ "humidity_day TEXT, " // 11
				+ "humidity_night TEXT, " // 12
				+ "pressure_day TEXT, " // 13
				+ "pressure_night TEXT, " // 14
				+ "dewpoint_day TEXT, " // 15
				+ "dewpoint_night TEXT, " // 16
				+ "precipitation_day TEXT, " // 17
				+ "precipitation_night TEXT, " // 18
				+ "windchill_day TEXT, " // 19
				+ "windchill_night TEXT, " // 20
				+ "weatherstate_day TEXT, " // 21
				+ "weatherstate_night TEXT, " // 22
				+ "img_day TEXT, " // 23
				+ "img_night TEXT, " // 24
				+ "imgbg_day TEXT, " // 25
				+ "imgbg_night TEXT" // 26
				+ ");";
		cityCreateSql = createSql3;
	}

	@Override
	public synchronized void onCreate(SQLiteDatabase db) {
		db.execSQL(cityCreateSql);
	}

	@Override
	public synchronized void close() {
		// database3 is closed first; the parent's close then shuts its database field and the
		// helper connection.
		if (database3 != null)
			database3.close();
		super.close();
	}

	@Override
	public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + cityTableName);
		onCreate(db);
	}
}
