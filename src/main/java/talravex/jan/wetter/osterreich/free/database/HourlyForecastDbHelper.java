/*
 * Keeps one hourly forecast file per city, db_hourly_<city>.db, with a single table hourly_<city>
 * whose columns besides _id are all TEXT. The constructor derives both names and the CREATE
 * statement from the city, then keeps private copies; onCreate runs that statement and onUpgrade
 * drops the table and recreates it empty.
 */
package talravex.jan.wetter.osterreich.free.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class HourlyForecastDbHelper extends WeatherDbHelper {

	public static String databasesDir;
	public static String databaseName = "db_hourly_";
	public static String tableName4 = "hourly_";
	public static int version4 = 1;
	public Context context;
	public SQLiteDatabase database4;
	public static String createSql4;
	private final String cityTableName;
	private final String cityCreateSql;

	public HourlyForecastDbHelper(Context c, String city) {
		super(c, "db_hourly_" + city + ".db", null, version4);
		databaseName = ("db_hourly_" + city + ".db");
		tableName4 = ("hourly_" + city);
		databasesDir = c.getFilesDir().getPath() + "/databases/";
		this.context = c;
		createSql4 = "CREATE TABLE " + tableName4 + " ( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
				+ "fromdt TEXT, " + "todt TEXT, " + "temperature TEXT, "
				+ "winddir TEXT, " + "windshort TEXT, " + "windspeed TEXT, "
				+ "humidity TEXT, " + "pressure TEXT, " + "dewpoint TEXT, "
				+ "precipitation TEXT, " + "windchill TEXT, "
				+ "weatherstate TEXT, " + "img_day TEXT, "
				+ "img_night TEXT, "+ "imgbg_day TEXT, " + "imgbg_night TEXT" + ");";
		// The private copies stay fixed even after another instance rewrites the statics
		// tableName4 and createSql4 for a different city.
		cityTableName = tableName4;
		cityCreateSql = createSql4;
	}

	@Override
	public synchronized void onCreate(SQLiteDatabase db) {
		db.execSQL(cityCreateSql);
	}

	@Override
	public synchronized void close() {
		if (database4 != null)
			database4.close();
		super.close();
	}

	@Override
	public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + cityTableName);
		onCreate(db);
	}
}
