/*
 * Reads the whole aktualne table of aktualne.db through queryAll. The static handle the query
 * reads is set by reopen, so reopen comes first. Handle and path are static and common to all
 * instances of this class, so a close on any one instance closes the handle everywhere. onCreate
 * and onUpgrade are empty, so the table must already exist in the file.
 */
package talravex.jan.wetter.osterreich.free.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CurrentWeatherQueryDb extends SQLiteOpenHelper {

	public static String databasesPath;
	public static String databaseName = "aktualne.db";
	public static String tableName = "aktualne";
	public final Context context;
	public static SQLiteDatabase database;

	public static int version = 1;

	public CurrentWeatherQueryDb(Context ctx) {
		super(ctx, databaseName, null, 1);
		this.context = ctx;
		databasesPath = ctx.getDatabasePath(databaseName).getParent() + "/";
	}

	synchronized public CurrentWeatherQueryDb reopen() {
		try {
			openDatabaseFile();
			close();
			CurrentWeatherQueryDb.database = getReadableDatabase();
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
			// The cursor is returned on its first row, or past the end if the table has no rows.
			if (cursor != null)
				cursor.moveToNext();
			return cursor;
		} catch (SQLException ex) {
			throw ex;
		}
	}

	synchronized public boolean openDatabaseFile() {
		CurrentWeatherQueryDb.database = SQLiteDatabase.openDatabase(databasesPath
				+ databaseName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		return CurrentWeatherQueryDb.database != null;
	}

	public void close() {
		if (database != null)
			database.close();
		super.close();
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
