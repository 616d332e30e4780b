/*
 * Reads the aktualne table in aktualne.db, either all rows through queryAll or the rows of one
 * city through queryByCityId. reopen has to run first, because both queries use the static handle
 * it sets. That handle and the path are static, so every instance of this class shares them, and a
 * close on one instance closes the handle for the others. The empty onCreate and onUpgrade leave
 * the schema to the existing file.
 */
package talravex.jan.wetter.osterreich.free.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CurrentWeatherCityDb extends SQLiteOpenHelper {

	public static String databasesPath;
	public static String databaseName = "aktualne.db";
	public static String tableName = "aktualne";
	public final Context context;
	public static SQLiteDatabase database;

	public static int version = 1;

	public CurrentWeatherCityDb(Context ctx) {
		super(ctx, databaseName, null, 1);
		this.context = ctx;
		databasesPath = ctx.getDatabasePath(databaseName).getParent() + "/";
	}

	synchronized public CurrentWeatherCityDb reopen() {
		try {
			openDatabaseFile();
			close();
			CurrentWeatherCityDb.database = this.getReadableDatabase();
		} catch (SQLException ex) {
			;
		}
		return this;
	}

	public void onCreate(SQLiteDatabase db) {
	}

	synchronized public Cursor queryAll() {
		String sql;
		Cursor cursor;
		try {
			sql = "SELECT * FROM " + tableName;
			cursor = database.rawQuery(sql, null);
			if (cursor != null)
				cursor.moveToNext();
			return cursor;
		} catch (SQLException ex) {
			throw ex;
		}
	}

	synchronized public Cursor queryByCityId(final String cityid) {
		String sql;
		Cursor cursor;
		try {
			sql = "SELECT * FROM " + tableName + " WHERE cityid = ?;";
			// The id is bound as a parameter; String.valueOf turns a null id into the text null,
			// so it matches only rows whose cityid is that text.
			cursor = database.rawQuery(sql, new String[] { String.valueOf(cityid) });
			// Puts the cursor on the first match; with no match moveToNext returns false, so a
			// caller must check before reading columns.
			if (cursor != null)
				cursor.moveToNext();
			return cursor;
		} catch (SQLException ex) {
			throw ex;
		}
	}

	synchronized public boolean openDatabaseFile() {
		CurrentWeatherCityDb.database = SQLiteDatabase.openDatabase(databasesPath
				+ databaseName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		return CurrentWeatherCityDb.database != null;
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
