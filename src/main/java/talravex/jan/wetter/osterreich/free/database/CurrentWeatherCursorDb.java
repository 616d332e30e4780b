/*
 * Returns a cursor over every row of the aktualne table in aktualne.db. reopen must be called
 * before queryAll so the static handle is set. The handle and path are static and shared by all
 * instances of this class, so closing one instance closes the handle seen by the others. onCreate
 * and onUpgrade are empty, leaving the schema to the file that is already there.
 */
package talravex.jan.wetter.osterreich.free.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CurrentWeatherCursorDb extends SQLiteOpenHelper {

	public static String databasesPath;
	public static String databaseName = "aktualne.db";
	public static String tableName = "aktualne";
	public final Context context;
	public static SQLiteDatabase database;

	public static int version = 1;

	public CurrentWeatherCursorDb(Context ctx) {
		super(ctx, databaseName, null, 1);
		this.context = ctx;
		databasesPath = ctx.getDatabasePath(databaseName).getParent() + "/";
	}

	synchronized public CurrentWeatherCursorDb reopen() {
		try {
			// The handle opened here is closed at once by close(), and the static field then takes
			// the helper's readable database; an SQLException is swallowed and the instance is
			// still returned.
			openDatabaseFile();
			close();
			CurrentWeatherCursorDb.database = this.getReadableDatabase();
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

	synchronized public boolean openDatabaseFile() {
		CurrentWeatherCursorDb.database = SQLiteDatabase.openDatabase(databasesPath
				+ databaseName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		return CurrentWeatherCursorDb.database != null;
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
