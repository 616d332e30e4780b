/*
 * Looks up the rows of one city in the aktualne table of aktualne.db. reopen sets the static
 * handle that queryByCityId reads, so it must run first. Because the handle and path are static,
 * all instances of this class share them, and a close on any one of them affects the rest. The
 * hooks for create and upgrade do nothing, so the table has to exist in the file.
 */
package talravex.jan.wetter.osterreich.free.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CurrentWeatherCityLookupDb extends SQLiteOpenHelper {

	public static String databasesPath;
	public static String databaseName = "aktualne.db";
	public static String tableName = "aktualne";
	public final Context context;
	public static SQLiteDatabase database;

	public static int version = 1;

	public CurrentWeatherCityLookupDb(Context ctx) {
		super(ctx, databaseName, null, 1);
		this.context = ctx;
		databasesPath = ctx.getDatabasePath(databaseName).getParent() + "/";
	}

	synchronized public CurrentWeatherCityLookupDb reopen() {
		try {
			openDatabaseFile();
			close();
			CurrentWeatherCityLookupDb.database = this.getReadableDatabase();
		} catch (SQLException ex) {
			;
		}
		return this;
	}

	public void onCreate(SQLiteDatabase db) {
	}

	synchronized public Cursor queryByCityId(final String cityid) {
		String sql;
		Cursor cursor;
		try {
			sql = "SELECT * FROM " + tableName + " WHERE cityid = ?;";
			// cityid is passed as a bound argument; for a null id String.valueOf binds the text
			// null.
			cursor = database.rawQuery(sql, new String[] { String.valueOf(cityid) });
			// On a match the cursor points at the first one; on none it is left past the end.
			if (cursor != null)
				cursor.moveToNext();
			return cursor;
		} catch (SQLException ex) {
			throw ex;
		}
	}

	synchronized public boolean openDatabaseFile() {
		CurrentWeatherCityLookupDb.database = SQLiteDatabase.openDatabase(databasesPath
				+ databaseName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		return CurrentWeatherCityLookupDb.database != null;
	}

	public void close() {
		if (database != null) {
			database.close();
		}
		super.close();
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
